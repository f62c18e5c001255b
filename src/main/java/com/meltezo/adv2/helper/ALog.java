package com.meltezo.adv2.helper;

import android.util.Log;

/**
 * 广告sdk日志
 */
public class ALog {
    private static final String TAG = "adSdk";
    public static boolean enableDebug = true;

    public static void d(String msg) {
        if (enableDebug) Log.d(TAG, msg);
    }

    public static void d(String msg, Object obj) {
        if (enableDebug) Log.d(TAG, msg + " " + obj);
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
