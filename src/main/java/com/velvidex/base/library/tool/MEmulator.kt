/*
 * Sets isEmulator from build fingerprint, model and hardware substrings when check runs; until
 * then it reads false. The context only feeds the log line.
 */
package com.velvidex.base.library.tool

import android.content.Context
import android.os.Build
import com.velvidex.base.library.tool.log.MLog

/**
 * 模拟器检测
 */
object MEmulator {
    var isEmulator = false
        private set

    fun check(context: Context) {
        isEmulator = Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
        MLog.d("MEmulator", "isEmulator=$isEmulator ${context.packageName}")
    }
}
