/*
 * Reports bid results on TTRewardVideoAd entities, passing adjusted ecpm values as they are,
 * without the times-100 conversion the other services use.
 */
package com.meltezo.adv2.model.cache.bidding.tt;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.meltezo.adv2.helper.ALog;
import com.meltezo.base.sdk.ad.api.CAdVideoData;

/**
 * 穿山甲竞胜、竞败通知
 */
public class TTRspService {

    public static void ttWin(CAdVideoData winData) {
        ((TTRewardVideoAd) winData.getAdEntity()).win(winData.getConfig().getCoefEcpm());
    }

    public static void ttLose(CAdVideoData loseData, CAdVideoData winData, TTLoseType loseType, int winAdType, String localLoseType) {
        // A null winner sends a null price. The reason is 2 only for TimeOut, and winAdType is
        // sent as decimal text.
        Double price = winData == null ? null : winData.getConfig().getCoefEcpm();
        String reason = TTLoseType.TimeOut.equals(loseType) ? "2" : "1";
        ((TTRewardVideoAd) loseData.getAdEntity()).loss(price, reason, String.valueOf(winAdType));
        ALog.d("adSdk tt lose " + localLoseType, reason);
    }
}
