/*
 * Reads the CHANNEL string from the application's manifest meta-data. Returns default when there
 * is no meta-data bundle or no such key.
 */
package com.velvidex.base.business.utlis

import android.content.pm.PackageManager
import com.velvidex.base.business.base.BaseApp

/**
 * 渠道：清单 meta-data CHANNEL，没有时为 default
 */
object ChannelUtils {
    fun getChannel(): String {
        val app = BaseApp.instance
        val info = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.getString("CHANNEL") ?: "default"
    }
}
