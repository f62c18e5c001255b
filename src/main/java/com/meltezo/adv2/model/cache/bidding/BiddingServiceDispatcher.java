/*
 * Routes bidding work for one ad. setRealPrice picks a per-source price service using AdSdkUtils
 * checks on the loaded ad. sendVideoReward picks a request path from the leading digits of the ad
 * type code. Codes starting with CacheLoader_new.PREFIX_AQIYI or PREFIX_TAKU go to their own bid
 * request services. Any other code is built into a fresh BaseAdRequestConfig and loaded through
 * CacheLoader_new.createAd. One shared instance is exposed through getInstance, and it holds no
 * state.
 */
package com.meltezo.adv2.model.cache.bidding;

import android.app.Activity;

import com.meltezo.adv2.model.cache.CacheLoader_new;
import com.meltezo.adv2.model.cache.bidding.aqiyi.AiqiyiRspService;
import com.meltezo.adv2.model.cache.bidding.aqiyi.AqyiBidReqService;
import com.meltezo.adv2.model.cache.bidding.gdt.GDTRspService;
import com.meltezo.adv2.model.cache.bidding.taku.TakuBidService;
import com.meltezo.adv2.model.cache.bidding.vivo.VVRspService;
import com.meltezo.adv2.AdSdkUtils;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.config.BidConfigObj;
import com.meltezo.base.sdk.ad.model.AdEntity;

/**
 * 按广告类型把 bidding 请求和定价分给各平台
 */
public class BiddingServiceDispatcher {
    private static final BiddingServiceDispatcher INSTANCE = new BiddingServiceDispatcher();

    public static BiddingServiceDispatcher getInstance() {
        return INSTANCE;
    }

    public void setRealPrice(CAdVideoData data) {
        // The checks run in order and the first match wins, so an ad that none of the three checks
        // accept falls through to TakuBidService.
        if (AdSdkUtils.isGDT(data)) {
            GDTRspService.setRealPrice(data);
        } else if (AdSdkUtils.isAqiyi(data)) {
            AiqiyiRspService.setRealPrice(data);
        } else if (AdSdkUtils.isVV(data)) {
            VVRspService.setRealPrice(data);
        } else {
            TakuBidService.setRealPrice(data);
        }
    }

    public void sendVideoReward(boolean isFull, Integer adType, BidConfigObj bidObj, long startLoadTime, Activity activity, AdCallBack<CAdVideoData> adCallBack) {
        // Prefixes are compared as decimal text, so any ad type whose digits begin with the prefix
        // digits takes that branch, whatever its length.
        String prefix = String.valueOf(adType);
        if (prefix.startsWith("" + CacheLoader_new.PREFIX_AQIYI)) {
            AqyiBidReqService.sendAqyiVideoReard(bidObj, startLoadTime, adCallBack, activity);
        } else if (prefix.startsWith("" + CacheLoader_new.PREFIX_TAKU)) {
            TakuBidService.sendVideoReward(bidObj, startLoadTime, adCallBack);
        } else {
            // Other types are loaded directly. The config is tagged with ad page bidding and
            // filled with the bid position id, ad id and type before createAd sees it, and !isFull
            // is passed as createAd's third argument.
            BaseAdRequestConfig config = new BaseAdRequestConfig.Builder().setAdPage("bidding").build();
            config.setAdExt(new AdEntity.AdExt());
            config.setPosId(bidObj.getPosId());
            config.setAdid(bidObj.getAdId());
            config.setAdType(adType);
            // Codes shorter than four digits never reach createAd and, like a null from createAd,
            // end in onAdFail instead of loadAd; for example, type 123 fails here while 1234
            // reaches createAd.
            CAdVideoData ad = prefix.length() < 4 ? null : CacheLoader_new.createAd(activity, config, !isFull, adCallBack);
            if (ad == null) {
                adCallBack.onAdFail("bidding 不支持的广告类型 " + adType);
            } else {
                ad.loadAd();
            }
        }
    }
}
