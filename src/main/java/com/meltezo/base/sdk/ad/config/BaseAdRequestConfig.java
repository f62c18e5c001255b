/*
 * Mutable request settings for one ad: position, ad id, type, page, bid markup, price and
 * extension data. The Builder only sets the page, and callers set the rest through setters after
 * build, as the dispatcher does. The price is kept raw in originalEcpm and read adjusted through
 * getCoefEcpm.
 */
package com.meltezo.base.sdk.ad.config;

import com.meltezo.base.sdk.ad.model.AdEntity;

/**
 * 广告请求配置
 */
public class BaseAdRequestConfig {
    private String posId;
    private int adid;
    private int adType;
    private String adPage;
    private String hitAdPostion;
    private String hid;
    private String bidAdm;
    private double originalEcpm;
    /**
     * Defaults to 1.0. getCoefEcpm multiplies by it and the loss notices divide by it, so it must
     * stay non-zero.
     */
    private double coef = 1.0;
    private AdEntity.AdExt adExt;

    public static class Builder {
        /**
         * The builder holds one config and build returns that same instance, so later builder
         * calls still change it.
         */
        private final BaseAdRequestConfig config = new BaseAdRequestConfig();

        public Builder setAdPage(String adPage) {
            config.adPage = adPage;
            return this;
        }

        public BaseAdRequestConfig build() {
            return config;
        }
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public int getAdid() {
        return adid;
    }

    public void setAdid(int adid) {
        this.adid = adid;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getAdPage() {
        return adPage;
    }

    public void setAdPage(String adPage) {
        this.adPage = adPage;
    }

    public String getHitAdPostion() {
        return hitAdPostion;
    }

    public String getHid() {
        return hid;
    }

    public void setBidAdm(String bidAdm) {
        this.bidAdm = bidAdm;
    }

    public double getOriginalEcpm() {
        return originalEcpm;
    }

    /**
     * 设置真实价格，排序使用乘以系数后的价格
     */
    public void setEcpm(double ecpm) {
        this.originalEcpm = ecpm;
    }

    public double getCoef() {
        return coef;
    }

    /**
     * Example: a coef of 1.5 would make ecpm 4.0 read as 6.0. Win notices that need the raw price
     * call getOriginalEcpm instead.
     */
    public double getCoefEcpm() {
        return originalEcpm * coef;
    }

    public AdEntity.AdExt getAdExt() {
        return adExt;
    }

    public void setAdExt(AdEntity.AdExt adExt) {
        this.adExt = adExt;
    }
}
