/*
 * Declares the view, presenter and model for a word exercise screen that can change a word's
 * collected state. The view extends LoadingView, and the presenter is an IBasePresenter bound to
 * that view.
 */
package com.zaldenix.CET4bible.view;

import com.zaldenix.CET4bible.model.BaseModel;
import com.zaldenix.CET4bible.presenter.IBasePresenter;

import io.reactivex.disposables.Disposable;

public interface ExceriseWordContract {
    interface ExceriseWordView extends LoadingView {
        void wordCollect(int position, String modelType);
    }

    interface ExceriseWordPresenter extends IBasePresenter<ExceriseWordView> {
        void updateWordCollect(String userId, String apptenantId, String wordId, String operation);
    }

    interface ExceriseWordModel extends BaseModel {
        /**
         * Reuses WordDetailPassThroughContract.Callback, so results come back as a
         * BaseBean<String> or an Exception, and the returned Disposable allows the request to be
         * dropped.
         */
        Disposable updateWordCollect(String userId, String apptenantId, String wordId, String operation, WordDetailPassThroughContract.Callback callback);
    }
}
