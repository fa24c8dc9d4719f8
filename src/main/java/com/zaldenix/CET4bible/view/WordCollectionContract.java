/*
 * Declares the contract for a word collection screen that lists collected words page by page and
 * can change a word's collected state. Each model call returns a Disposable. Listing reports a
 * BaseBean<List<Word2>> through Callback, and updating reports a BaseBean<String> through
 * CollectCallback.
 */
package com.zaldenix.CET4bible.view;

import com.zaldenix.CET4bible.bean.jppassthrough.Word2;
import com.zaldenix.CET4bible.model.bean.BaseBean;

import io.reactivex.disposables.Disposable;

import java.util.List;

public interface WordCollectionContract {
    interface WordCollectionView {
        void toast(String message);

        void getWordCollect(List<Word2> list);

        /**
         * Carries the word id with an int collect flag, so the view can mark which entry changed.
         */
        void collectComplete(String wordId, int collect);
    }

    interface WordCollectionPresenter {
        /**
         * Takes apptenantId as an int here, while updateWordCollect takes it as a String.
         */
        void getWordCollect(int page, String userId, int apptenantId);

        void updateWordCollect(String userId, String apptenantId, String wordId, String operation);

        void clearDisposable();
    }

    interface WordCollectionModel {
        Disposable getWordCollect(int page, String userId, int apptenantId, Callback callback);

        Disposable updateWordCollect(String userId, String apptenantId, String wordId, String operation, CollectCallback collectCallback);
    }

    interface Callback {
        void success(BaseBean<List<Word2>> baseBean);

        void error(Exception e);
    }

    interface CollectCallback {
        void success(BaseBean<String> baseBean);

        void error(Exception e);
    }
}
