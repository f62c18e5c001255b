// Stand-in for the com.mcto.sspsdk ad SDK's QySdk (no ad service here): hands out the ad client and keeps the stand-in prices.
package com.mcto.sspsdk;

import java.util.HashMap;
import java.util.Map;

public class QySdk {
    static final Map<String, Integer> PRICES = new HashMap<>();

    private QySdk() {
    }

    public static QyClient getAdClient() {
        return new QyClient();
    }

    /** Stand-in only: the price that a loaded ad for this code id reports in getAdExtra's "price". */
    public static void setStandInPrice(String codeId, int price) {
        PRICES.put(codeId, price);
    }
}
