/*
 * Plain mutable bean of user and device identifiers, filled by the host app and handed to
 * AdSdkV2.init. HitProperty.send reads the user id, oaid, Android id, active channel, app id and
 * product from it and adds them to every tracked event. No field is validated and any can be null;
 * a null field is sent as JSON null. imei, device_id and mac_Address are held here but not read by
 * HitProperty.send. Getters return exactly what was set, with no defaults.
 */
package com.meltezo.adv2.hit;

/**
 * 用户与设备的公共属性
 */
public class UserProperty {
    /**
     * Sent as user_id in tracked events.
     */
    private String userid;
    private String oaid;
    private String imei;
    private String device_id;
    private String androidId;
    private String mac_Address;
    private String activeChannel;
    private String appid;
    private String product;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getMac_Address() {
        return mac_Address;
    }

    public void setMac_Address(String mac_Address) {
        this.mac_Address = mac_Address;
    }

    public String getActiveChannel() {
        return activeChannel;
    }

    public void setActiveChannel(String activeChannel) {
        this.activeChannel = activeChannel;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }
}
