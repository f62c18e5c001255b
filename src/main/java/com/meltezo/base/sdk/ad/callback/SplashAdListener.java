/*
 * Display events of a splash ad: shown, clicked, skipped, timed out, or failed with a message.
 */
package com.meltezo.base.sdk.ad.callback;

/**
 * 开屏广告展示回调
 */
public interface SplashAdListener {
    void onAdTimeOver();

    void onError(String msg);

    void onAdClicked();

    void onAdShow();

    void onAdSkip();
}
