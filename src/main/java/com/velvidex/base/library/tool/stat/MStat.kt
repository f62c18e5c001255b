/*
 * Holds the statistics properties shared by all events, built from build-config values by
 * initSensorSdk. They stay null until that call, and each call replaces the object.
 */
package com.velvidex.base.library.tool.stat

import com.meltezo.base.sdk.BuildConfigBase
import org.json.JSONObject

/**
 * 统计：初始化公共属性
 */
object MStat {
    var commonProperties: JSONObject? = null
        private set

    fun initSensorSdk() {
        commonProperties = JSONObject()
            .put("app_id", BuildConfigBase.APP_ID)
            .put("product", BuildConfigBase.APP_PRODUCT)
            .put("channel", BuildConfigBase.CHANNEL)
            .put("version", BuildConfigBase.VERSION_NAME)
            .put("device_id", BuildConfigBase.DEVICE_ID)
    }
}
