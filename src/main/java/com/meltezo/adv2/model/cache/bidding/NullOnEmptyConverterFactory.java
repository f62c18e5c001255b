/*
 * A Retrofit factory that wraps whichever response-body converter comes after it in the list.
 * Bodies reporting a content length of exactly zero become null, and all others go to that
 * delegate, so it must be registered before the converter it wraps.
 */
package com.meltezo.adv2.model.cache.bidding;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 空响应体转成 null，其余交给下一个转换器
 */
public class NullOnEmptyConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        final Converter<ResponseBody, ?> delegate = retrofit.nextResponseBodyConverter(this, type, annotations);
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody body) throws IOException {
                // A body of unknown length reports -1 and still goes to the delegate; only an
                // explicit zero is mapped to null.
                return body.contentLength() == 0 ? null : delegate.convert(body);
            }
        };
    }
}
