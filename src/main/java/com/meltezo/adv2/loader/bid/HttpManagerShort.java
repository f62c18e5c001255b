/*
 * Builds one shared Retrofit instance for bid-path service interfaces, backed by an OkHttp client
 * whose connect, read and write timeouts come from the bidding timeout config. The constructor
 * runs once through the lazy holder: it makes the converter factory, then the OkHttp client, then
 * Retrofit. When no user property is available, the client gets only the logging interceptor and
 * keeps OkHttp's own default timeouts. Otherwise it also gets the converter's interceptor, a
 * header interceptor carrying device and app fields plus an MD5 sign, and the configured timeouts.
 * Callers obtain service proxies through create.
 */
package com.meltezo.adv2.loader.bid;

import android.os.Build;
import android.util.Log;

import com.meltezo.adv2.AdSdkV2;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.helper.ALog;
import com.meltezo.adv2.helper.Api;
import com.meltezo.adv2.hit.UserProperty;
import com.meltezo.adv2.loader.HttpCommonInterceptor;
import com.meltezo.adv2.loader.convert.MeltezoGsonConverterFactory;
import com.meltezo.adv2.model.cache.bidding.NullOnEmptyConverterFactory;
import com.meltezo.adv2.utils.BStr;
import com.meltezo.adv2.utils.FileUtil;
import com.meltezo.adv2.utils.MD5Utils;
import com.meltezo.adv2.utils.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class HttpManagerShort {
    /**
     * Built once in initOkHttp and shared by every service proxy that mRetrofit creates.
     */
    private OkHttpClient mOkHttp;
    private Retrofit mRetrofit;
    private HttpLoggingInterceptor mHttpLoggingInterceptor;

    /**
     * 链接超时时间  ms
     */
    private static int DEFAULT_TIME_OUT = 1000;
    /**
     * 读数据超时时间  ms
     */
    private static int DEFAULT_READ_TIME_OUT = 1000;


    /**
     * initOkHttp must run first because initRetrofit passes mOkHttp to the builder; one converter
     * factory instance is shared so its interceptor and its converter are paired.
     */
    private HttpManagerShort() {


        MeltezoGsonConverterFactory meltezoConverterFactory = MeltezoGsonConverterFactory.create();
        //初始化OkHttp客户端
        initOkHttp(meltezoConverterFactory);
        //初始化Retrofit客户端
        initRetrofit(meltezoConverterFactory);
    }

    private void initRetrofit(MeltezoGsonConverterFactory meltezoConverterFactory) {
        // Converter factories are tried in the order added, so NullOnEmptyConverterFactory sees
        // each body before the Gson-based factory; the base URL is fixed when this runs.
        mRetrofit = new Retrofit.Builder()
                .client(mOkHttp)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(meltezoConverterFactory)
                .baseUrl(Api.getBpApiHost())
                .build();
    }

    private void initOkHttp(MeltezoGsonConverterFactory meltezoConverterFactory) {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        UserProperty property = AdSdkV2.instance().getUserProperty();

        // Each log line is URL-decoded as UTF-8 before printing; a malformed percent sequence
        // throws IllegalArgumentException, and then the raw message is logged with the error text
        // appended.
        mHttpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                try {
                    String text = URLDecoder.decode(message, "utf-8");
                    Log.d("httpmsg- ", text);
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                    Log.d("httpmsg- ", message+e.getMessage());
                }
            }
        });
        //设置的日志格式
        mHttpLoggingInterceptor.setLevel(ALog.enableDebug ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        // The level is BODY only if ALog.enableDebug is set when the client is built, otherwise
        // NONE.
        builder.addInterceptor(mHttpLoggingInterceptor);

        // With no user property, neither the header interceptor nor any timeout is set, so
        // OkHttp's defaults apply rather than DEFAULT_TIME_OUT.
        if (property == null) {
            mOkHttp = builder.build();
            return;
        }

        // SDK_INT above Q (API 30 and later) uses the OAID, older versions use the IMEI; an empty
        // result falls back to getDevice_id.
        String deviceId = Build.VERSION.SDK_INT > Build.VERSION_CODES.Q ? property.getOaid() : property.getImei();
        if (BStr.empty(deviceId)) {
            deviceId = property.getDevice_id();
        }
        // The sign is the MD5 of deviceId, app version, user id and SDK version joined with no
        // separator, in that order.
        String adSign = MD5Utils.getMd5Sum(deviceId + AdSdkV2.instance().getAppVersion() + property.getUserid() + AdSdkV2.instance().getSdkVersion());
        //通用拦截
        HttpCommonInterceptor commonInterceptor = new HttpCommonInterceptor.Builder()
                .addHeaderParams("deviceId", deviceId)
                .addHeaderParams("android_id", property.getAndroidId())
                .addHeaderParams("oaid", property.getOaid())
                .addHeaderParams("mac", property.getMac_Address())
                .addHeaderParams("brand", Build.BRAND)
                .addHeaderParams("gps", "0" + "," + "0")
                .addHeaderParams("appVersion", FileUtil.getVersionName(AdSdkV2.instance().getApplication()))
                .addHeaderParams("os", "android")
                .addHeaderParams("channel", property.getActiveChannel())
                .addHeaderParams("romVersion", Build.VERSION.RELEASE)
                .addHeaderParams("osVersion", Build.VERSION.SDK_INT)
                .addHeaderParams("appId", property.getAppid())
                .addHeaderParams("userId", property.getUserid())
                .addHeaderParams("sdkVersion", AdSdkV2.instance().getSdkVersion())
                .addHeaderParams("appVersion", AdSdkV2.instance().getAppVersion())
                .addHeaderParams("useProxy", String.valueOf(NetworkUtils.isWifiProxy(AdSdkV2.instance().getApplication())))
                .addHeaderParams("adSign", adSign)
                .build();


        // Both static fields take biddingTimeout in milliseconds, so a value of 800 gives 800 ms
        // for connect, write and read; write uses the read value.
        DEFAULT_TIME_OUT = AdConfigData.getInstance().getConfig().biddingTimeout;
        DEFAULT_READ_TIME_OUT = AdConfigData.getInstance().getConfig().biddingTimeout;
        ALog.d("adSdk bidtimerout :" + DEFAULT_TIME_OUT);
        // Application interceptors run in the order added, so the logging interceptor sees each
        // request before the common header interceptor adds its headers.
        builder
                .retryOnConnectionFailure(true)
                .addInterceptor(meltezoConverterFactory.getCustomIntercepter())
                .addInterceptor(commonInterceptor)
                .connectTimeout(DEFAULT_TIME_OUT, TimeUnit.MILLISECONDS)
                .writeTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.MILLISECONDS)
                .readTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.MILLISECONDS);


        mOkHttp = builder.build();
    }

    /**
     * The holder is initialised, and the constructor run, on the first getInstance call; JVM class
     * initialisation runs it once even under concurrent first calls, and config and user property
     * are read only then.
     */
    private static class SingletonHolder {
        private static final HttpManagerShort INSTANCE = new HttpManagerShort();
    }

    public static HttpManagerShort getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Every proxy returned here shares the single client and timeouts fixed at first use.
     */
    public <T> T create(final Class<T> service) {
        return mRetrofit.create(service);
    }

}
