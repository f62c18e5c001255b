/*
 * OkHttp interceptor that stamps a fixed set of headers, collected through its Builder, onto every
 * outgoing request. The headers go into a copy made with newBuilder, leaving the original Request
 * object unchanged.
 */
package com.meltezo.adv2.loader;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 给每个请求加上公共请求头
 */
public class HttpCommonInterceptor implements Interceptor {
    /**
     * LinkedHashMap keeps insertion order, so headers are applied in the order they were added.
     */
    private final Map<String, String> headerParams = new LinkedHashMap<>();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        for (Map.Entry<String, String> entry : headerParams.entrySet()) {
            // header() replaces any same-named header the request already had rather than adding a
            // second value.
            builder.header(entry.getKey(), entry.getValue());
        }
        return chain.proceed(builder.build());
    }

    public static class Builder {
        private final HttpCommonInterceptor interceptor = new HttpCommonInterceptor();

        /**
         * 空值不加；同名的后一个值覆盖前一个
         */
        public Builder addHeaderParams(String key, String value) {
            // Mutates the interceptor being built; build returns that same instance, so calls made
            // after build still change it.
            if (value != null) interceptor.headerParams.put(key, value);
            return this;
        }

        public Builder addHeaderParams(String key, int value) {
            // Ints are stored as decimal text, e.g. 42 becomes "42".
            return addHeaderParams(key, String.valueOf(value));
        }

        public HttpCommonInterceptor build() {
            return interceptor;
        }
    }
}
