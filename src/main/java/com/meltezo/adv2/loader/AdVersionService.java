/*
 * Fetches the ad config from ad/config on the shared client and parses it with Gson on the OkHttp
 * thread. It then posts apply to the main looper, which stores the config in AdConfigData, logs
 * it, and passes thirdAdCacheConfig, when present, to AdCacheManagerV2 to start caching. A network
 * error, non-2xx code or parse failure only logs, leaving the previous config in place. force is
 * passed through unchanged to setCacheConfig.
 */
package com.meltezo.adv2.loader;

import android.os.Handler;
import android.os.Looper;

import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.helper.ALog;
import com.meltezo.adv2.helper.Api;
import com.meltezo.adv2.model.cache.AdCacheManagerV2;
import com.meltezo.adv2.model.task.AdConfig;
import com.meltezo.base.sdk.util.GsonUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 拉取广告配置，保存后按激励配置开始缓存
 */
public class AdVersionService {
    public static void reloadVersion(final boolean force) {
        Request request = new Request.Builder().url(Api.getHost() + "ad/config").build();
        Api.CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ALog.d("adSdk 广告配置拉取失败", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full before close, and a null body becomes "".
                String body = response.body() == null ? "" : response.body().string();
                response.close();
                // The status code stays readable after close; e.g. a 500 logs and returns without
                // touching the current config.
                if (!response.isSuccessful()) {
                    ALog.d("adSdk 广告配置拉取失败 code=" + response.code());
                    return;
                }
                final AdConfig config;
                try {
                    // Parse exceptions are caught, so a malformed body cannot crash the OkHttp
                    // thread.
                    config = GsonUtils.toModel(body, AdConfig.class);
                } catch (Exception e) {
                    ALog.d("adSdk 广告配置解析失败", e);
                    return;
                }
                // Moving to the main thread makes config replacement and cache startup run on one
                // thread, in order of arrival.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        apply(config, force);
                    }
                });
            }
        });
    }

    private static void apply(AdConfig config, boolean force) {
        // Stored first, so the cache code started below reads the new values from AdConfigData.
        AdConfigData.getInstance().setConfig(config);
        ALog.d("adSdk 广告配置拉取成功");
        config.printFilterId();
        config.dump();
        if (config.thirdAdCacheConfig != null) {
            AdCacheManagerV2.getInstance().setCacheConfig(config.thirdAdCacheConfig, force);
        }
    }
}
