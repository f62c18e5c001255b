/*
 * Display events of a rewarded video; CAdVideoTakuReward fires five of these seven from its SDK
 * listener.
 */
package com.meltezo.base.sdk.ad.callback;

/**
 * 激励视频展示回调
 */
public interface RewardVideoAdListener {
    void onAdShowV2(String showReason, String hitID, boolean isReward);

    void onAdClick(String hitID);

    void onReward();

    void onAdClose();

    void onVideoComplete();

    void onDownloadStart();

    void onSkipped();
}
