/*
 * Reports custom bidding outcomes by sending a GET to the win or loss URL supplied with the ad,
 * with price and ad-type details appended as query parameters. Requests go through
 * HttpManagerShort and SdkAdApiService on the RxJava io scheduler; results and errors are only
 * logged.
 */
package com.meltezo.adv2.model.cache.bidding;

import com.meltezo.adv2.helper.ALog;
import com.meltezo.adv2.loader.SdkAdApiService;
import com.meltezo.adv2.loader.bid.HttpManagerShort;
import com.meltezo.adv2.utils.BStr;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

import java.util.HashMap;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 自定义竞价（CTS）结果上报到广告的竞胜、竞败地址
 */
public class BiddingResultService {

    public static void reportCtsBidSucRst(String dplurl, double coefEcpm, BaseAdRequestConfig config) {
        // e.g. price 12.5, adId 9 and adType 1300 give "price=12.5&adId=9&adType=1300".
        report(dplurl, "price=" + coefEcpm + "&adId=" + config.getAdid() + "&adType=" + config.getAdType());
    }

    public static void reportCtsBidFalRst(String lpUrl, double winnerCoefEcpm, int winnerAdType, boolean isFull) {
        // isFull is written as true or false.
        report(lpUrl, "winPrice=" + winnerCoefEcpm + "&winAdType=" + winnerAdType + "&isFull=" + isFull);
    }

    private static void report(final String url, String query) {
        // When BStr.empty reports the URL as empty, nothing is sent.
        if (BStr.empty(url)) return;
        HttpManagerShort.getInstance().create(SdkAdApiService.class)
                .getRequest(url + (url.contains("?") ? "&" : "?") + query, new HashMap<>())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<HashMap<String, Object>>() {
                    @Override
                    public void accept(HashMap<String, Object> rsp) {
                        ALog.d("adSdk bid result " + url);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        ALog.d("adSdk bid result error ", e);
                    }
                });
    }
}
