// Stand-in for the com.kwad.sdk ad SDK's KsRewardVideoAd (no ad service here): a loaded reward ad that records its bid notices.
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.List;

public class KsRewardVideoAd {
    public final List<String> notices = new ArrayList<>();

    public void setBidEcpm(int ecpm) {
        notices.add("win:" + ecpm);
    }

    public void reportAdExposureFailed(int status, int winEcpm) {
        notices.add("loss:" + status + ":" + winEcpm);
    }
}
