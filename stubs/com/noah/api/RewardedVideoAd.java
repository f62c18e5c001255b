// Stand-in for the com.noah ad SDK's RewardedVideoAd (no ad service here): loads and shows locally, calls its listener on the main looper.
package com.noah.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class RewardedVideoAd {
    public final List<String> notices = new ArrayList<>();

    private final AdListener listener;
    private final String sessionId = UUID.randomUUID().toString();
    private boolean shown;

    private RewardedVideoAd(AdListener listener) {
        this.listener = listener;
    }

    public static void getAd(Activity activity, String posId, AdListener listener) {
        if (posId == null || posId.trim().isEmpty()) {
            post(() -> listener.onAdError(new AdError(-1, "no ad")));
            return;
        }
        RewardedVideoAd ad = new RewardedVideoAd(listener);
        post(() -> listener.onAdLoaded(ad));
    }

    /**
     * Nothing is displayed: the five callbacks are only posted in order, unlike the SDK, which
     * plays a video ad; getAd likewise ignores its activity.
     */
    public void show() {
        if (shown) return;
        shown = true;
        post(() -> listener.onAdShown(this));
        post(() -> listener.onVideoStart(this));
        post(() -> listener.onVideoEnd(this));
        post(() -> listener.onRewarded(this));
        post(() -> listener.onAdClosed(this));
    }

    public String getSessionId() {
        return sessionId;
    }

    public void sendWinNotification(int price) {
        notices.add("win:" + price);
    }

    public void sendLossNotification(int winPrice, int reason) {
        notices.add("loss:" + winPrice + ":" + reason);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public interface AdListener {
        void onAdLoaded(RewardedVideoAd ad);

        void onAdClicked(RewardedVideoAd ad);

        void onRewarded(RewardedVideoAd ad);

        void onAdShown(RewardedVideoAd ad);

        void onAdError(AdError error);

        void onAdClosed(RewardedVideoAd ad);

        void onVideoStart(RewardedVideoAd ad);

        void onVideoEnd(RewardedVideoAd ad);
    }
}
