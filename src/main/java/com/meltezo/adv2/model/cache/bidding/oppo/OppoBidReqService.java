/*
 * Notifies RewardVideoAd entities of rank wins and losses, with prices multiplied by 100 and
 * truncated. A loss also passes 1 and the winner's ad type as text.
 */
package com.meltezo.adv2.model.cache.bidding.oppo;

import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.meltezo.adv2.helper.ALog;
import com.meltezo.base.sdk.ad.api.CAdVideoData;

/**
 * oppo 竞胜、竞败通知，价格单位为分
 */
public class OppoBidReqService {

    public static void opWin(CAdVideoData winData) {
        ((RewardVideoAd) winData.getAdEntity()).notifyRankWin((int) (winData.getConfig().getOriginalEcpm() * 100));
    }

    public static void opLost(CAdVideoData loseData, CAdVideoData winData, boolean isFull, String localLoseType) {
        // Example: a winner's adjusted ecpm of 8.0 and a loser coef of 2.0 give 8.0 / 2.0 * 100 =
        // 400.
        int winPrice = (int) (winData.getConfig().getCoefEcpm() / loseData.getConfig().getCoef() * 100);
        ((RewardVideoAd) loseData.getAdEntity()).notifyRankLoss(1, String.valueOf(winData.getAdType()), winPrice);
        ALog.d("adSdk oppo lose " + localLoseType, isFull);
    }
}
