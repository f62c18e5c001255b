// Stand-in for the com.vivo.mobilead ad SDK's UnifiedVivoRewardVideoAd (no ad service here): a loaded reward ad with a price and bid notices.
package com.vivo.mobilead.unified.reward;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnifiedVivoRewardVideoAd {
    private static final Map<String, Integer> PRICES = new HashMap<>();

    public final List<String> notices = new ArrayList<>();

    private final String posId;

    public UnifiedVivoRewardVideoAd(String posId) {
        this.posId = posId;
    }

    /** Stand-in only: the price that getPrice returns for this placement id. */
    public static void setStandInPrice(String posId, int price) {
        PRICES.put(posId, price);
    }

    public int getPrice() {
        Integer price = PRICES.get(posId);
        return price == null ? 0 : price;
    }

    public void sendWinNotification(int price) {
        notices.add("win:" + price);
    }

    public void sendLossNotification(int reason, int price) {
        notices.add("loss:" + reason + ":" + price);
    }
}
