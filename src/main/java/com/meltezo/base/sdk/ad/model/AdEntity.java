/*
 * Serializable ad model whose nested AdExt carries two link fields, dplurl and lpUrl.
 */
package com.meltezo.base.sdk.ad.model;

/**
 * 广告实体
 */
public class AdEntity extends BaseEntity {

    /**
     * 广告扩展信息：竞胜、竞败上报地址
     */
    public static class AdExt extends BaseEntity {
        public String dplurl;
        public String lpUrl;
    }
}
