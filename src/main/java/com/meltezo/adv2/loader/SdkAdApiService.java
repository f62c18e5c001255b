/*
 * Retrofit interface for a GET to an absolute URL with caller-supplied headers; the configured
 * converter reads the response body into a map.
 */
package com.meltezo.adv2.loader;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Url;

/**
 * 广告sdk通用接口
 */
public interface SdkAdApiService {
    @GET
    Observable<HashMap<String, Object>> getRequest(@Url String url, @HeaderMap Map<String, String> headers);
}
