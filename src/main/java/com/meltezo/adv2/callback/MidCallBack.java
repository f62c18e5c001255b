/*
 * Success-or-failure callback for a backend call, carrying either the result or a failure message.
 */
package com.meltezo.adv2.callback;

/**
 * 中台接口回调
 */
public interface MidCallBack<T> {
    void onSuccess(T data);

    void onFailed(String msg);
}
