/*
 * Supplies the ad SDK settings that the base layer reads through IAdInfo. These are fixed app ids,
 * a false flag for initKsAdSdk, and ad slot numbers read from BuildConfig fields. It also decides
 * whether to open the hot-start splash ad screen, based on how long the app stayed in the
 * background.
 */
package com.velvidex.app

import com.velvidex.b.base.ad.MixAdManager
import com.velvidex.b.base.ad.SplashHotActivity
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.info.IAdInfo
import com.velvidex.base.library.tool.MStore

/**
 * 广告参数
 */
class AdInfoImpl : IAdInfo {

    /**
     * 穿山甲 appId
     */
    override fun ttAppId(): String = "YOUR_TT_APP_ID"

    /**
     * 广点通 appId
     */
    override fun gdtAppId(): String = "YOUR_GDT_APP_ID"

    /**
     * 快手联盟 appId
     */
    override fun ksAppId(): String = "YOUR_KS_APP_ID"

    /**
     * 是否初始化快手联盟广告SDK
     */
    override fun initKsAdSdk(): Boolean = false

    /**
     * 开屏
     */
    override fun adPosSplash(): Int = BuildConfig.AD_POS_SPLASH

    /**
     * 静态图
     */
    override fun adPosStaticImage(): Int = BuildConfig.AD_POS_STATIC_IMAGE

    /**
     * 固定位
     */
    override fun adPosFixedPosition(): Int = BuildConfig.AD_POS_FIXED_POSITION

    /**
     * 激励
     */
    override fun adPosRewardVideo(): Int = BuildConfig.AD_POS_REWARD_VIDEO

    /**
     * 插屏
     */
    override fun adPosInsertScreen(): Int = BuildConfig.AD_POS_INSERT_SCREEN

    /**
     * 横幅
     */
    override fun adPosBanner(): Int = BuildConfig.AD_POS_BANNER

    /**
     * 全屏 (无)
     */
    override fun adPosFullscreen(): Int = BuildConfig.AD_POS_FULLSCREEN

    /**
     * 开屏热启动
     */
    override fun showSplashHotActivityAd(appInBackgroundDuration: Long) {
        // The comparison is strict, so a stay exactly equal to hotTime does not qualify. For
        // example, hotTime 30000 with a duration of 30000 gives false.
        val isTime: Boolean = appInBackgroundDuration > AppCache.Group.data.hotTime
        // All four checks must pass: the stored open count must exceed isShowAd, the stay must be
        // long enough, lock two must be off, and the ad SDK must report valid.
        if (MStore.getInt("key_open_app_times") > AppCache.Group.data.isShowAd
            && isTime
            && !BaseApp.appInfo.isLockTwo()
            && MixAdManager.adSdkIsValid_2()
        ) {
            // Opens from BaseApp's current top activity; if any check fails, nothing is shown.
            SplashHotActivity.start(BaseApp.topActivity)
        }
    }

}
