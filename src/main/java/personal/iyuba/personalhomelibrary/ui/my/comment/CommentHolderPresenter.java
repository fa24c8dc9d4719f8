/*
 * Runs a comment row's network actions through the DataManager inherited from DisposingPresenter
 * and adds each subscription to the inherited disposables. Results go back to the view together
 * with the objects the caller passed in, so the view knows which row to change. Any failure is
 * logged and shown as a toast by onError, and translation failures also get their own callback.
 */
package personal.iyuba.personalhomelibrary.ui.my.comment;

import android.widget.ImageView;
import android.widget.TextView;

import com.zaldenix.module.toolbox.RxUtil;

import personal.iyuba.personalhomelibrary.data.model.BackBean;
import personal.iyuba.personalhomelibrary.data.model.CommentDataBean;
import personal.iyuba.personalhomelibrary.ui.base.DisposingPresenter;

import timber.log.Timber;

/** A comment's row: up-vote, translate, and a reply comment on its article. */
public class CommentHolderPresenter extends DisposingPresenter<CommentHolderMvpView> {
    public void upVote(CommentDataBean bean, int userId) {
        // Only the comment's id is sent; userId is just handed back to the view.
        mDisposables.add(mDataManager.upVoteComment(bean.getId())
                .compose(RxUtil.applyCompletableIoScheduler())
                .subscribe(() -> {
                    if (isViewAttached()) {
                        getMvpView().onUpVoteSuccess(bean, userId);
                    }
                }, this::onError));
    }

    public void translate(CommentDataBean bean, String text, String type) {
        mDisposables.add(mDataManager.getTranslate(text, type)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(result -> {
                    if (isViewAttached()) {
                        getMvpView().onTranslateSuccess(bean, result);
                    }
                }, throwable -> {
                    // The generic toast comes first, then the failure callback.
                    onError(throwable);
                    if (isViewAttached()) {
                        getMvpView().onTranslateFailed(bean);
                    }
                }));
    }

    public void translate(BackBean bean, String text, String type, TextView tvMsg, ImageView ivTranslate) {
        // The widgets are carried in the lambdas and handed back untouched, so they stay
        // referenced until the request ends or is disposed.
        mDisposables.add(mDataManager.getTranslate(text, type)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(result -> {
                    if (isViewAttached()) {
                        getMvpView().onTranslateSuccess(bean, result, tvMsg, ivTranslate);
                    }
                }, throwable -> {
                    onError(throwable);
                    if (isViewAttached()) {
                        getMvpView().onTranslateFailed(ivTranslate);
                    }
                }));
    }

    public void send(int uid, int topicId, String comment, String type, String articleTitle) {
        mDisposables.add(mDataManager.sendTextComment(uid, topicId, comment, "", articleTitle)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(result -> {
                    if (isViewAttached()) {
                        // result.second is passed on as the credit earned by the reply.
                        getMvpView().onSendCommentSuccess(result.second);
                    }
                }, this::onError));
    }

    private void onError(Throwable throwable) {
        Timber.e(throwable);
        // Skipped once the view is detached; the error is still logged.
        if (isViewAttached()) {
            getMvpView().showToast("操作失败");
        }
    }
}
