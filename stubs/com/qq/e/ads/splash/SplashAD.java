// Stand-in for the com.qq.e ad SDK's SplashAD (no ad service here): loads and shows locally, calls its listener on the main looper.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    private final String posId;
    private final SplashADListener listener;
    private boolean loaded;

    public SplashAD(Activity activity, String posId, SplashADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        Handler main = new Handler(Looper.getMainLooper());
        if (posId == null || posId.trim().isEmpty()) {
            main.post(() -> listener.onNoAD(new AdError(5004, "no ad")));
            return;
        }
        main.post(() -> {
            loaded = true;
            listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000L);
        });
    }

    public void showAd(ViewGroup container) {
        if (!loaded) return;
        loaded = false;
        Handler main = new Handler(Looper.getMainLooper());
        // A plain coloured View replaces the creative, with a single tick and a fixed 5-second
        // dismissal, unlike the SDK, which renders the ad and ticks through its countdown.
        View view = new View(container.getContext());
        view.setBackgroundColor(0xFF1E88E5);
        view.setOnClickListener(v -> main.post(listener::onADClicked));
        container.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        main.post(listener::onADPresent);
        main.post(listener::onADExposure);
        main.post(() -> listener.onADTick(5000));
        main.postDelayed(listener::onADDismissed, 5000);
    }
}
