/*
 * Loads a GDT splash ad as soon as it is constructed and adapts the SDK's callbacks to this
 * module's interfaces. Load success and failure go to the AdCallBack given at construction.
 * Exposure, click and dismiss events go to the SplashAdListener, which the caller sets later
 * through the base class, and each listener is null-checked before use. Loading only fetches the
 * ad, and renderSplash shows it in a container afterwards.
 */
package com.meltezo.adv2.model.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.meltezo.adv2.helper.ALog;
import com.meltezo.base.sdk.ad.api.CAdSplashData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class CAdDataGdtSplash extends CAdSplashBase<SplashAD> {

    private final AdCallBack<CAdSplashData> mCallBack;
    private long startTime;

    public CAdDataGdtSplash(Activity activity, BaseAdRequestConfig config, AdCallBack<CAdSplashData> adCallBack) {
        // The entity starts as null and is created in loadAd. mCallBack has to be assigned before
        // loadAd runs, because the listener reads it on load or failure.
        super(null, config);
        mCallBack = adCallBack;
        loadAd(activity,config);
    }

    @Override
    public int getAdType() {
        // Unlike the TT splash, which returns a fixed type, this one reads the type from the
        // config.
        return config.getAdType();
    }

    @Override
    public void renderSplash(Activity activity, ViewGroup container) {
        // Displays, in the given container, the ad that fetchAdOnly fetched.
        adEntity.showAd(container);
    }

    private void loadAd(Activity activity, BaseAdRequestConfig config) {
        startTime = System.currentTimeMillis();
        ALog.d("adSdk **** splash GDT load " + config.getAdid());
        adEntity = new SplashAD(activity, config.getPosId(), new SplashADListener() {
            @Override
            public void onADDismissed() {
                // A dismissal is counted as a close and reported to the listener as the time
                // running out.
                hit("close", false);
                if (splashAdListener != null) {
                    splashAdListener.onAdTimeOver();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                ALog.d("adSdk **** splash GDT no ad " + config.getAdid());
                if (splashAdListener != null) {
                    // A no-ad result goes both to the splash listener and, together with the ad
                    // type and ad id, to the load callback.
                    splashAdListener.onError("gdt no ad , msg = " + adError.getErrorMsg() + ", code = " + adError.getErrorCode());
                }
                if (mCallBack != null) {
                    mCallBack.onAdFail("AdType:" + config.getAdType() + "  msg:" + adError.getErrorMsg() + "@" + config.getAdid());
                }
            }

            @Override
            public void onADPresent() {
            }

            @Override
            public void onADClicked() {
                hit("click", false);
                if (splashAdListener != null) {
                    splashAdListener.onAdClicked();
                }
            }

            @Override
            public void onADTick(long l) {
            }

            @Override
            public void onADExposure() {
                hit("exposure", false);
                if (splashAdListener != null) {
                    splashAdListener.onAdShow();
                }
            }

            @Override
            public void onADLoaded(long l) {
                ALog.d("adSdk **** splash GDT load success " + config.getAdid());
                hit("req_success_sdk", false);
                if (mCallBack != null) {
                    // The callback receives this wrapper, not the SplashAD, so callers reach the
                    // entity through getAdEntity.
                    mCallBack.onAdLoad(CAdDataGdtSplash.this);
                }
            }
        });
        // fetchAdOnly loads the ad without showing it, and showing waits for renderSplash.
        adEntity.fetchAdOnly();
    }
}
