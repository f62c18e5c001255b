// Stand-in for the com.anythink ad SDK's ATRewardVideoAd (no ad service here): loads and shows locally, calls its listener on the main looper.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

import java.util.HashMap;
import java.util.Map;

public class ATRewardVideoAd {
    private static final Map<String, Double> PRICES = new HashMap<>();

    private final String placementId;
    private ATRewardVideoListener listener;
    private boolean ready;

    /**
     * The context is ignored here.
     */
    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    /** Stand-in only: the ecpm that this placement's ATAdInfo.getEcpm returns. */
    public static void setStandInPrice(String placementId, double ecpm) {
        PRICES.put(placementId, ecpm);
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (placementId == null || placementId.trim().isEmpty()) {
            post(() -> listener.onRewardedVideoAdFailed(new AdError("4001", "no ad")));
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            if (listener != null) listener.onRewardedVideoAdLoaded();
        });
    }

    public void show(Activity activity) {
        // Nothing is displayed: the four callbacks are only posted, each dropped if no listener is
        // set by then, unlike the SDK, which plays a video ad.
        if (!ready) return;
        ready = false;
        ATAdInfo info = adInfo();
        post(() -> listener.onRewardedVideoAdPlayStart(info));
        post(() -> listener.onRewardedVideoAdPlayEnd(info));
        post(() -> listener.onReward(info));
        post(() -> listener.onRewardedVideoAdClosed(info));
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(ready, ready ? adInfo() : null);
    }

    private ATAdInfo adInfo() {
        Double price = PRICES.get(placementId);
        return new ATAdInfo(price == null ? 0 : price);
    }

    private void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) r.run();
        });
    }
}
