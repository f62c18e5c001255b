/*
 * Parses the stored shell config JSON, giving an empty object when the entry is absent or invalid.
 */
package com.velvidex.config

import com.velvidex.base.library.tool.MStore
import org.json.JSONObject

/**
 * 应用外壳配置，保存在本地
 */
object ShellConfig {
    const val KEY = "key_shell_config"

    fun shellInfo(): JSONObject = try {
        JSONObject(MStore.getString(KEY, "{}"))
    } catch (e: Exception) {
        JSONObject()
    }
}
