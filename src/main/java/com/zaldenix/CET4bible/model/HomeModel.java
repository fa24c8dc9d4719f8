/*
 * Runs two separate lookups for the home screen, each on a new background thread with its result
 * delivered on the main thread through its own callback type. getJpQQ asks the evaluate
 * pass-through service using a numeric app id, and getQQGroup asks the QQ service using a type
 * string. Neither method calls the other, so the caller decides their order. Each returns its own
 * Disposable, which cancels only that request.
 */
package com.zaldenix.CET4bible.model;

import com.zaldenix.CET4bible.model.bean.JpQQBean;
import com.zaldenix.CET4bible.model.bean.JpQQBean2;
import com.zaldenix.CET4bible.net.PassThroughRequestFactory;
import com.zaldenix.CET4bible.view.HomeContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Fetches the QQ group switch and the QQ group of this app for the home screen.
 */
public class HomeModel implements HomeContract.HomeModel {
    @Override
    public Disposable getJpQQ(int appId, final HomeContract.Callback callback) {
        // Any JpQQBean reaches success whatever its result number, so the check for 200 is left to
        // the callback.
        return PassThroughRequestFactory.getEvaluatePassThrough().getJpQQ(appId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JpQQBean>() {
                    @Override
                    public void accept(JpQQBean bean) throws Exception {
                        callback.success(bean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The callback sees a new Exception whose cause is the original Throwable.
                        callback.error(new Exception(throwable));
                    }
                });
    }

    @Override
    public Disposable getQQGroup(String type, final HomeContract.QQGroupCallback callback) {
        // success is called for any message, not only "true", so the callback decides whether to
        // go on to getJpQQ.
        return PassThroughRequestFactory.getQQApi().getQQGroup(type)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JpQQBean2>() {
                    @Override
                    public void accept(JpQQBean2 bean) throws Exception {
                        callback.success(bean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // As in getJpQQ, the original failure is kept as the cause.
                        callback.error(new Exception(throwable));
                    }
                });
    }
}
