/*
 * Base for entry steps. doStep and doNextStep only log the step name under one tag, so subclasses
 * such as StepAdSdkInit call super first to get that log line.
 */
package com.velvidex.base.business.enter.base

import android.app.Activity
import com.velvidex.base.library.tool.log.MLog
import java.lang.ref.WeakReference

/**
 * 进入流程的一步：doStep 执行本步，doNextStep 进入下一步
 */
abstract class AbsStepBase(protected val weakActivity: WeakReference<Activity?>) {

    open fun doStep() {
        MLog.d(TAG, "[step] ${getStepName()} doStep")
    }

    open fun doNextStep() {
        MLog.d(TAG, "[step] ${getStepName()} doNextStep")
    }

    abstract fun getStepName(): String?

    companion object {
        private const val TAG = "EnterStep"
    }
}
