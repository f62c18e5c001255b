/*
 * Thin wrapper over android.util.Log; the single-argument overloads log under the tag MLog.
 */
package com.velvidex.base.library.tool.log

import android.util.Log

/**
 * 日志
 */
object MLog {
    private const val TAG = "MLog"

    fun d(msg: String) = d(TAG, msg)

    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun e(msg: String) = e(TAG, msg)

    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
