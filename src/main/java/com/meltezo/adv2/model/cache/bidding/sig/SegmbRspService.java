/*
 * Sends a win notice to a WindRewardVideoAd with the raw ecpm times 100, truncated, so 3.456
 * becomes 345.
 */
package com.meltezo.adv2.model.cache.bidding.sig;

import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;

/**
 * sigmob 竞胜通知，价格单位为分
 */
public class SegmbRspService {

    public static void segWin(CAdVideoData winData) {
        ((WindRewardVideoAd) winData.getAdEntity()).sendWinNotification((int) (winData.getConfig().getOriginalEcpm() * 100));
    }
}
