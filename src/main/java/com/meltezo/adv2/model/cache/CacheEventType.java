/*
 * Event that triggered a cache load. Each constant has a fixed integer code from 1 to 7 and a name
 * equal to the constant's own name.
 */
package com.meltezo.adv2.model.cache;

/**
 * 触发缓存加载的事件
 */
public enum CacheEventType {
    init(1, "init"),
    exposure(2, "exposure"),
    resume(3, "resume"),
    nocacheReload(4, "nocacheReload"),
    requestBid(5, "requestBid"),
    reload(6, "reload"),
    onend(7, "onend");

    private final int value;
    private final String desc;

    CacheEventType(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns desc, which matches name() for every constant.
     */
    public String getName() {
        return desc;
    }
}
