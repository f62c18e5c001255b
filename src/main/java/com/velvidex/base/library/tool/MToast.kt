/*
 * Shows a short toast using the app instance as context.
 */
package com.velvidex.base.library.tool

import android.widget.Toast
import com.velvidex.base.business.base.BaseApp

/**
 * 提示
 */
object MToast {
    fun show(msg: String) {
        Toast.makeText(BaseApp.instance, msg, Toast.LENGTH_SHORT).show()
    }
}
