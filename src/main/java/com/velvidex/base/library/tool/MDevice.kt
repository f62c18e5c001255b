/*
 * Supplies two device ids. One is a random UUID stored in MStore on first request and reused after
 * that. The other is the system ANDROID_ID, or an empty string when it is absent.
 */
package com.velvidex.base.library.tool

import android.annotation.SuppressLint
import android.provider.Settings
import com.velvidex.base.business.base.BaseApp
import java.util.UUID

/**
 * 设备标识
 */
object MDevice {

    /**
     * 没有 OAID 服务，首次生成一个随机 id 并保存
     */
    fun getOaid(): String {
        var oaid = MStore.getString("key_oaid")
        if (oaid.isBlank()) {
            oaid = UUID.randomUUID().toString()
            MStore.putString("key_oaid", oaid)
        }
        return oaid
    }

    @SuppressLint("HardwareIds")
    fun getAndroidId(): String =
        Settings.Secure.getString(BaseApp.instance.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
