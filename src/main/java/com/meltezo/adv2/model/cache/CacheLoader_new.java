/*
 * Loads one ad for each type in a list and reports through CacheLoadCall_new: onItemLoad for each
 * success, then onLoadAllFinish once every type has loaded or failed. For each type it looks up
 * the cache config, builds a BaseAdRequestConfig with ad page "cache", and creates the ad object
 * with createAd. createAd picks a class by the first four digits of the ad type. Types with no
 * config or an unknown prefix fail at once through the same callback, so they still count toward
 * completion.
 */
package com.meltezo.adv2.model.cache;

import android.app.Activity;

import com.meltezo.adv2.callback.CacheLoadCall_new;
import com.meltezo.adv2.helper.ALog;
import com.meltezo.adv2.model.task.AdConfig;
import com.meltezo.adv2.model.video.CAdDataGDTFullScreenVideoInteraction;
import com.meltezo.adv2.model.video.CAdVideoAliReward;
import com.meltezo.adv2.model.video.CAdVideoAqiyiReward;
import com.meltezo.adv2.model.video.CAdVideoBaiduReward;
import com.meltezo.adv2.model.video.CAdVideoTakuReward;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdEntity;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 加载一批瀑布流广告类型，每个类型一个广告；全部有结果后回调 onLoadAllFinish
 */
public class CacheLoader_new {
    //广告类型前缀
    public static final int PREFIX_GDT_FULL = 1084;
    /**
     * Prefixes are matched against the first four digits of the ad type.
     */
    public static final int PREFIX_AQIYI = 1200;
    public static final int PREFIX_BAIDU = 1300;
    public static final int PREFIX_TAKU = 1400;
    public static final int PREFIX_ALI = 1500;

    private final Activity activity;
    private final CacheLoadCall_new<CAdVideoData> call;
    private final List<String> types;

    public CacheLoader_new(Activity activity, CacheLoadCall_new<CAdVideoData> call, List<String> types) {
        this.activity = activity;
        this.call = call;
        this.types = types;
    }

    public void start(long runTime) {
        // Counts down once per type; the callback whose decrement reaches zero fires
        // onLoadAllFinish, on whatever thread it runs. With an empty list nothing decrements, so
        // onLoadAllFinish is never called.
        final AtomicInteger left = new AtomicInteger(types.size());
        AdCallBack<CAdVideoData> back = new AdCallBack<CAdVideoData>() {
            @Override
            public void onAdLoad(CAdVideoData data) {
                call.onItemLoad(data);
                done();
            }

            @Override
            public void onAdFail(String msg) {
                ALog.d("adSdk cacheLoader 加载失败 " + msg);
                done();
            }

            private void done() {
                // finishCount is the number of types, not the number loaded; e.g. 3 types with 1
                // success give onItemLoad once and then onLoadAllFinish(3).
                if (left.decrementAndGet() == 0) call.onLoadAllFinish(types.size());
            }
        };
        for (String type : types) {
            // A non-numeric type throws NumberFormatException and ends the loop, so the remaining
            // types never report.
            int adType = Integer.parseInt(type);
            AdConfig.CacheConfig cacheConfig = AdCacheManagerV2.getInstance().getCacheConfigByType(adType);
            if (cacheConfig == null) {
                // A synchronous failure still decrements, so the batch finishes even when no type
                // has a config.
                back.onAdFail("no config " + type);
                continue;
            }
            BaseAdRequestConfig config = new BaseAdRequestConfig.Builder().setAdPage("cache").build();
            config.setAdExt(new AdEntity.AdExt());
            config.setPosId(cacheConfig.posId);
            config.setAdid(cacheConfig.adId);
            config.setAdType(adType);
            // A missing ecpm defaults to 0.
            config.setEcpm(cacheConfig.ecpm == null ? 0 : cacheConfig.ecpm);
            // Logs the queue delay: the time elapsed since runTime was taken.
            ALog.d("adSdk cacheLoader 开始加载 " + type + " 排队 " + (System.currentTimeMillis() - runTime) + "ms");
            CAdVideoData ad = createAd(activity, config, true, back);
            if (ad == null) {
                back.onAdFail("unknown adType " + type);
            } else {
                // The load result arrives later through back.
                ad.loadAd();
            }
        }
    }

    /**
     * 按广告类型前缀创建广告对象，未知类型返回 null
     */
    public static CAdVideoData createAd(Activity activity, BaseAdRequestConfig config, boolean reward, AdCallBack<CAdVideoData> back) {
        // substring(0, 4) needs at least four characters; a shorter ad type throws
        // StringIndexOutOfBoundsException. e.g. 13000012 gives "1300", which selects
        // CAdVideoBaiduReward.
        switch (String.valueOf(config.getAdType()).substring(0, 4)) {
            // "" + a constant int is a compile-time constant String, which a String switch case
            // requires.
            case "" + PREFIX_GDT_FULL:
                // Only this class receives the reward flag; the other constructors do not take it.
                return new CAdDataGDTFullScreenVideoInteraction(activity, config, reward, back);
            case "" + PREFIX_AQIYI:
                return new CAdVideoAqiyiReward(config, back);
            case "" + PREFIX_BAIDU:
                return new CAdVideoBaiduReward(activity, config, back);
            case "" + PREFIX_TAKU:
                return new CAdVideoTakuReward(config, back);
            case "" + PREFIX_ALI:
                return new CAdVideoAliReward(activity, config, back);
            default:
                return null;
        }
    }
}
