// Stand-in for the com.baidu.mobads ad SDK's RewardVideoAd (no ad service here): loads and shows locally, calls its listener on the main looper.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class RewardVideoAd {
    private static final Set<String> FAIL_DOWNLOAD = new HashSet<>();

    private final String posId;
    private final RewardVideoAdListener listener;
    private String requestId;
    private boolean ready;

    public RewardVideoAd(Context context, String posId, RewardVideoAdListener listener, boolean useSurfaceView) {
        this.posId = posId;
        this.listener = listener;
    }

    /** Stand-in only: loads for this placement id report onVideoDownloadFailed instead of success. */
    public static void failDownloadFor(String posId) {
        FAIL_DOWNLOAD.add(posId);
    }

    // The four setters below are accepted and ignored: there is no ad service to send them to.
    public void setDownloadAppConfirmPolicy(int policy) {
    }

    public void setUserId(String userId) {
    }

    public void setExtraInfo(String extraInfo) {
    }

    public void setRequestParameters(RequestParameters requestParameters) {
    }

    public void load() {
        if (posId == null || posId.trim().isEmpty()) {
            post(() -> listener.onAdFailed("no ad"));
            return;
        }
        requestId = UUID.randomUUID().toString();
        post(listener::onAdLoaded);
        if (FAIL_DOWNLOAD.contains(posId)) {
            post(listener::onVideoDownloadFailed);
        } else {
            post(() -> {
                ready = true;
                listener.onVideoDownloadSuccess();
            });
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) return;
        ready = false;
        post(listener::onAdShow);
        post(listener::playCompletion);
        post(() -> listener.onRewardVerify(true));
        post(() -> listener.onAdClose(1f));
    }

    public Object getAdDataForKey(String key) {
        return "request_id".equals(key) ? requestId : null;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public interface RewardVideoAdListener {
        void onAdFailed(String reason);

        void onAdLoaded();

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdShow();

        void onAdSkip(float playScale);

        void onRewardVerify(boolean rewardVerify);
    }
}
