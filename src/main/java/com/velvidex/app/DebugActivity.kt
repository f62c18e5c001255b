/*
 * Shows the debug parameter view as the whole screen. The view gets a weak reference to this
 * activity, its root becomes the content view after initView, and it is released on destroy.
 */
package com.velvidex.app

import android.app.Activity
import android.os.Bundle
import com.velvidex.base.debug.page.tabs.info.JenkinsParamView
import java.lang.ref.WeakReference

/**
 * 调试页：打包参数
 */
class DebugActivity : Activity() {
    private lateinit var paramView: JenkinsParamView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        paramView = JenkinsParamView(WeakReference(this))
        paramView.initView()
        setContentView(paramView.mRootView)
    }

    override fun onDestroy() {
        paramView.release()
        super.onDestroy()
    }
}
