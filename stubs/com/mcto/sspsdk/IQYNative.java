// Stand-in for the com.mcto.sspsdk ad SDK's IQYNative (no ad service here): the ad loader interface.
package com.mcto.sspsdk;

public interface IQYNative {
    void loadRewardVideoAd(QyAdSlot slot, RewardVideoAdListener listener);

    interface RewardVideoAdListener {
        void onRewardVideoAdLoad(IQyRewardVideoAd ad);

        void onError(int code, String msg);
    }
}
