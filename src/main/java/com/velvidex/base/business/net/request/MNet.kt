/*
 * Posts form requests to the app server and turns the JSON envelope into a typed result on the
 * main thread. bindWechat sends the code to user/bindWechat. post enqueues the call on the ad
 * SDK's shared client and host, reads the body on the callback thread, and hands parsing and the
 * callback to the main looper.
 */
package com.velvidex.base.business.net.request

import android.os.Handler
import android.os.Looper
import com.meltezo.adv2.helper.Api
import com.meltezo.base.sdk.util.GsonUtils
import com.velvidex.base.business.net.bean.BindWechat
import com.velvidex.base.library.callback.MCallbackNet
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * app服务器接口；回答为 {"status":200,"message":..,"data":..}
 */
object MNet {
    private val main = Handler(Looper.getMainLooper())

    fun bindWechat(code: String?, callback: MCallbackNet<BindWechat>) {
        // A null code is sent as an empty field rather than left out.
        val body = FormBody.Builder().add("code", code ?: "").build()
        post("user/bindWechat", body, BindWechat::class.java, callback)
    }

    private fun <T> post(path: String, body: FormBody, type: Class<T>, callback: MCallbackNet<T>) {
        val request = Request.Builder().url(Api.getHost() + path).post(body).build()
        Api.CLIENT.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                main.post { callback.onFailed(-1, e.message ?: "network error") }
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is read and the response closed on the network thread; only the text
                // moves to the main thread.
                val text = response.body()?.string() ?: ""
                response.close()
                main.post {
                    try {
                        val json = JSONObject(text)
                        // A missing status falls back to the HTTP code, so an HTTP 200 reply with
                        // no status field but a data object still succeeds.
                        val status = json.optInt("status", response.code())
                        val data = json.optJSONObject("data")
                        // Success needs status 200 and an object under data. Status 200 with data
                        // null or a plain string calls onFailed(200, message).
                        if (status == 200 && data != null) {
                            callback.onSuccess(GsonUtils.toModel(data.toString(), type))
                        } else {
                            callback.onFailed(status, json.optString("message"))
                        }
                    } catch (e: Exception) {
                        // Non-JSON text and Gson mapping errors both end here, with the HTTP code.
                        callback.onFailed(response.code(), "bad answer: ${e.message}")
                    }
                }
            }
        })
    }
}
