/*
 * Callbacks for loading several ads at once: one call per loaded item and one when the whole batch
 * is done.
 */
package com.meltezo.adv2.callback;

/**
 * 批量缓存加载回调
 */
public interface CacheLoadCall_new<T> {
    void onItemLoad(T data);

    void onLoadAllFinish(int finishCount);
}
