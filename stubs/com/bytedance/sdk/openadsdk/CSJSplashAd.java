// Stand-in for the com.bytedance.sdk.openadsdk ad SDK's CSJSplashAd (no ad service here): a loaded splash with a placeholder view, calls its listener on the main looper.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class CSJSplashAd {
    private final View splashView;
    private SplashAdListener listener;

    public CSJSplashAd(Context context) {
        splashView = new View(context);
        splashView.setBackgroundColor(0xFF43A047);
        splashView.setOnClickListener(v -> post(() -> {
            if (listener != null) listener.onSplashAdClick(this);
        }));
    }

    public View getSplashView() {
        return splashView;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
        if (listener == null) return;
        post(() -> listener.onSplashAdShow(this));
        new Handler(Looper.getMainLooper()).postDelayed(() -> listener.onSplashAdClose(this, 1), 5000);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }
}
