package com.velvidex.b.base.ad

import com.meltezo.adv2.AdSdkV2
import com.meltezo.adv2.config.AdConfigData

/**
 * 广告sdk状态
 */
object MixAdManager {
    /**
     * sdk 已初始化并拿到了广告配置
     */
    fun adSdkIsValid_2(): Boolean =
        AdSdkV2.instance().application != null && AdConfigData.getInstance().isLoaded
}
