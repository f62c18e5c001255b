/*
 * Reports bid results on KsRewardVideoAd entities. A win sets the ad's raw ecpm times 100, and a
 * loss passes 2 plus the winner's price.
 */
package com.meltezo.adv2.model.cache.bidding.ks;

import com.kwad.sdk.api.KsRewardVideoAd;
import com.meltezo.adv2.helper.ALog;
import com.meltezo.base.sdk.ad.api.CAdVideoData;

/**
 * 快手竞胜、竞败通知，价格单位为分
 */
public class KSRspService {

    public static void ksWin(CAdVideoData winData) {
        ((KsRewardVideoAd) winData.getAdEntity()).setBidEcpm((int) (winData.getConfig().getOriginalEcpm() * 100));
    }

    public static void ksLost(CAdVideoData loseData, CAdVideoData winData, String localLoseType) {
        // A missing winner is reported as price 0. Otherwise the winner's adjusted ecpm is divided
        // by the loser's coef and truncated after multiplying by 100.
        int winEcpm = winData == null ? 0 : (int) (winData.getConfig().getCoefEcpm() / loseData.getConfig().getCoef() * 100);
        ((KsRewardVideoAd) loseData.getAdEntity()).reportAdExposureFailed(2, winEcpm);
        ALog.d("adSdk ks lose " + localLoseType, winEcpm);
    }
}
