/*
 * Singleton that posts AdSession outcomes as JSON to report/log. init must run first, because
 * report returns silently while no context is stored. Each record carries the session path, code
 * and message, the shared USER_ID, and the send time in milliseconds.
 */
package com.meltezo.base.sdk.log;

import android.content.Context;

import com.meltezo.adv2.helper.Api;
import com.meltezo.base.sdk.BuildConfigBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告日志上报
 */
public class LogReportManager {
    private static final LogReportManager INSTANCE = new LogReportManager();
    private Context context;

    public static LogReportManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Keeps the application context rather than the one passed in, so an activity given here
        // is not held by the singleton.
        this.context = context.getApplicationContext();
    }

    /**
     * 初始化之后才上报
     */
    public void report(AdSession session) {
        if (context == null) return;
        try {
            JSONObject log = new JSONObject()
                    .put("path", session.getPath())
                    .put("code", session.getCode())
                    .put("msg", session.getMsg())
                    .put("userId", BuildConfigBase.USER_ID)
                    .put("time", System.currentTimeMillis());
            Api.post("report/log", log.toString());
        } catch (JSONException e) {
            DLog.json(e.toString());
        }
    }
}
