/*
 * Base for debug page views that hold the activity weakly. DebugActivity calls initView before
 * reading mRootView, and calls release on destroy.
 */
package com.velvidex.base.debug.page.base

import android.app.Activity
import android.view.ViewGroup
import java.lang.ref.WeakReference

/**
 * 调试页面的一个视图
 */
abstract class BaseView(protected val weakActivity: WeakReference<Activity>) {
    var mRootView: ViewGroup? = null

    abstract fun initView()

    abstract fun release()
}
