/*
 * Makes the server call that adds or removes a collected word from the word detail screen. The
 * request runs on a new background thread and the reply comes back on the main thread through a
 * WordDetailPassThroughContract.Callback. The returned Disposable cancels the request.
 */
package com.zaldenix.CET4bible.model;

import com.zaldenix.CET4bible.model.bean.BaseBean;
import com.zaldenix.CET4bible.net.PassThroughRequestFactory;
import com.zaldenix.CET4bible.view.WordDetailPassThroughContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Adds a word to or removes it from the collection on the server, for the word detail screen.
 */
public class WordDetailPassThroughModel implements WordDetailPassThroughContract.WordDetailPassThroughModel {
    @Override
    public Disposable updateWordCollect(String userId, String wordId, String type, String appId, final WordDetailPassThroughContract.Callback callback) {
        return PassThroughRequestFactory.getCollect().updateWordCollect(userId, wordId, type, appId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<String>>() {
                    @Override
                    public void accept(BaseBean<String> bean) throws Exception {
                        // success gets the reply whatever its result code; BaseBean's result
                        // string shows whether the server accepted the change.
                        callback.success(bean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The callback receives a new Exception with the original failure as its
                        // cause.
                        callback.error(new Exception(throwable));
                    }
                });
    }
}
