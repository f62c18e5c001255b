/*
 * Tracks battery level as a percentage and the charging state from battery-changed broadcasts once
 * registerReceiver has run. level stays -1 until the first broadcast arrives.
 */
package com.velvidex.base.library.tool.performance

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager

/**
 * 电量监听
 */
object MBattery {
    var level = -1
        private set
    var isCharging = false
        private set

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
            // Uses integer division: level 45 of scale 50 gives 90. A non-positive scale counts as
            // 100, and a missing level with scale 100 gives -1.
            level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100 / (if (scale > 0) scale else 100)
            val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
            // A full battery counts as charging.
            isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL
        }
    }

    fun registerReceiver(context: Context) {
        context.registerReceiver(receiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
    }
}
