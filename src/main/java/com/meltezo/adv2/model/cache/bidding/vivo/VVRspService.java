/*
 * Handles vivo reward-video bidding. setRealPrice stores the ad's price divided by 100 as the
 * eCPM, vvLose sends a loss notice with a reason code and the winning price, and vvWin sends a win
 * notice. Every method casts the entity to UnifiedVivoRewardVideoAd without a type check, so any
 * other entity type throws ClassCastException.
 */
package com.meltezo.adv2.model.cache.bidding.vivo;

import com.meltezo.adv2.helper.ALog;
import com.meltezo.adv2.hit.HitProperty;
import com.meltezo.adv2.model.cache.bidding.DoubleUtil;
import com.meltezo.adv2.model.cache.bidding.tt.TTLoseType;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;

public class VVRspService {

    public static void setRealPrice(CAdVideoData data){
        int price = ((UnifiedVivoRewardVideoAd)data.getAdEntity()).getPrice();
        // A price of 850 is stored as 8.5.
        data.getConfig().setEcpm(DoubleUtil.getDoubleByFour(price / 100.0));
        ALog.d("showSetRealPrice vivo", "price:" + price + " |price:" + data.getConfig().getCoefEcpm());
        HitProperty.hit("showSetRealPrice").put("extend1", "vivo price:" + price + " |price:" + data.getConfig().getCoefEcpm());
    }


    public static void vvLose(CAdVideoData loseData, CAdVideoData winData, TTLoseType loseType, String msg) {
        UnifiedVivoRewardVideoAd ad = (UnifiedVivoRewardVideoAd) loseData.getAdEntity();
        // With no winner the price sent stays 0. Otherwise the winner's adjusted eCPM is divided
        // by this ad's coefficient and multiplied by 100.
        double maxPriceFen = 0;
        if (winData != null) {
            double maxBidSecond = DoubleUtil.getDoubleByFour(winData.getConfig().getCoefEcpm() /loseData.getConfig().getCoef());
            maxPriceFen = maxBidSecond * 100;
        }
        // NOTWIN sends reason 1 and TimeOut sends reason 2, while any other loss type sends no
        // notice.
        if (TTLoseType.NOTWIN.equals(loseType)) {
            ad.sendLossNotification(1, (int) maxPriceFen);
        } else if (TTLoseType.TimeOut.equals(loseType)) {
            ad.sendLossNotification(2, (int) maxPriceFen);
        }
    }

    public static void vvWin(CAdVideoData winData) {
        UnifiedVivoRewardVideoAd ad = (UnifiedVivoRewardVideoAd)winData.getAdEntity();
        // The win notice always passes 0.
        ad.sendWinNotification(0);
    }
}
