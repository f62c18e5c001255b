/*
 * Loss reasons, each with the integer code held in desc: 1 for NOTWIN and 2 for ERROR.
 */
package com.meltezo.adv2.model.cache.bidding.gdt;

/**
 * 广点通竞败原因
 */
public enum GdtLoseType {
    NOTWIN(1),
    ERROR(2);

    public final int desc;

    GdtLoseType(int desc) {
        this.desc = desc;
    }
}
