/*
 * Compares the injected flavor string with fixed names; any other flavor makes both checks false.
 */
package com.velvidex.base.business.utlis

import com.velvidex.base.business.base.BaseApp

/**
 * 变体判断
 */
object FlavorUtils {
    /**
     * 审核包
     */
    fun isShenHeApp(): Boolean = BaseApp.appInfo.flavor() == "shenhe"

    fun isClipApp(): Boolean = BaseApp.appInfo.flavor() == "clip"
}
