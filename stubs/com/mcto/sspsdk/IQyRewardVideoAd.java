// Stand-in for the com.mcto.sspsdk ad SDK's IQyRewardVideoAd (no ad service here): a loaded reward ad.
package com.mcto.sspsdk;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public interface IQyRewardVideoAd {
    void setRewardVideoAdInteractionListener(IAdInteractionListener listener);

    void showRewardVideoAd(Activity activity);

    Map<String, Object> getAdExtra();

    interface IAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onRewardVerify(HashMap<String, Object> info);

        void onAdClose();

        void onAdNextShow();

        void onVideoComplete();

        void onVideoError(int code, String msg);
    }
}
