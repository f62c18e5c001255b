/*
 * Runs a main-thread task that reschedules itself every 60 seconds and reports use time only while
 * the app is in the foreground. The loop keeps running while the app is in the background.
 */
package com.velvidex.base.business.utlis

import android.os.Handler
import android.os.Looper
import com.meltezo.adv2.mid.MidHitService
import com.velvidex.base.business.base.BaseApp

/**
 * 定时上报app使用时长（仅在前台时）
 */
object MAppUseTimeUtils {
    const val PERIOD_MS = 60_000L
    private val handler = Handler(Looper.getMainLooper())

    private val report = object : Runnable {
        override fun run() {
            if (BaseApp.isAppForeground) {
                MidHitService.hitAppUseTm("periodic")
            }
            handler.postDelayed(this, PERIOD_MS)
        }
    }

    fun reportAppUseTimePeriodic() {
        // Removing first means a repeated call restarts the delay instead of starting a second
        // loop.
        handler.removeCallbacks(report)
        handler.postDelayed(report, PERIOD_MS)
    }
}
