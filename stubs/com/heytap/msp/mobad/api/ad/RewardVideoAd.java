// Stand-in for the com.heytap.msp.mobad ad SDK's RewardVideoAd (no ad service here): a loaded reward ad that records its bid notices.
package com.heytap.msp.mobad.api.ad;

import java.util.ArrayList;
import java.util.List;

public class RewardVideoAd {
    public final List<String> notices = new ArrayList<>();

    public void notifyRankWin(int price) {
        notices.add("win:" + price);
    }

    public void notifyRankLoss(int reason, String winBidder, int winPrice) {
        notices.add("loss:" + reason + ":" + winBidder + ":" + winPrice);
    }
}
