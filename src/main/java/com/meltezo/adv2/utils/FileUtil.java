/*
 * Reads the app's version name from the package manager and returns an empty string if the lookup
 * throws.
 */
package com.meltezo.adv2.utils;

import android.content.Context;

/**
 * 应用包信息
 */
public class FileUtil {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
