/*
 * Sends the request that adds or removes a collected word and passes the server's reply to the
 * caller's callback. The request runs on a new background thread, and both callback methods run on
 * the Android main thread, so they may update views. The returned Disposable is the caller's only
 * way to cancel, and once it is disposed no callback arrives.
 */
package com.zaldenix.CET4bible.model;

import com.zaldenix.CET4bible.model.bean.BaseBean;
import com.zaldenix.CET4bible.net.PassThroughRequestFactory;
import com.zaldenix.CET4bible.view.Cet4WordContentContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Adds a word to or removes it from the collection on the server, for a word content view.
 */
public class Cet4WordContentModel implements Cet4WordContentContract.Cet4WordContentModel {
    @Override
    public Disposable updateWordCollect(String userId, String wordId, String type, String appId, final Cet4WordContentContract.CollectCallback collectCallback) {
        // The four string arguments go unchanged to the collect endpoint; nothing here checks or
        // converts them.
        return PassThroughRequestFactory.getCollect().updateWordCollect(userId, wordId, type, appId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<String>>() {
                    @Override
                    public void accept(BaseBean<String> bean) throws Exception {
                        collectCallback.success(bean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The callback gets a new Exception wrapping the original Throwable, so
                        // getCause() gives the real network or parsing failure.
                        collectCallback.error(new Exception(throwable));
                    }
                });
    }
}
