/*
 * Records one ad request's trail as steps joined by >, along with a result code and message; every
 * setter returns this so calls can be chained. dumpAndReportLog writes a debug line and hands the
 * session to LogReportManager, which drops it until init has run.
 */
package com.meltezo.base.sdk.log;

import android.util.Log;

/**
 * 一次广告请求的路径与结果，结束时写日志并上报
 */
public class AdSession {
    private final StringBuilder path = new StringBuilder();
    private int code;
    private String msg = "";

    public AdSession pathAppend(String step) {
        // Example: appending load and then show yields load>show, with no separator before the
        // first step.
        if (path.length() > 0) path.append(">");
        path.append(step);
        return this;
    }

    public AdSession code(int code) {
        this.code = code;
        return this;
    }

    public AdSession msg(String msg) {
        this.msg = msg;
        return this;
    }

    public AdSession codeMsg(int code, String msg) {
        return code(code).msg(msg);
    }

    public String getPath() {
        return path.toString();
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void dumpAndReportLog() {
        Log.d("AdSession", "path=" + path + " code=" + code + " msg=" + msg);
        LogReportManager.getInstance().report(this);
    }
}
