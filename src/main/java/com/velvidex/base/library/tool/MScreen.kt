/*
 * Converts dp to pixels, rounding half up: 10 dp at density 2.75 gives 27.5 + 0.5, which is 28.
 */
package com.velvidex.base.library.tool

import com.velvidex.base.business.base.BaseApp

/**
 * 屏幕尺寸换算
 */
object MScreen {
    fun dp2px(dp: Int): Int = (dp * BaseApp.instance.resources.displayMetrics.density + 0.5f).toInt()
}
