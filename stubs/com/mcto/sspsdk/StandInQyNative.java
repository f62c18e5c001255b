// Stand-in for the com.mcto.sspsdk ad SDK's ad loader (no ad service here): loads locally, calls its listener on the main looper.
package com.mcto.sspsdk;

import android.os.Handler;
import android.os.Looper;

class StandInQyNative implements IQYNative {
    @Override
    public void loadRewardVideoAd(QyAdSlot slot, RewardVideoAdListener listener) {
        String codeId = slot == null ? null : slot.getCodeId();
        Handler main = new Handler(Looper.getMainLooper());
        if (codeId == null || codeId.trim().isEmpty()) {
            main.post(() -> listener.onError(-1, "no ad"));
        } else {
            main.post(() -> listener.onRewardVideoAdLoad(new StandInQyRewardVideoAd(codeId)));
        }
    }
}
