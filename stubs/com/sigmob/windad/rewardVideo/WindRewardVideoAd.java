// Stand-in for the com.sigmob.windad ad SDK's WindRewardVideoAd (no ad service here): a loaded reward ad that records its win notice.
package com.sigmob.windad.rewardVideo;

import java.util.ArrayList;
import java.util.List;

public class WindRewardVideoAd {
    public final List<String> notices = new ArrayList<>();

    public void sendWinNotification(int price) {
        notices.add("win:" + price);
    }
}
