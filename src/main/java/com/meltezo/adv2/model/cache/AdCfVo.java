/*
 * Entity carrying an ad type and an ecpm; ecpm is read back boxed as a Float.
 */
package com.meltezo.adv2.model.cache;

import com.meltezo.base.sdk.ad.model.BaseEntity;

/**
 * 瀑布流广告位：按 ecpm 分组
 */
public class AdCfVo extends BaseEntity {
    private int adType;
    private float ecpm;

    public void setAdType(int adType) {
        this.adType = adType;
    }

    /**
     * Boxes the primitive, so the result is never null and is 0.0 when unset.
     */
    public Float getEcpm() {
        return ecpm;
    }
}
