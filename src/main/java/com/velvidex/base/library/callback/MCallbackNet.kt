/*
 * MNet passes -1 as errorCode for network failures, and otherwise the status or HTTP code.
 */
package com.velvidex.base.library.callback

/**
 * 网络请求回调，在主线程回调
 */
abstract class MCallbackNet<T> {
    abstract fun onSuccess(result: T)
    abstract fun onFailed(errorCode: Int, errorInfo: String)
}
