/*
 * Looks up the top activity held by the AdSdkV2 instance.
 */
package com.meltezo.adv2.utils;

import android.app.Activity;

import com.meltezo.adv2.AdSdkV2;

/**
 * 应用工具
 */
public class AppUtils {

    public static Activity getTopActivity() {
        return AdSdkV2.instance().getTopActivity();
    }
}
