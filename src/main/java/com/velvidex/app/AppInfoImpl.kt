/*
 * Answers the base layer's IAppInfo queries about this app. The answers include fixed identity
 * strings, version values that stored debug keys can override, device ids from MDevice, and login
 * and lock state read from AppCache. The customer-service id comes from cached group data.
 * Guest-button visibility comes from debug and flavor checks, then the shell config JSON that
 * getAppShellConfig takes from ShellConfig. Most cache-backed answers are read again on each call,
 * so they follow cache changes without creating a new instance.
 */
package com.velvidex.app

import com.velvidex.b.base.MParams
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.info.IAppInfo
import com.velvidex.base.business.utlis.ChannelUtils
import com.velvidex.base.business.utlis.FlavorUtils
import com.velvidex.base.business.utlis.GroupUtils
import com.velvidex.base.library.tool.MDevice
import com.velvidex.base.library.tool.MStore
import com.velvidex.config.ShellConfig

import org.json.JSONObject

/**
 * app参数
 */
class AppInfoImpl : IAppInfo {
    /**
     * 应用名称
     */
    override fun appName(): String = "简单修仙"

    /**
     * 产品标识
     */
    override fun product(): String = "jdxx"

    /**
     * 应用包名
     */
    override fun applicationId(): String = "com.xy.jdxx"

    /**
     * 应用ID
     */
    override fun appId(): String = "1693"

    /**
     * 包ID
     */
    override fun pkgId(): String = "1298"

    /**
     * bugly appId
     */
    override fun buglyId(): String = "YOUR_BUGLY_APP_ID"

    /**
     * RSA加密 公钥
     */
    override fun publicKeyG1(): String =
        "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAIa3hoUmclDpOs/fExeEhcwCx9uH0/5qOhysxc05LMTM6XL3AIDheCBeOCVc+uQbFAQo9UQKpNQ+toHTiD4VZUUCAwEAAQ=="

    /**
     * JS key
     */
    override fun jsKeyG10(): String = ""

    /**
     * 厂商
     */
    override fun companyName(): String = "Example Corp"

    /**
     * 应用版本
     */
    override fun appVersion(): String =
        MStore.getString("key_debug_app_version_name", "1.1.1")

    /**
     * 应用版本码
     */
    override fun appVersionCode(): Int =
        MStore.getInt("key_debug_app_version_code", BuildConfig.VERSION_CODE)

    /**
     * 广告版本号
     */
    override fun adSdkVersion(): String = "2.1.0.0.2.0"

    /**
     * 渠道
     */
    override fun channel(): String = ChannelUtils.getChannel()

    /**
     * 微信appId
     */
    override fun wxAppId(): String = "YOUR_WX_APP_ID"

    /**
     * 系统 android ios
     */
    override fun os(): String = "android"

    /**
     * oaid
     */
    override fun oaid(): String = MDevice.getOaid()

    /**
     * 设备id (使用oaid)
     */
    override fun deviceId(): String = MDevice.getOaid()

    /**
     * android id
     */
    override fun androidId(): String = MDevice.getAndroidId()


    /**
     * 客服id
     */
    override fun keFuId(): String {
        // isNotBlank lets an empty or whitespace-only customerId fall through to the default.
        if (AppCache.Group.data.customerId.isNotBlank()) {
            // The id is returned untrimmed, so a non-blank id keeps any surrounding spaces.
            return AppCache.Group.data.customerId
        }
        // "0" is returned when no usable id is cached.
        return "0"
    }

    /**
     * 是否登录
     */
    override fun isLogin(): Boolean = AppCache.User.isLogin()

    /**
     * 是否锁定1
     */
    override fun isLockOne(): Boolean = AppCache.Lock.lockOne

    /**
     * 是否锁定2
     */
    override fun isLockTwo(): Boolean = AppCache.Lock.lockTwo

    /**
     * 是否锁定
     */
    override fun isLock(): Boolean = AppCache.Lock.isLock()

    /**
     * 变体
     */
    override fun flavor(): String = "toufang"

    /**
     * 游戏类型
     */
    override fun gameType(): String = "cocos"

    /**
     * 分组
     */
    override fun group(): String = "g1"

    /**
     * 应用市场换套
     */
    override fun marketChannelUi(): String = "default"


    /**
     * 显示游客按钮
     */
    override fun showGuestLoginButton(): Boolean {
        // The checks run in order, and the first match wins: debug builds and apps where
        // FlavorUtils.isShenHeApp() holds always show the button, whatever the shell config says.
        return if (BaseApp.isDebug() || FlavorUtils.isShenHeApp()) {
            // This branch ignores the showGuestBtn setting entirely.
            true
        } else if (GroupUtils.isG5() && FlavorUtils.isClipApp()) {
            // Next, GroupUtils.isG5() together with FlavorUtils.isClipApp() also forces the button
            // on, and both must hold.
            true
        } else {
            // Otherwise the shell config decides, and a missing showGuestBtn key yields false. It
            // is read through BaseApp.appInfo rather than this instance, so whichever IAppInfo is
            // registered there supplies the JSON.
            BaseApp.appInfo.getAppShellConfig().optBoolean("showGuestBtn", false)
        }
    }

    /**
     * 应用外壳参数
     */
    override fun getAppShellConfig(): JSONObject = ShellConfig.shellInfo()

    /**
     * js参数
     */
    override fun getJsPrams(): JSONObject = MParams.with().putDefault().params

    /**
     * 获取 Oppo key
     */
    override fun getOppoKey(): String = "0"

    /**
     * 获取 Oppo secret
     */
    override fun getOppoSecret(): String = "0"

    /**
     * Always false for this app.
     */
    override fun containA(): Boolean = false

    /**
     *
     * true 测试版 false 正式版
     */
    override fun isDebug(): Boolean = false

    /**
     * Always false for this app, unlike the cache-backed flags above.
     */
    override fun showPrivacyConfirm(): Boolean = false
}
