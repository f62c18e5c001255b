/*
 * Entry step that initialises the ad SDK and then the mid service from the injected app info and
 * the build-config user id, and then moves straight to the next step. The user id, channel, app
 * version, oaid, android id and product feed both inits.
 */
package com.velvidex.base.business.enter.after

import android.app.Activity
import android.os.Build
import com.meltezo.adv2.AdSdkV2
import com.meltezo.adv2.hit.UserProperty
import com.meltezo.adv2.mid.ApiMidServiceV2
import com.meltezo.base.sdk.BuildConfigBase
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.enter.base.AbsStepBase
import java.lang.ref.WeakReference

/**
 * 初始化广告sdk与中台服务
 */
class StepAdSdkInit(weakActivity: WeakReference<Activity?>) : AbsStepBase(weakActivity) {

    override fun doStep() {
        super.doStep()
        val info = BaseApp.appInfo
        val user = UserProperty().apply {
            userid = BuildConfigBase.USER_ID
            oaid = info.oaid()
            device_id = info.deviceId()
            androidId = info.androidId()
            activeChannel = info.channel()
            appid = info.appId()
            product = info.product()
        }
        // The top activity comes from the weak reference and is null if the activity is already
        // gone.
        AdSdkV2.instance().setTopActivity(weakActivity.get())
        AdSdkV2.instance().init(BaseApp.instance, user, info.appVersion(), info.adSdkVersion(), info.appId())
        // appId is parsed with toInt, so it must be a decimal string such as "1693". An absent
        // http.agent property is sent as an empty string.
        ApiMidServiceV2.getInstance().init(
            BuildConfigBase.USER_ID, info.channel(), AppCache.User.accessKey,
            info.appVersion(), Build.VERSION.RELEASE, info.appId().toInt(),
            info.oaid(), info.androidId(), Build.BRAND, System.getProperty("http.agent") ?: "", info.product()
        )
        doNextStep()
    }

    override fun getStepName(): String? = StepAdSdkInit::class.simpleName
}
