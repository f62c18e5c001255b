/*
 * Points MStore at the app instance; every MStore read or write throws until this has run.
 */
package com.velvidex.base.business.base

import com.velvidex.base.library.tool.MStore

/**
 * 第三方库初始化
 */
object BaseSdk {
    /**
     * 隐私协议同意前即可初始化的部分：本地存储（读取app参数前需要）
     */
    fun initBeforePrivacy() {
        MStore.init(BaseApp.instance)
    }
}
