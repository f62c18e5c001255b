/*
 * Serves as an abstract Application base. In onCreate it stores the process id and itself in
 * companion state, takes the three info objects the subclass injects, copies app info into
 * BuildConfigBase, and starts the stats, log report, emulator, battery and usage-time work. An
 * inner observer is registered both with ProcessLifecycleOwner and as activity lifecycle
 * callbacks. It tracks foreground and background switches with elapsed-time stamps, reports how
 * long each lasted, asks adInfo for a hot splash ad, and keeps a weak reference to the last
 * started activity. The companion lateinit fields are readable only after onCreate assigns them,
 * so isDebug called earlier throws.
 */
package com.velvidex.base.business.base

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.util.Log

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import com.meltezo.base.sdk.BuildConfigBase
import com.meltezo.base.sdk.log.LogReportManager
import com.meltezo.base.sdk.util.ContextUtils
import com.velvidex.base.business.base.lifecycle.DefaultActivityLifecycleCallbacks
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.info.IAdInfo
import com.velvidex.base.business.info.IAppFunc
import com.velvidex.base.business.info.IAppInfo
import com.velvidex.base.business.utlis.MAppUseTimeUtils
import com.velvidex.base.library.tool.MEmulator
import com.velvidex.base.library.tool.MTime
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.performance.MBattery
import com.velvidex.base.library.tool.stat.MStat
import com.velvidex.base.library.tool.stat.MStatNew

import java.lang.ref.WeakReference

/**
 * 项目中的Application继承此类
 */
abstract class BaseApp : Application() {
    companion object {
        const val TAG = "BaseApp"
        /**
         * Stays -1 until onCreate sets it, so onTerminate logs -1 only if onCreate never ran.
         */
        var mPid: Int = -1;

        /**
         * Reading this, appInfo, adInfo or appFunc before onCreate assigns them throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: BaseApp

        //需要在BaseApp的onCreate()方法中初始化(注入)
        lateinit var appInfo: IAppInfo
        lateinit var adInfo: IAdInfo
        lateinit var appFunc: IAppFunc

        /**
         * APP是否是调试版本
         */
        fun isDebug() = appInfo.isDebug()

        /**
         * 进入前台的时间 用来计算APP在后台的时长
         */
        private var appEnterForegroundTimestamp: Long = 0
        /**
         * 进入后台的时间 用来计算APP在前台的时长
         */
        private var appEnterBackgroundTimestamp: Long = 0

        /**
         * Held weakly so a finished activity can be collected. topActivity is null before any
         * activity has started and after collection.
         */
        private var topActivityWeak: WeakReference<Activity?>? = null
        val topActivity: Activity?
            get() = topActivityWeak?.get()

        //Lifecycle OnStop OnStart 都会触发
        var isAppForeground = true
    }

    //程序一但出现异常，调用此方法，应用将从新启动
    fun restart(reason: String) {
        MLog.d(TAG, "[lifecycle]call restart: $reason")
        MStatNew.hitCallRestart(reason)
        val application = this@BaseApp
        // The 500 ms delay on the main looper lets the log and stat calls above finish first. The
        // task is then cleared, MainActivity is started by class name, and the current process is
        // killed, so the activity comes up in a fresh process.
        Handler(Looper.getMainLooper()).postDelayed({
            MLog.d(TAG, "[lifecycle]run call restart: $reason")
            val intent = Intent()
            intent.component = ComponentName(application.packageName, "com.velvidex.app.MainActivity")
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            application.startActivity(intent)
            Process.killProcess(Process.myPid())
        }, 500)
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        Log.d(TAG, "[lifecycle] attachBaseContext called, pid=${Process.myPid()}")
        // ContextUtils is set up here, before onCreate, so code that runs during onCreate can
        // already use it.
        ContextUtils.init(this)
    }

