/*
 * True only when the injected group string is exactly g5.
 */
package com.velvidex.base.business.utlis

import com.velvidex.base.business.base.BaseApp

/**
 * 分组判断
 */
object GroupUtils {
    fun isG5(): Boolean = BaseApp.appInfo.group() == "g5"
}
