/*
 * Shows build parameters, stored as a constant string, as a key/value list in a debug tab.
 * initView builds a vertical RecyclerView with an InfoAdapter and fills it from getData. getData
 * re-decodes the constant, parses it as JSON and makes one row per key. A parse failure is logged
 * and gives an empty list.
 */
package com.velvidex.base.debug.page.tabs.info

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvidex.base.R
import com.velvidex.base.debug.page.base.BaseView
import com.velvidex.base.library.tool.MScreen
import com.velvidex.base.library.tool.log.MLog
import java.lang.ref.WeakReference
import org.json.JSONObject

/**
 * 展示Jenkins打包参数信息
 */
class JenkinsParamView(weakActivity: WeakReference<Activity>) : BaseView(weakActivity) {

    override fun initView() {
        // If the activity has been collected, no view is built.
        val activity = weakActivity.get() ?: return
        mRootView = LayoutInflater.from(activity).inflate(R.layout.debug_plugin_list, null) as ViewGroup
        val recyclerView = mRootView?.findViewById<RecyclerView>(R.id.debug_plugin_list_layout)
        val layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        recyclerView?.layoutManager = layoutManager
        val adapter = InfoAdapter(activity)
        // Gives the key column a 110dp minimum width, converted to pixels.
        adapter.keyMinWidth = MScreen.dp2px(110)
        adapter.updateData(getData())
        recyclerView?.adapter = adapter
    }

    /**
     * 获取Jenkins打包参数信息
     */
    private fun getData(): ArrayList<InfoData> {
        MLog.d(TAG, "Jenkins打包参数: $ENV")
        // Starts as an empty object, so a parse failure leaves zero rows.
        var envJO = JSONObject()
        try {
            // Reads the string's characters as ISO-8859-1 bytes and decodes them as UTF-8. Lenient
            // org.json parsing then accepts the unquoted keys and values.
            val envJS = ENV.toByteArray(Charsets.ISO_8859_1).toString(Charsets.UTF_8)
            MLog.d(TAG, "转码后Jenkins打包参数: $ENV")
            envJO = JSONObject(envJS)
        } catch (e: Exception) {
            MLog.e(TAG, "Jenkins参数异常, " + e.message)
        }
        val data = ArrayList<InfoData>()
        for (key in envJO.keys()) {
            // optString turns numbers and booleans such as 111 or false into text.
            val value = envJO.optString(key)
            data.add(InfoData(key, value, 1))
        }
        return data
    }

    override fun release() {
    }

    companion object {
        private const val TAG = "JenkinsParamView"

        // 打包时写入的Jenkins参数
        private const val ENV =
            "{init_ks_sdk_when_lock:0,BUILD_USER:group1,use_a_launch_theme:false,BRANCH:g1-jiandanxiuxian,PACKAGE_TYPE:toufang,BUILD_TYPE:release,CHANNELS:-ALIYUN_MAN_CHANNEL,version_code:111,version_name:1.1.1,STR_DESC:-,BUILD_NUMBER:962,junkcode:false,market_channel_ui:default,lib_a_include_switch:0}"
    }
}
