/*
 * Reads and changes a user's collected words through the same collect service. getWordCollect
 * returns the list inside BaseBean<List<Word2>>, and updateWordCollect returns BaseBean<String>;
 * each reports through its own callback type. Both run on a new background thread and deliver on
 * the main thread, and each returns a Disposable for cancelling.
 */
package com.zaldenix.CET4bible.model;

import com.zaldenix.CET4bible.bean.jppassthrough.Word2;
import com.zaldenix.CET4bible.model.bean.BaseBean;
import com.zaldenix.CET4bible.net.PassThroughRequestFactory;
import com.zaldenix.CET4bible.view.WordCollectionContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Reads the collected words of a user from the server, and adds or removes a collected word.
 */
public class WordCollectionModel implements WordCollectionContract.WordCollectionModel {
    @Override
    public Disposable getWordCollect(int userId, String type, int appId, final WordCollectionContract.Callback callback) {
        // userId and appId are ints here but strings in updateWordCollect, so a caller holding one
        // form must convert it to the other.
        return PassThroughRequestFactory.getCollect().getWordCollect(userId, type, appId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<List<Word2>>>() {
                    @Override
                    public void accept(BaseBean<List<Word2>> bean) throws Exception {
                        // The list is read with getT(); it stays null when the reply has no data
                        // key, and an empty list means no collected words.
                        callback.success(bean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.error(new Exception(throwable));
                    }
                });
    }

    @Override
    public Disposable updateWordCollect(String userId, String wordId, String type, String appId, final WordCollectionContract.CollectCallback callback) {
        // This is the same endpoint the word detail, quiz and word content models call, with the
        // same arguments.
        return PassThroughRequestFactory.getCollect().updateWordCollect(userId, wordId, type, appId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<String>>() {
                    @Override
                    public void accept(BaseBean<String> bean) throws Exception {
                        // The callback must check the result code, since a refused change still
                        // arrives here.
                        callback.success(bean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The original Throwable is kept as the cause.
                        callback.error(new Exception(throwable));
                    }
                });
    }
}
