/*
 * Singleton that builds one Retrofit instance on the base host, with the RxJava2 call adapter and
 * the custom Gson converter, and creates service proxies from it. Its client comes from
 * Api.CLIENT.newBuilder, so it shares that client's connection pool but adds the converter's
 * Accept-header interceptor.
 */
package com.meltezo.adv2.loader.bid;

import com.meltezo.adv2.helper.Api;
import com.meltezo.adv2.loader.convert.MeltezoGsonConverterFactory;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 中台接口的 Retrofit
 */
public class BADApiServiceManager {
    private static final BADApiServiceManager INSTANCE = new BADApiServiceManager();
    private final Retrofit retrofit;

    private BADApiServiceManager() {
        MeltezoGsonConverterFactory factory = MeltezoGsonConverterFactory.create();
        // The base URL is read once here, so later changes to meltezo.host do not affect this
        // instance.
        retrofit = new Retrofit.Builder()
                .client(Api.CLIENT.newBuilder().addInterceptor(factory.getCustomIntercepter()).build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(factory)
                .baseUrl(Api.getGuiYinHost())
                .build();
    }

    public static BADApiServiceManager instance() {
        return INSTANCE;
    }

    public <T> T getApiService(Class<T> service) {
        // Retrofit.create builds a new proxy on each call.
        return retrofit.create(service);
    }
}
