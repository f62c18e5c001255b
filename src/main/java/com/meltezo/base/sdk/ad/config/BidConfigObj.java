/*
 * Getter-only settings for one bidding slot: ad type, position, ad id, lowReq and a starting ecpm.
 * adType is a boxed Integer and can be null, while the other numbers default to 0.
 */
package com.meltezo.base.sdk.ad.config;

import com.meltezo.base.sdk.ad.model.BaseEntity;

/**
 * bidding 广告位配置
 */
public class BidConfigObj extends BaseEntity {
    private Integer adType;
    private String posId;
    private int adId;
    private int lowReq;
    private double startEcpm;

    public Integer getAdType() {
        return adType;
    }

    public String getPosId() {
        return posId;
    }

    public int getAdId() {
        return adId;
    }

    public int getLowReq() {
        return lowReq;
    }

    public double getStartEcpm() {
        return startEcpm;
    }
}
