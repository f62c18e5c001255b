/*
 * Runs the full-screen bidding cache fetch on the shared cache pool, so callers return
 * immediately. The event type and callback pass straight to BiddingCacheService.toGetGdtCache,
 * with true as its second argument.
 */
package com.meltezo.adv2.model.cache;

import com.meltezo.adv2.model.cache.bidding.BiddingCacheService;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;

/**
 * 全屏视频 bidding 缓存
 */
public class FullScreenAdCacheManager {

    public static void startExpToLoad(final CacheEventType cacheEventType, final AdCallBack<CAdVideoData> adCallBack) {
        AdCachePool.getInstance().initCachePool.submit(new Runnable() {
            @Override
            public void run() {
                BiddingCacheService.getInstance().toGetGdtCache(cacheEventType, true, adCallBack);
            }
        });
    }
}
