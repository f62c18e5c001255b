// Stand-in for the com.bytedance.sdk.openadsdk ad SDK's TTRewardVideoAd (no ad service here): a loaded reward ad with a request id and bid notices.
package com.bytedance.sdk.openadsdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TTRewardVideoAd {
    public final List<String> notices = new ArrayList<>();

    private final String requestId;

    public TTRewardVideoAd(String requestId) {
        this.requestId = requestId;
    }

    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("request_id", requestId);
        return info;
    }

    public void win(Double price) {
        notices.add("win:" + price);
    }

    public void loss(Double price, String reason, String bidder) {
        notices.add("loss:" + price + ":" + reason + ":" + bidder);
    }
}
