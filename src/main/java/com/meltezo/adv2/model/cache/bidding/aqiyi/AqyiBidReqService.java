/*
 * Builds a request config for a bidding reward-video load from a bid slot's position and ad ids,
 * tagged with ad type 1200. It then starts the load through CAdVideoAqiyiReward, which reports the
 * result to the given callback.
 */
package com.meltezo.adv2.model.cache.bidding.aqiyi;

import android.app.Activity;

import com.meltezo.adv2.model.video.CAdVideoAqiyiReward;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.config.BidConfigObj;
import com.meltezo.base.sdk.ad.model.AdEntity;

public class AqyiBidReqService {

    public static void sendAqyiVideoReard(BidConfigObj bidConfigObj, long enterTime, AdCallBack adCallBack ,Activity activity){
        BaseAdRequestConfig config = new BaseAdRequestConfig
                .Builder()
                .setAdPage("aqyibidding")
                .build();
        config.setAdExt(new AdEntity.AdExt());
        config.setPosId(bidConfigObj.getPosId());
        config.setAdid(bidConfigObj.getAdId());
        // Both the ad type and the bid adm carry 1200, just as the Taku request uses 1400 for
        // both.
        config.setAdType(1200);
        config.setBidAdm("1200");
        new CAdVideoAqiyiReward(config, adCallBack).loadAd();
    }

}
