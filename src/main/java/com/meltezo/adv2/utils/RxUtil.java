/*
 * Supplies a transformer for compose that subscribes upstream on the io scheduler and delivers
 * results on the Android main thread. Each call returns a new transformer.
 */
package com.meltezo.adv2.utils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 子线程请求，主线程回调
 */
public class RxUtil {

    public static <T> ObservableTransformer<T, T> schedulerHelper() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
