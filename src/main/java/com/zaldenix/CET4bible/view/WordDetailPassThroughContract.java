/*
 * Declares the contract for changing a word's collected state from a word detail screen. The model
 * takes uid, appid, word and op plus a Callback and returns a Disposable. The same Callback type
 * is also used by ExceriseWordContract's model.
 */
package com.zaldenix.CET4bible.view;

import com.zaldenix.CET4bible.model.bean.BaseBean;

import io.reactivex.disposables.Disposable;

public interface WordDetailPassThroughContract {
    interface WordDetailPassThroughView {
        void toast(String msg);

        /**
         * Identifies the word by its list position and a model type string instead of a word id.
         */
        void wordCollect(int position, String modelType);
    }

    interface WordDetailPassThroughPresenter {
        void updateWordCollect(String uid, String appid, String word, String op);

        void clearDisposable();
    }

    interface WordDetailPassThroughModel {
        Disposable updateWordCollect(String uid, String appid, String word, String op, Callback callback);
    }

    interface Callback {
        void success(BaseBean<String> baseBean);

        void error(Exception e);
    }
}
