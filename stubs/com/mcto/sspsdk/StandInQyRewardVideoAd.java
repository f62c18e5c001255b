// Stand-in for the com.mcto.sspsdk ad SDK's reward ad (no ad service here): shows locally, calls its listener on the main looper.
package com.mcto.sspsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

class StandInQyRewardVideoAd implements IQyRewardVideoAd {
    private final String codeId;
    private IAdInteractionListener listener;
    private boolean shown;

    StandInQyRewardVideoAd(String codeId) {
        this.codeId = codeId;
    }

    @Override
    public void setRewardVideoAdInteractionListener(IAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        // The activity is ignored and nothing is displayed; the callbacks are only posted, unlike
        // the SDK, which plays a video.
        if (shown) return;
        shown = true;
        post(() -> listener.onAdShow());
        post(() -> listener.onVideoComplete());
        post(() -> listener.onRewardVerify(new HashMap<>()));
        post(() -> listener.onAdClose());
    }

    @Override
    public Map<String, Object> getAdExtra() {
        Map<String, Object> extra = new HashMap<>();
        Integer price = QySdk.PRICES.get(codeId);
        extra.put("price", String.valueOf(price == null ? 0 : price));
        return extra;
    }

    private void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) r.run();
        });
    }
}
