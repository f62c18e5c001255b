/*
 * Starts Taku bidding reward-video loads and reads back the price of a loaded Taku ad.
 * sendVideoReward builds a config tagged with ad type 1400 and hands it to CAdVideoTakuReward,
 * which reports to the callback. setRealPrice takes the eCPM of the top ad in the entity's status
 * and stores it on the config.
 */
package com.meltezo.adv2.model.cache.bidding.taku;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.meltezo.adv2.helper.ALog;
import com.meltezo.adv2.hit.HitProperty;
import com.meltezo.adv2.model.cache.bidding.DoubleUtil;
import com.meltezo.adv2.model.video.CAdVideoTakuReward;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.config.BidConfigObj;
import com.meltezo.base.sdk.ad.model.AdEntity;

public class TakuBidService {

    public static void sendVideoReward(BidConfigObj bidConfigObj, long enterTime, AdCallBack<CAdVideoData> adCallBack) {
        BaseAdRequestConfig config = new BaseAdRequestConfig
                .Builder()
                .setAdPage("takuBidding")
                .build();
        config.setAdExt(new AdEntity.AdExt());
        config.setPosId(bidConfigObj.getPosId());
        config.setAdid(bidConfigObj.getAdId());
        // Type 1400 is written to both adType and bidAdm.
        config.setAdType(1400);
        config.setBidAdm("1400");
        new CAdVideoTakuReward(config, adCallBack).loadAd();
    }

    public static void setRealPrice(CAdVideoData data){
        // Only ATRewardVideoAd entities are priced. For any other entity, or when the status or
        // top-ad info is null, the eCPM is left unchanged and nothing is logged.
        if (data.getAdEntity() instanceof ATRewardVideoAd){
            ATAdStatusInfo atAdStatusInfo = ((ATRewardVideoAd) data.getAdEntity()).checkAdStatus();
            if (atAdStatusInfo == null) return;
            ATAdInfo atAdInfo = atAdStatusInfo.getATTopAdInfo();
            if (atAdInfo == null) return;
            // Unlike the GDT, iQiyi and vivo services, the eCPM is stored as reported, not divided
            // by 100. priceFen is used only in the log, where 3.5 becomes 350.
            double price = DoubleUtil.getDoubleByFour(atAdInfo.getEcpm());
            double priceFen = price * 100;
            data.getConfig().setEcpm(price);
            ALog.d("showSetRealPrice taku","price:" + priceFen + " |price:" + data.getConfig().getCoefEcpm());
            HitProperty.hit("showSetRealPrice").put("extend1", "tt price:" + priceFen + " |price:" + data.getConfig().getCoefEcpm());
        }
    }

}
