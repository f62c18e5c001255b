/*
 * Fills BaseApp's three inject hooks: app info and ad info come from the implementation classes,
 * and the app functions are an empty IAppFunc object.
 */
package com.velvidex.app

import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.info.IAdInfo
import com.velvidex.base.business.info.IAppFunc
import com.velvidex.base.business.info.IAppInfo

/**
 * 应用入口
 */
class App : BaseApp() {
    override fun injectAppInfo(): IAppInfo = AppInfoImpl()

    override fun injectAdInfo(): IAdInfo = AdInfoImpl()

    override fun injectAppFunc(): IAppFunc = object : IAppFunc {}
}
