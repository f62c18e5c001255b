/*
 * Writes the given text at debug level under the adSdk tag, without parsing it.
 */
package com.meltezo.base.sdk.log;

import android.util.Log;

/**
 * 调试日志
 */
public class DLog {
    private static final String TAG = "adSdk";

    public static void json(String json) {
        Log.d(TAG, json);
    }
}
