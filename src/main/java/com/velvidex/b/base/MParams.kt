/*
 * Builds the JSON object of parameters handed to game scripts. with() makes an empty instance, and
 * putDefault fills it from the injected app info plus the build-config user id, returning the same
 * instance for chaining.
 */
package com.velvidex.b.base

import com.meltezo.base.sdk.BuildConfigBase
import com.velvidex.base.business.base.BaseApp
import org.json.JSONObject

/**
 * 传给游戏js的参数
 */
class MParams private constructor() {
    val params = JSONObject()

    fun putDefault(): MParams {
        val info = BaseApp.appInfo
        params.put("appId", info.appId())
            .put("product", info.product())
            .put("appVersion", info.appVersion())
            .put("channel", info.channel())
            .put("os", info.os())
            .put("deviceId", info.deviceId())
            .put("userId", BuildConfigBase.USER_ID)
            .put("isLogin", info.isLogin())
        return this
    }

    companion object {
        fun with() = MParams()
    }
}
