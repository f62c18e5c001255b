/*
 * Contract for splash ads. The caller sets a SplashAdListener, marks and queries caching, records
 * load time, and renders the ad into a container inside an activity.
 */
package com.meltezo.base.sdk.ad.api;

import android.app.Activity;
import android.view.ViewGroup;

import com.meltezo.base.sdk.ad.callback.SplashAdListener;

/**
 * 开屏广告数据
 */
public interface CAdSplashData<T> extends CAdData {
    void setSplashAdListener(SplashAdListener splashAdListener);

    T getAdEntity();

    void setCache(boolean isCache);

    boolean isCache();

    void setLoadTime(long loadTime);

    int getAdType();

    void renderSplash(Activity activity, ViewGroup container);
}
