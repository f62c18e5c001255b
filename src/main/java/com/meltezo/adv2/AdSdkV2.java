/*
 * Process-wide singleton holding the host app's context and identity (user properties, versions,
 * app id) for the rest of the SDK, plus a weak reference to the activity most recently created or
 * resumed. init stores these values, registers lifecycle callbacks only when given a different
 * Application than before, and then starts an asynchronous config fetch through
 * AdVersionService.reloadVersion(false). The getters return null until init has run;
 * getTopActivity also returns null once the tracked activity is destroyed or garbage-collected.
 */
package com.meltezo.adv2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.meltezo.adv2.helper.ALog;
import com.meltezo.adv2.hit.UserProperty;
import com.meltezo.adv2.loader.AdVersionService;
import com.meltezo.base.sdk.BuildConfigBase;

import java.lang.ref.WeakReference;

/**
 * 广告sdk入口
 */
public class AdSdkV2 {
    public static boolean isFirstConfigCacheLoad_video = true;
    public static boolean isFirstExposure_splash = true;

    /**
     * Created eagerly; every caller shares the same fields.
     */
    private static final AdSdkV2 INSTANCE = new AdSdkV2();

    private Application application;
    private UserProperty userProperty;
    private String appVersion;
    private String sdkVersion;
    private String appId;
    private WeakReference<Activity> topActivity;

    public static AdSdkV2 instance() {
        return INSTANCE;
    }

    /**
     * 初始化：记录应用信息，跟踪顶部页面，拉取广告配置
     */
    public void init(Application application, UserProperty userProperty, String appVersion, String sdkVersion, String appId) {
        // Comparing identity first means a repeat init with the same Application re-stores the
        // fields and re-fetches the config, but does not register a second set of callbacks that
        // would fire twice per lifecycle event.
        boolean newApplication = this.application != application;
        this.application = application;
        this.userProperty = userProperty;
        this.appVersion = appVersion;
        this.sdkVersion = sdkVersion;
        this.appId = appId;
        // Debug logging follows the base SDK's build flag, overwriting ALog's default of true on
        // every init.
        ALog.enableDebug = BuildConfigBase.DEBUG;
        ALog.d("adSdk init appId=" + appId + " sdkVersion=" + sdkVersion);
        if (newApplication) {
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                    // Both created and resumed update the reference, so a newly created activity
                    // counts as top even before it resumes.
                    topActivity = new WeakReference<>(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    topActivity = new WeakReference<>(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Clears only when the destroyed activity is still the tracked one; destroying
                    // a background activity leaves the current top intact.
                    if (getTopActivity() == activity) topActivity = null;
                }
            });
        }
        // Runs on every init, including repeat calls; the result is applied later on the main
        // thread.
        AdVersionService.reloadVersion(false);
    }

    /**
     * 宿主告知当前页面：init 之前已打开的页面收不到上面的回调
     */
    public void setTopActivity(Activity activity) {
        // Replaces whatever the callbacks tracked; a later create or resume overwrites it again.
        topActivity = new WeakReference<>(activity);
    }

    public Activity getTopActivity() {
        // Because the reference is weak, this can return null after the activity is collected,
        // even without onActivityDestroyed.
        return topActivity == null ? null : topActivity.get();
    }

    public Application getApplication() {
        return application;
    }

    public UserProperty getUserProperty() {
        return userProperty;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getAppId() {
        return appId;
    }
}
