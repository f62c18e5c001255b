/*
 * Wraps a CSJ splash ad that has already been loaded, and construction counts that SDK load
 * success. renderSplash moves the ad's view into the given container and maps the ad's show, click
 * and close callbacks to the splash listener set on the base class.
 */
package com.meltezo.adv2.model.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

public class CAdDataTTSplash extends CAdSplashBase<CSJSplashAd> {


    public CAdDataTTSplash(CSJSplashAd adEntity, BaseAdRequestConfig config) {
        super(adEntity, config);
        hit("req_success_sdk", false);
    }

    @Override
    public int getAdType() {
        // The ad type is fixed at 1001 rather than read from the config.
        return 1001;
    }

    @Override
    public void renderSplash(Activity activity, ViewGroup container) {
        // A view can have only one parent, so it is first detached from any earlier parent, or
        // addView would throw IllegalStateException. This also removes every other child of that
        // parent.
        if (adEntity.getSplashView() != null && adEntity.getSplashView().getParent() != null) {
            if (adEntity.getSplashView().getParent() instanceof ViewGroup) {
                ((ViewGroup) adEntity.getSplashView().getParent()).removeAllViews();
            }
        }
        container.addView(adEntity.getSplashView());
        // The listener is set again on each render, replacing any earlier one.
        adEntity.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                if (splashAdListener != null) {
                    splashAdListener.onAdShow();
                }
                hit("exposure", false);
            }

            @Override
            public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                if (splashAdListener != null) {
                    splashAdListener.onAdClicked();
                }
                hit("click", false);
            }

            // Every close, whatever its int argument, is reported as a skip.
            @Override
            public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
                if (splashAdListener != null) {
                    splashAdListener.onAdSkip();
                }
                hit("skip", false);
            }
        });
    }


}
