/*
 * Shows one splash ad over the current screen and finishes when the ad ends. onCreate sets an
 * empty FrameLayout as content, derives the ad request from the first entry of the cached splash
 * config, and passes it to the splash loader. On load it attaches listener callbacks, then renders
 * into the container. Time-over, skip, render error and load failure all go through close, which
 * logs the reason and finishes.
 */
package com.velvidex.b.base.ad

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import com.meltezo.adv2.config.AdConfigData
import com.meltezo.adv2.model.splash.CAdDataGdtSplash
import com.meltezo.base.sdk.ad.api.CAdSplashData
import com.meltezo.base.sdk.ad.callback.AdCallBack
import com.meltezo.base.sdk.ad.callback.SplashAdListener
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig
import com.velvidex.base.library.tool.log.MLog

/**
 * 热启动开屏：盖在当前页面上展示开屏广告，广告结束或失败时关闭
 */
class SplashHotActivity : Activity() {

    private lateinit var container: FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        container = FrameLayout(this)
        setContentView(container)
        val config = splashConfig()
        // Without a usable config the activity finishes at once and no ad is requested.
        if (config == null) {
            MLog.d(TAG, "没有开屏广告配置")
            finish()
            return
        }
        CAdDataGdtSplash(this, config, object : AdCallBack<CAdSplashData<*>> {
            override fun onAdLoad(data: CAdSplashData<*>) {
                data.setSplashAdListener(object : SplashAdListener {
                    override fun onAdTimeOver() = close("time over")
                    override fun onError(msg: String) = close(msg)
                    override fun onAdClicked() = MLog.d(TAG, "开屏点击")
                    override fun onAdShow() = MLog.d(TAG, "开屏展示")
                    override fun onAdSkip() = close("skip")
                })
                data.renderSplash(this@SplashHotActivity, container)
            }

            override fun onAdFail(msg: String) = close(msg)
        })
    }

    private fun close(reason: String) {
        MLog.d(TAG, "开屏结束: $reason")
        finish()
    }

    /**
     * 广告配置 splashAdCacheConfig 的第一个广告位
     */
    private fun splashConfig(): BaseAdRequestConfig? {
        val splash = AdConfigData.getInstance().config.splashAdCacheConfig ?: return null
        // Only the first key is used, and that key is the ad type: a key "1084" becomes adType
        // 1084. Because toInt parses it, the key must be numeric.
        val type = splash.keySet().firstOrNull() ?: return null
        val item = splash.getAsJsonObject(type)
        return BaseAdRequestConfig.Builder().setAdPage("splash_hot").build().apply {
            adType = type.toInt()
            posId = item.get("posId")?.asString
            // A missing adId leaves adid at 0, and a missing posId leaves posId null.
            adid = item.get("adId")?.asInt ?: 0
        }
    }

    companion object {
        private const val TAG = "SplashHotActivity"

        fun start(activity: Activity?) {
            // A null activity starts nothing.
            activity ?: return
            activity.startActivity(Intent(activity, SplashHotActivity::class.java))
        }
    }
}
