package com.meltezo.adv2.loader.convert;

import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.meltezo.base.sdk.util.GsonUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson 转换：请求体写成 JSON，响应体按类型读出
 */
public class MeltezoGsonConverterFactory extends Converter.Factory {
    private static final MediaType JSON = MediaType.get("application/json; charset=UTF-8");

    public static MeltezoGsonConverterFactory create() {
        return new MeltezoGsonConverterFactory();
    }

    /**
     * 要求服务器按 JSON 回复，本转换器只读 JSON
     */
    public Interceptor getCustomIntercepter() {
        return chain -> chain.proceed(chain.request().newBuilder().header("Accept", "application/json").build());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = GsonUtils.gson().getAdapter(TypeToken.get(type));
        return body -> {
            try {
                return adapter.fromJson(body.charStream());
            } finally {
                body.close();
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return value -> RequestBody.create(JSON, GsonUtils.toJSONString(value));
    }
}
