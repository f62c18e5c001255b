/*
 * Thin wrapper over android.util.Log with a fixed tag. d and e always log; enableDebug is only a
 * flag that callers check before logging verbose content.
 */
package com.meltezo.adv2.helper;

import android.util.Log;

/**
 * 广告sdk日志；enableDebug 打开调试输出（请求内容、配置全文），由调用方判断
 */
public class ALog {
    private static final String TAG = "adSdk";
    /**
     * Defaults to true; AdSdkV2.init resets it from the build flag.
     */
    public static boolean enableDebug = true;

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String msg, Object obj) {
        Log.d(TAG, msg + " " + obj);
    }

    public static void e(String msg) {
        // String.valueOf turns a null message into "null".
        Log.e(TAG, String.valueOf(msg));
    }
}
