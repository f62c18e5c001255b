/*
 * Central place for the server base URL and a single shared OkHttpClient, plus a fire-and-forget
 * JSON POST used for reports. The host is read from the meltezo.host system property on each
 * getHost call, so changing the property affects the next request built.
 */
package com.meltezo.adv2.helper;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;

/**
 * 服务器地址：系统属性 meltezo.host，默认本机的替身服务器
 */
public class Api {
    public static final String HOST_PROPERTY = "meltezo.host";
    /**
     * 一个客户端共用连接池：上报、配置、app接口都用它
     */
    public static final OkHttpClient CLIENT = new OkHttpClient();

    public static String getHost() {
        // Falls back to a local default when the property is unset. A missing trailing slash is
        // added so relative paths can be appended, e.g. getHost() + "report/hit" keeps the
        // separator.
        String host = System.getProperty(HOST_PROPERTY, "http://127.0.0.1:8360/");
        return host.endsWith("/") ? host : host + "/";
    }

    public static String getBpApiHost() {
        // Both alternate hosts resolve to the same base as getHost.
        return getHost();
    }

    public static String getGuiYinHost() {
        return getHost();
    }

    /**
     * 在 OkHttp 的线程上 POST 一条 JSON 上报
     */
    public static void post(String path, String json) {
        Request request = new Request.Builder()
                .url(getHost() + path)
                .post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), json))
                .build();
        // enqueue runs the call on OkHttp's dispatcher threads, so the caller returns immediately
        // and never learns the outcome.
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ALog.d("adSdk report failed " + path, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing the response releases the connection back to the pool; the body is never
                // read.
                response.close();
            }
        });
    }
}
