/*
 * Reports whether any network interface that is up has a name starting with tun or ppp. Any
 * exception while listing interfaces gives false instead of propagating.
 */
package com.meltezo.base.sdk.util;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备状态工具
 */
public class BSUtils {

    /**
     * 是否开启了VPN：有启用的 tun/ppp 网卡
     */
    public static boolean useVpn() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (ni.isUp() && (ni.getName().startsWith("tun") || ni.getName().startsWith("ppp"))) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }
}
