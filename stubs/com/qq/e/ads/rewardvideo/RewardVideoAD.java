// Stand-in for the com.qq.e ad SDK's RewardVideoAD (no ad service here): an already loaded reward ad for one placement, with bid notices.
package com.qq.e.ads.rewardvideo;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import java.util.ArrayList;
import java.util.List;

public class RewardVideoAD {
    public final List<String> notices = new ArrayList<>();

    private final String posId;

    public RewardVideoAD(String posId) {
        this.posId = posId;
    }

    public boolean isValid() {
        return posId != null && !posId.trim().isEmpty();
    }

    public int getECPM() {
        // The price table is UnifiedInterstitialAD's (set with UnifiedInterstitialAD.setStandInPrice).
        return new UnifiedInterstitialAD(null, posId, null).getECPM();
    }

    public void sendWinNotification(int price) {
        notices.add("win:" + price);
    }

    public void sendLossNotification(int price, int reason, String winType) {
        notices.add("loss:" + price + ":" + reason + ":" + winType);
    }
}
