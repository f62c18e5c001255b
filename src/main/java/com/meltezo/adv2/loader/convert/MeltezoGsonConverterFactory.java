/*
 * Retrofit converter factory that decodes every response body type with the shared Gson from
 * GsonUtils. It is paired with an interceptor that asks the server for JSON through the Accept
 * header. Only response converters are provided; request bodies are left to other factories.
 */
package com.meltezo.adv2.loader.convert;

import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.meltezo.base.sdk.util.GsonUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson 转换：响应体按类型读出
 */
public class MeltezoGsonConverterFactory extends Converter.Factory {

    public static MeltezoGsonConverterFactory create() {
        return new MeltezoGsonConverterFactory();
    }

    /**
     * 要求服务器按 JSON 回复，本转换器只读 JSON
     */
    public Interceptor getCustomIntercepter() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // header() replaces any Accept header set earlier on the request.
                return chain.proceed(chain.request().newBuilder().header("Accept", "application/json").build());
            }
        };
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter is looked up once per requested type and reused for each response.
        final TypeAdapter<?> adapter = GsonUtils.gson().getAdapter(TypeToken.get(type));
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody body) throws IOException {
                try {
                    // Parses straight from the character stream instead of buffering the whole
                    // body into a String.
                    return adapter.fromJson(body.charStream());
                } finally {
                    // finally closes the body even when parsing throws, so the connection is
                    // released.
                    body.close();
                }
            }
        };
    }
}
