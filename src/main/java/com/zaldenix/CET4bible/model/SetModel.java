/*
 * Fetches domain settings through the Retrofit DomainApi service and hands either the result or
 * the failure to a SetContract.Callback. The request runs on a new background thread, and its
 * outcome is delivered on the Android main thread.
 */
package com.zaldenix.CET4bible.model;

import com.zaldenix.CET4bible.bean.DomainBean;
import com.zaldenix.CET4bible.net.PassThroughRequestFactory;
import com.zaldenix.CET4bible.view.SetContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class SetModel implements SetContract.SetModel{
    @Override
    public Disposable getDomain(int appId, String app, String platform, final SetContract.Callback callback) {
        // The returned Disposable lets the caller cancel the request; once it is disposed, neither
        // callback method runs.
        return PassThroughRequestFactory.getDomain().getDomain(appId, app, platform)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DomainBean>() {
                    @Override
                    public void accept(DomainBean hotWordsBeen) throws Exception {
                        callback.success(hotWordsBeen);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.error((Exception) throwable);
                    }
                });
    }
}
