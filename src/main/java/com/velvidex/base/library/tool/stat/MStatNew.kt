/*
 * Sends named statistics events to report/stat through the ad SDK's Api. Each event carries its
 * name, the user id, the current time and any common properties from MStat.
 */
package com.velvidex.base.library.tool.stat

import com.meltezo.adv2.helper.Api
import com.meltezo.base.sdk.BuildConfigBase
import org.json.JSONObject

/**
 * 统计事件，带公共属性发往统计服务器
 */
object MStatNew {

    fun hitCallRestart(reason: String) = hit("call_restart", JSONObject().put("reason", reason))

    fun hitAppForeground(backgroundDuration: Long) =
        hit("app_foreground", JSONObject().put("duration", backgroundDuration))

    fun hitAppBackground(foregroundDuration: Long) =
        hit("app_background", JSONObject().put("duration", foregroundDuration))

    private fun hit(event: String, properties: JSONObject) {
        properties.put("event", event)
            .put("user_id", BuildConfigBase.USER_ID)
            .put("time", System.currentTimeMillis())
        // Common keys are copied last, so one sharing a name with an event property overwrites it.
        // Before MStat is initialised, none are added.
        MStat.commonProperties?.let { common -> common.keys().forEach { properties.put(it, common.get(it)) } }
        Api.post("report/stat", properties.toString())
    }
}