    override fun onCreate() {
        super.onCreate()
        mPid = Process.myPid()
        Log.d(TAG, "[lifecycle] onCreate called, pid=$mPid")
        instance = this
        //注入
        appInfo = injectAppInfo()
        adInfo = injectAdInfo()
        appFunc = injectAppFunc()

        //隐私协议同意前的初始化
        BaseSdk.initBeforePrivacy()
        initBuildConfig(appInfo)

        // Lifecycle
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleObserver())
        // The observer created just above registers activity callbacks through instance in its
        // init, which works only because instance was assigned earlier in this method.
        MStat.initSensorSdk()
        LogReportManager.getInstance().init(this)
        MEmulator.check(instance)
        MBattery.registerReceiver(instance)
        MAppUseTimeUtils.reportAppUseTimePeriodic()

    }

    override fun onTerminate() {
        super.onTerminate()
        Log.d(TAG, "[lifecycle] onTerminate called,pid=$mPid")
    }

    /**
     * Copies the values once, at startup. USER_ID comes from AppCache, not appInfo, so anything
     * that later changes the user id must write BuildConfigBase.USER_ID again.
     */
    private fun initBuildConfig(appInfo: IAppInfo) {
        BuildConfigBase.DEBUG = appInfo.isDebug()
        BuildConfigBase.APP_NAME = appInfo.appName()
        BuildConfigBase.APP_PRODUCT = appInfo.product()
        BuildConfigBase.APP_ID = appInfo.appId()
        BuildConfigBase.PKG_ID = appInfo.pkgId()
        BuildConfigBase.PKG_NAME = appInfo.applicationId()
        BuildConfigBase.CHANNEL = appInfo.channel()
        BuildConfigBase.FLAVOR = appInfo.flavor()
        BuildConfigBase.PROJECT_GROUP = appInfo.group()
        BuildConfigBase.AD_SDK_VERSION_NAME = appInfo.adSdkVersion()

        BuildConfigBase.USER_ID = AppCache.User.userId
        BuildConfigBase.DEVICE_ID = appInfo.deviceId()
        BuildConfigBase.VERSION_NAME = appInfo.appVersion()
        BuildConfigBase.VERSION_CODE = appInfo.appVersionCode()

    }

    abstract fun injectAppInfo(): IAppInfo
    abstract fun injectAdInfo(): IAdInfo
    abstract fun injectAppFunc(): IAppFunc

    inner class AppLifecycleObserver : DefaultActivityLifecycleCallbacks(), DefaultLifecycleObserver {
        /**
         * Each new observer registers one more set of activity callbacks, and onCreate creates
         * exactly one.
         */
        init {
            instance.registerActivityLifecycleCallbacks(this)
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            super.onActivityCreated(activity, savedInstanceState)
            MLog.d("[lifecycle] onActivityCreated: ${activity::class.simpleName}")
        }

        override fun onActivityDestroyed(activity: Activity) {
            super.onActivityDestroyed(activity)
            MLog.d("[lifecycle] onActivityDestroyed: ${activity::class.simpleName}")
        }

        /**
         * The background duration is 0 on the first start because no stop stamp exists yet. Later,
         * a stop at 10000 ms followed by a start at 25000 ms gives 15000 ms, which is both
         * reported and passed to the splash ad call.
         */
        override fun onStart(owner: LifecycleOwner) {
            super.onStart(owner)

            isAppForeground = true
            appEnterForegroundTimestamp = MTime.elapsedRealtime
            val appInBackgroundDuration =
                if (appEnterBackgroundTimestamp != 0L) appEnterForegroundTimestamp - appEnterBackgroundTimestamp else 0L
            MStatNew.hitAppForeground(appInBackgroundDuration)

            // << APP 进入前台
            MLog.d(TAG, "[lifecycle] App进入前台 app在后台时长=${appInBackgroundDuration}")

            //开屏广告
            adInfo.showSplashHotActivityAd(appInBackgroundDuration)

        }

        override fun onStop(owner: LifecycleOwner) {
            super.onStop(owner)

            isAppForeground = false
            appEnterBackgroundTimestamp = MTime.elapsedRealtime
            // The foreground start stamp comes from the last onStart. A start at 25000 ms and a
            // stop at 40000 ms reports 15000 ms.
            val appForeGroundDuration = appEnterBackgroundTimestamp - appEnterForegroundTimestamp
            MStatNew.hitAppBackground(appForeGroundDuration)

            // << APP 退入后台
            MLog.d(TAG, "[lifecycle] App退入后台 app在前台时长=${appForeGroundDuration}")
        }

        override fun onActivityStarted(activity: Activity) {
            super.onActivityStarted(activity)
            MLog.i(TAG, "[lifecycle] 顶部页面：${activity::class.simpleName}")
            // Every started activity replaces the reference, and nothing clears it on stop or
            // destroy. topActivity is therefore the most recently started activity, not
            // necessarily the one shown.
            topActivityWeak = WeakReference(activity)
        }
    }

}
