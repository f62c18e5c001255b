/*
 * Forms one step of an AbsStepBase chain. If setWechatCode supplied a non-blank auth code, doStep
 * sends a bind request; a success stores the returned access key and user id, then moves on to
 * StepAdSdkInit with the same weak activity. With no usable code the step skips straight to the
 * next one. setWechatCode returns this, so it can be chained before doStep.
 */
package com.velvidex.base.business.enter.after

import android.app.Activity

import com.meltezo.base.sdk.BuildConfigBase
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.enter.base.AbsStepBase
import com.velvidex.base.business.net.bean.BindWechat
import com.velvidex.base.business.net.request.MNet
import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.log.MLog

import java.lang.ref.WeakReference

class StepBindWechat(weakActivity: WeakReference<Activity?>) : AbsStepBase(weakActivity) {

    /**
     * The default empty string counts as blank, so doStep skips the request unless a code is set.
     */
    private var wechatAuthCode: String? = "";

    override fun doStep() {
        super.doStep()
        if (!wechatAuthCode.isNullOrBlank()) {
            MNet.bindWechat(wechatAuthCode, object : MCallbackNet<BindWechat>() {
                override fun onSuccess(result: BindWechat) {
                    // When the key is blank, nothing is saved and only an error is logged, but the
                    // chain still continues below.
                    if (result.accessKey.isNotBlank()) {
                        AppCache.User.saveAccesskey(result.accessKey)
                        AppCache.User.userId = result.userId
                        // The access key and the user's id from the bind answer were just saved, so
                        // USER_ID is refreshed from the cache and later requests carry the user's id.
                        BuildConfigBase.USER_ID = AppCache.User.userId
                    } else {
                        MLog.e("绑定微信失败：接口数据异常-accessKey返回为空")
                    }
                    doNextStep()
                }

                // A failure shows a toast with the message and code and logs them. doNextStep is
                // not called here, so StepAdSdkInit does not run from this path.
                override fun onFailed(errorCode: Int, errorInfo: String) {
                    MToast.show("${errorInfo}[${errorCode}]")
                    MLog.e("绑定微信失败:errorCode:$errorCode errorInfo:${errorInfo}")
                }
            })
        } else {
            doNextStep()
        }
    }

    override fun doNextStep() {
        super.doNextStep()
        StepAdSdkInit(weakActivity).doStep()
    }

    fun setWechatCode(wechatAuthCode: String?): StepBindWechat {
        this.wechatAuthCode = wechatAuthCode
        return this
    }

    override fun getStepName(): String? {
        return StepBindWechat::class.simpleName
    }
}
