package com.velvidex.base.debug.page.tabs.info

/**
 * 一行信息：键、值、类型
 */
data class InfoData(val key: String, val value: String, val type: Int)
