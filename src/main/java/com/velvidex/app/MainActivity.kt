/*
 * Launch screen that, on each onCreate, increments a stored open counter and starts the entry step
 * chain with the code from the launch intent's wechat_code extra.
 */
package com.velvidex.app

import android.app.Activity
import android.os.Bundle
import com.velvidex.base.business.enter.after.StepBindWechat
import com.velvidex.base.library.tool.MStore
import java.lang.ref.WeakReference

/**
 * 启动页：记录打开次数，执行进入流程（微信授权码由启动 intent 的 wechat_code 带入）
 */
class MainActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the count and then writes it back; a first launch reads the default 0 and stores
        // 1.
        MStore.putInt(KEY_OPEN_APP_TIMES, MStore.getInt(KEY_OPEN_APP_TIMES) + 1)
        StepBindWechat(WeakReference(this)).setWechatCode(intent.getStringExtra(EXTRA_WECHAT_CODE)).doStep()
    }

    companion object {
        const val EXTRA_WECHAT_CODE = "wechat_code"
        const val KEY_OPEN_APP_TIMES = "key_open_app_times"
    }
}
