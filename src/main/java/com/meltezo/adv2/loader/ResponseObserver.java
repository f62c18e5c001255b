/*
 * RxJava Observer adapter that routes onNext to onSuccess and onError to onFailure. It dismisses
 * an optional loading Dialog when the stream ends, by either error or completion.
 */
package com.meltezo.adv2.loader;

import android.app.Dialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 接口结果：onSuccess / onFailure，结束时关闭加载框（可为空）
 */
public abstract class ResponseObserver<T> implements Observer<T> {
    private final Dialog loading;

    public ResponseObserver(Dialog loading) {
        this.loading = loading;
    }

    public abstract void onSuccess(T data);

    public abstract void onFailure(Throwable e);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        // onSuccess runs before completion, so the dialog is still showing while it executes.
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // Dismissal comes first, so onFailure runs with the dialog already closed.
        dismiss();
        onFailure(e);
    }

    @Override
    public void onComplete() {
        dismiss();
    }

    private void dismiss() {
        // A null dialog is allowed, and one already closed is left alone.
        if (loading != null && loading.isShowing()) loading.dismiss();
    }
}
