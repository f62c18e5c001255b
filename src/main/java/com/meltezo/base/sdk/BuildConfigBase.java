package com.meltezo.base.sdk;

/**
 * Build values of the app that embeds the SDK; the app fills them at start.
 */
public class BuildConfigBase {
    /**
     * Mutable statics with empty or zero defaults; anything read before the app fills them sees
     * these defaults. USER_ID goes into every log report.
     */
    public static boolean DEBUG = false;
    public static String APP_NAME = "";
    public static String APP_PRODUCT = "";
    public static String APP_ID = "";
    public static String PKG_ID = "";
    public static String PKG_NAME = "";
    public static String CHANNEL = "";
    public static String FLAVOR = "";
    public static String PROJECT_GROUP = "";
    public static String AD_SDK_VERSION_NAME = "";
    public static String USER_ID = "";
    public static String DEVICE_ID = "";
    public static String VERSION_NAME = "";
    public static int VERSION_CODE = 0;
}
