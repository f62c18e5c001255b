/*
 * Immutable request holding user identifiers for a restricted-area query: Android id, oaid,
 * package channel, product and user id. Values are set once in the constructor and exposed only
 * through getters. Nothing is validated, so any value may be null.
 */
package com.meltezo.adv2.mid.req;

/**
 * 受限区域查询参数
 */
public class UserEventReq {
    private final String androidId;
    private final String oaid;
    private final String pkgChannel;
    private final String product;
    private final String userId;

    public UserEventReq(String androidId, String oaid, String pkgChannel, String product, String userId) {
        this.androidId = androidId;
        this.oaid = oaid;
        this.pkgChannel = pkgChannel;
        this.product = product;
        this.userId = userId;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getOaid() {
        return oaid;
    }

    public String getPkgChannel() {
        return pkgChannel;
    }

    public String getProduct() {
        return product;
    }

    public String getUserId() {
        return userId;
    }
}
