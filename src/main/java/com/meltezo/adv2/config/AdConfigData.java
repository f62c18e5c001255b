/*
 * Holds the ad config currently in force. It is a default AdConfig until setConfig stores one
 * fetched from the server and marks loaded.
 */
package com.meltezo.adv2.config;

import com.meltezo.adv2.model.task.AdConfig;

/**
 * 当前广告配置：服务器下发之前为默认配置
 */
public class AdConfigData {
    private static final AdConfigData INSTANCE = new AdConfigData();
    /**
     * volatile, so readers on other threads see a replaced config without locking.
     */
    private volatile AdConfig config = new AdConfig();
    private volatile boolean loaded;

    public static AdConfigData getInstance() {
        return INSTANCE;
    }

    public AdConfig getConfig() {
        return config;
    }

    public void setConfig(AdConfig config) {
        // config is written before loaded, so a reader that sees loaded as true also sees the new
        // config.
        this.config = config;
        loaded = true;
    }

    /**
     * 是否已拿到服务器配置
     */
    public boolean isLoaded() {
        return loaded;
    }
}
