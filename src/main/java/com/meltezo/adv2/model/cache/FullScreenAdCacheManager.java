package com.meltezo.adv2.model.cache;

import com.meltezo.adv2.model.cache.bidding.BiddingCacheService;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;

/**
 * 全屏视频 bidding 缓存
 */
public class FullScreenAdCacheManager {

    public static void startExpToLoad(CacheEventType cacheEventType, AdCallBack<CAdVideoData> adCallBack) {
        AdCachePool.getInstance().initCachePool.submit(() ->
                BiddingCacheService.getInstance().toGetGdtCache(cacheEventType, true, adCallBack));
    }
}
