/*
 * Keeps only the most recent exposure as a RequestParameters, so the next request can attach it.
 * The record is built from an exposure kind, the exposed ad's type, its coefficient eCPM and the
 * current time, and each call replaces the previous one.
 */
package com.meltezo.adv2.baidu;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.meltezo.base.sdk.ad.api.CAdVideoData;

/**
 * 记录上一次曝光，带入下一次百度请求
 */
public class BaiduReportService {
    private static final BaiduReportService INSTANCE = new BaiduReportService();
    private RequestParameters lastExpose;

    public static BaiduReportService getInstance() {
        return INSTANCE;
    }

    /**
     * data must be non-null and have a config. Every value is stored as a string, e.g. an ecpm of
     * 3.5 becomes "3.5".
     */
    public void addExposeToBaidu(int exposeType, CAdVideoData data) {
        lastExpose = new RequestParameters.Builder()
                .addExtra("expose_type", String.valueOf(exposeType))
                .addExtra("expose_ad_type", String.valueOf(data.getAdType()))
                .addExtra("expose_ecpm", String.valueOf(data.getConfig().getCoefEcpm()))
                .addExtra("expose_time", String.valueOf(System.currentTimeMillis()))
                .build();
    }

    /**
     * 没有曝光记录时为 null
     */
    public RequestParameters getReqParam() {
        return lastExpose;
    }
}
