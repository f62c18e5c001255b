package com.velvidex.base.library.tool

import android.os.SystemClock

/**
 * 时间
 */
object MTime {
    /**
     * 开机以来的毫秒数，不受系统时间修改影响
     */
    val elapsedRealtime: Long
        get() = SystemClock.elapsedRealtime()
}
