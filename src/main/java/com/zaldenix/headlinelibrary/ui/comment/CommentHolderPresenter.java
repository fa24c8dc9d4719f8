/*
 * Runs the like and translation requests for one CommentHolder through DataManager, applies
 * RxUtil's scheduler transformers, and reports back through CommentHolderMvpView. Each call
 * captures the Comment it was started for and hands it to the callback, so the holder can tell
 * whether it still shows that comment.
 */
package com.zaldenix.headlinelibrary.ui.comment;

import com.zaldenix.headlinelibrary.data.DataManager;
import com.zaldenix.headlinelibrary.data.model.Comment;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import timber.log.Timber;

public class CommentHolderPresenter extends BasePresenter<CommentHolderMvpView> {
    private final DataManager mDataManager;

    public CommentHolderPresenter() {
        mDataManager = DataManager.getInstance();
    }

    public void upVoteComment(final Comment comment, final int uid) {
        mDataManager.upVoteComment(comment.id)
                .compose(RxUtil.applyCompletableIoScheduler())
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        // The view may be detached by the time the request completes, and then the
                        // result is dropped.
                        if (isViewAttached())
                            getMvpView().onUpVoteSucceed(comment, uid);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed like is logged and, when a view is attached, reported with a
                        // toast.
                        Timber.e(throwable);
                        if (isViewAttached())
                            getMvpView().showToast("操作失败，请稍后再试!");
                    }
                });
    }

    public void translate(final Comment comment, String type) {
        mDataManager.getTranslate(comment.ShuoShuo, type)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe((Consumer<String>) result -> {
                    if (isViewAttached())
                        getMvpView().onTranslateResult(comment, result);
                }, throwable -> {
                    // A failed translation is only logged; the view gets no callback, so its text
                    // stays as it was.
                    Timber.e(throwable);
                });
    }
}
