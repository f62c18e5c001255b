/*
 * Reports a proxy when the JVM-wide http.proxyHost property holds non-empty text.
 */
package com.meltezo.adv2.utils;

import android.content.Context;

/**
 * 网络状态
 */
public class NetworkUtils {

    /**
     * 是否设置了 http 代理
     */
    public static boolean isWifiProxy(Context context) {
        String host = System.getProperty("http.proxyHost");
        return host != null && !host.isEmpty();
    }
}
