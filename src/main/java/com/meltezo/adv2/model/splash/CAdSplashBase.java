/*
 * Holds the state shared by splash ad wrappers: the request config, the SDK ad entity, the
 * listener for display events, a cache flag and timestamps. Subclasses fill in adEntity, implement
 * getAdType and renderSplash, and call hit for their events.
 */
package com.meltezo.adv2.model.splash;

import com.meltezo.adv2.AdSdkV2;
import com.meltezo.base.sdk.ad.api.CAdSplashData;
import com.meltezo.base.sdk.ad.callback.SplashAdListener;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

public abstract class CAdSplashBase<T> implements CAdSplashData<T> {

    /**
     * Set when the wrapper is constructed and returned as is by getCreateTime.
     */
    private long createTime = System.currentTimeMillis();//创建时间

    protected BaseAdRequestConfig config;
    private boolean isCache;
    /**
     * Written through setLoadTime. It is protected so subclasses can read it.
     */
    protected long loadTime;
    protected T adEntity;
    /**
     * Stays null until setSplashAdListener is called, so subclasses check it before each call.
     */
    protected SplashAdListener splashAdListener;

    public CAdSplashBase(T adEntity, BaseAdRequestConfig config) {
        this.adEntity = adEntity;
        this.config = config;
    }

    @Override
    public void setSplashAdListener(SplashAdListener splashAdListener) {
        this.splashAdListener = splashAdListener;
    }


    @Override
    public T getAdEntity() {
        return adEntity;
    }


    /**
     * Only "exposure" has an effect here: it clears the global first-splash-exposure flag. Other
     * actions and isTimer change nothing.
     */
    protected void hit(String action, boolean isTimer) {
        config.getAdType();
        if ("exposure".equals(action)) {
            AdSdkV2.isFirstExposure_splash = false;
        }
    }


    @Override
    public BaseAdRequestConfig getConfig() {
        return config;
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    @Override
    public void setCache(boolean isCache) {
        // The flag defaults to false until it is set.
        this.isCache = isCache;
    }

    @Override
    public boolean isCache() {
        return isCache;
    }

    @Override
    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }
}
