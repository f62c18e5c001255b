// Stand-in for the com.qq.e ad SDK's UnifiedInterstitialAD (no ad service here): loads and shows locally, calls its listeners on the main looper.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class UnifiedInterstitialAD {
    /** Price per placement id, shared with RewardVideoAD (which reads it through getECPM). */
    private static final Map<String, Integer> PRICES = new HashMap<>();

    public final List<String> notices = new ArrayList<>();

    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;
    private String requestId;
    private boolean valid;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /** Stand-in only: the ecpm that getECPM returns for this placement id (also for RewardVideoAD). */
    public static void setStandInPrice(String posId, int ecpm) {
        PRICES.put(posId, ecpm);
    }

    public void loadFullScreenAD() {
        if (posId == null || posId.trim().isEmpty()) {
            post(() -> listener.onNoAD(new AdError(5004, "no ad")));
            return;
        }
        requestId = UUID.randomUUID().toString();
        post(() -> {
            valid = true;
            listener.onADReceive();
        });
        post(listener::onVideoCached);
    }

    public boolean isValid() {
        return valid;
    }

    public Map<String, Object> getExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("request_id", requestId);
        return info;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /**
     * The activity is ignored and nothing is displayed: the callbacks are only posted, with a
     * fixed 15000 ms video length, unlike the SDK, which shows the full-screen ad and plays its
     * video.
     */
    public void showFullScreenAD(Activity activity) {
        if (!valid) return;
        valid = false;
        post(listener::onADOpened);
        post(listener::onADExposure);
        UnifiedInterstitialMediaListener media = mediaListener;
        if (media != null) {
            post(media::onVideoInit);
            post(media::onVideoLoading);
            post(() -> media.onVideoReady(15000));
            post(media::onVideoStart);
            post(media::onVideoComplete);
        }
        post(listener::onADClosed);
    }

    public int getECPM() {
        Integer price = PRICES.get(posId);
        return price == null ? 0 : price;
    }

    public void sendWinNotification(int price) {
        notices.add("win:" + price);
    }

    public void sendLossNotification(int price, int reason, String winType) {
        notices.add("loss:" + price + ":" + reason + ":" + winType);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
