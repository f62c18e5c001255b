/*
 * Wraps one private SharedPreferences file; init must run before any get or put, or the lateinit
 * field throws. Writes use apply, so reads see them at once while the disk write happens later.
 */
package com.velvidex.base.library.tool

import android.content.Context
import android.content.SharedPreferences

/**
 * 本地键值存储
 */
object MStore {
    private lateinit var sp: SharedPreferences

    fun init(context: Context) {
        sp = context.getSharedPreferences("velvidex_store", Context.MODE_PRIVATE)
    }

    fun getInt(key: String, default: Int = 0): Int = sp.getInt(key, default)

    fun putInt(key: String, value: Int) = sp.edit().putInt(key, value).apply()

    fun getString(key: String, default: String = ""): String = sp.getString(key, default) ?: default

    fun putString(key: String, value: String) = sp.edit().putString(key, value).apply()

    fun getBoolean(key: String): Boolean = sp.getBoolean(key, false)

    fun putBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()
}
