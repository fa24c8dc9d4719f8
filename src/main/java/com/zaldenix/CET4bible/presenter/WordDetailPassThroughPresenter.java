/*
 * Updates a word's collected state through WordDetailPassThroughModel and notifies the view with
 * the word id and type on success. Requests are tracked in a CompositeDisposable that
 * clearDisposable empties.
 */
package com.zaldenix.CET4bible.presenter;

import com.zaldenix.CET4bible.model.WordDetailPassThroughModel;
import com.zaldenix.CET4bible.model.bean.BaseBean;
import com.zaldenix.CET4bible.view.WordDetailPassThroughContract;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.net.UnknownHostException;

public class WordDetailPassThroughPresenter implements WordDetailPassThroughContract.WordDetailPassThroughPresenter {
    private WordDetailPassThroughModel wordDetailPassThroughModel;
    private WordDetailPassThroughContract.WordDetailPassThroughView view;
    /**
     * clear() disposes pending requests but keeps the container reusable, so updateWordCollect can
     * still be called after clearDisposable.
     */
    private CompositeDisposable compositeDisposable;

    public WordDetailPassThroughPresenter(WordDetailPassThroughContract.WordDetailPassThroughView view) {
        this.view = view;
        wordDetailPassThroughModel = new WordDetailPassThroughModel();
        compositeDisposable = new CompositeDisposable();
    }

    @Override
    public void clearDisposable() {
        compositeDisposable.clear();
    }

    @Override
    public void updateWordCollect(String userid, String wordid, String type, String appid) {
        Disposable disposable = wordDetailPassThroughModel.updateWordCollect(userid, wordid, type, appid, new WordDetailPassThroughContract.Callback() {
            @Override
            public void success(BaseBean<String> baseBean) {
                // Only result "1" reaches the view, and other results produce no feedback. wordid
                // must parse as an int.
                if (baseBean.getResult().equals("1")) {
                    view.wordCollect(Integer.parseInt(wordid),type);
                }
            }

            @Override
            public void error(Exception e) {
                // Unknown-host failures show a timeout toast; other errors are dropped.
                if (e instanceof UnknownHostException) {
                    view.toast("请求超时");
                }
            }
        });
        compositeDisposable.add(disposable);
    }
}
