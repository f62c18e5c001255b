/*
 * A single operation that removes a given video ad from the cache as invalid.
 */
package com.meltezo.base.sdk.ad.api;

/**
 * 广告缓存管理
 */
public interface IAdCacheManager {
    void removeInvalidData(CAdVideoData cAdVideoData);
}
