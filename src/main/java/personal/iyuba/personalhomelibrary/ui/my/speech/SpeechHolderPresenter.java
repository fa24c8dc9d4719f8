/*
 * Runs a dubbing row's up-vote and title lookup through the data manager and hands the results to
 * the row's view. Both requests share one error path that logs and shows a toast, and their
 * subscriptions go into mDisposables.
 */
package personal.iyuba.personalhomelibrary.ui.my.speech;

import com.zaldenix.module.toolbox.RxUtil;

import personal.iyuba.personalhomelibrary.PersonalHomeManager;
import personal.iyuba.personalhomelibrary.data.model.SpeechListBean;
import personal.iyuba.personalhomelibrary.ui.base.DisposingPresenter;

import timber.log.Timber;

/** A dubbing's row: up-vote, and the article's title before a share. */
public class SpeechHolderPresenter extends DisposingPresenter<SpeechHolderMvpView> {
    public void upVote(SpeechListBean bean, int uid) {
        // The uid is not sent; it only comes back with the bean in onUpVoteSuccess.
        mDisposables.add(mDataManager.upVoteSpeech(bean.getId())
                .compose(RxUtil.applyCompletableIoScheduler())
                .subscribe(() -> {
                    if (isViewAttached()) {
                        getMvpView().onUpVoteSuccess(bean, uid);
                    }
                }, this::onError));
    }

    public void getVoaTitleThenShare(SpeechListBean bean) {
        // Integer.parseInt throws NumberFormatException right away, before any request, if the
        // topic id is null or not a number. The bean comes back with the loaded Voa for the share.
        mDisposables.add(mDataManager.getVoaTitle(Integer.parseInt(bean.getTopicid()), PersonalHomeManager.categoryType)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(voa -> {
                    if (isViewAttached()) {
                        getMvpView().onVoaTitleLoaded(voa, bean);
                    }
                }, this::onError));
    }

    /**
     * Shared by both requests: the log entry is always written, and the toast only while a view is
     * attached.
     */
    private void onError(Throwable throwable) {
        Timber.e(throwable);
        if (isViewAttached()) {
            getMvpView().showToast("操作失败");
        }
    }
}
