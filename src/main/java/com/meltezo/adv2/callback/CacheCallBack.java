/*
 * Callback for a cache lookup with three distinct outcomes: no config, no cached ad, or a loaded
 * ad of type T.
 */
package com.meltezo.adv2.callback;

/**
 * 获取缓存广告回调
 */
public interface CacheCallBack<T> {
    void noConfig();

    void noCache();

    void loaded(T data);
}
