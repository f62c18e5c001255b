/*
 * Sends win and loss notices to RewardedVideoAd entities, multiplying prices by 100 and truncating
 * them to whole units.
 */
package com.meltezo.adv2.model.cache.bidding.ali;

import com.meltezo.adv2.helper.ALog;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.noah.api.RewardedVideoAd;

/**
 * 阿里竞胜、竞败通知，价格单位为分
 */
public class AliBidReqService {

    public static void aliWin(CAdVideoData winData) {
        ((RewardedVideoAd) winData.getAdEntity()).sendWinNotification((int) (winData.getConfig().getOriginalEcpm() * 100));
    }

    public static void aliLost(CAdVideoData loseData, CAdVideoData winData, boolean isFull, String localLoseType) {
        // The winner's adjusted ecpm is divided by the loser's coef and then scaled; for example,
        // 12.345 over coef 1.0 sends 1234.
        int winPrice = (int) (winData.getConfig().getCoefEcpm() / loseData.getConfig().getCoef() * 100);
        ((RewardedVideoAd) loseData.getAdEntity()).sendLossNotification(winPrice, 1);
        ALog.d("adSdk ali lose " + localLoseType, isFull);
    }
}
