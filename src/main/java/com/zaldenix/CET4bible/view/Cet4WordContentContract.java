/*
 * Groups the model, callback, view and presenter interfaces for changing whether a word is
 * collected. The model's updateWordCollect returns an RxJava Disposable and reports its outcome
 * through CollectCallback as a BaseBean<String> or an Exception. The view then gets either a toast
 * message or collectComplete with the word id and an int mode.
 */
package com.zaldenix.CET4bible.view;

import com.zaldenix.CET4bible.model.bean.BaseBean;

import io.reactivex.disposables.Disposable;

public interface Cet4WordContentContract {

    interface Cet4WordContentModel {
        Disposable updateWordCollect(String userId, String apptenantId, String wordId, String operation, CollectCallback collectCallback);
    }

    interface CollectCallback {
        void success(BaseBean<String> baseBean);

        void error(Exception e);
    }

    interface Cet4WordContentView {
        void toast(String message);

        void collectComplete(String wordId, int mode);
    }

    interface Cet4WordContentPresenter {
        void clearDisposable();

        void updateWordCollect(String userId, String apptenantId, String wordId, String operation);
    }
}
