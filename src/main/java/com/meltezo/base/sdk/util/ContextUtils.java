/*
 * Holds one process-wide Context set by init; getContext returns null until init has run.
 */
package com.meltezo.base.sdk.util;

import android.content.Context;

/**
 * 全局 Context
 */
public class ContextUtils {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        return context;
    }
}
