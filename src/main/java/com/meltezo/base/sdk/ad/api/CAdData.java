/*
 * Minimal contract for ad data: creation time and request config.
 */
package com.meltezo.base.sdk.ad.api;

import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

/**
 * 广告数据
 */
public interface CAdData {
    long getCreateTime();

    BaseAdRequestConfig getConfig();
}
