/*
 * Starts the short-video screen's server calls on DataManager's shared instance and forwards each
 * result to the attached VideoMiniContentMvpView. Every success and error callback checks
 * isViewAttached first, so an answer that arrives after the view detaches is dropped. Failures of
 * the feed, credit and study-record calls are only logged. A failed doingHandle also reports its
 * type, a failed PDF lookup shows the error message, and follow and unfollow share one failure
 * callback.
 */
package com.zaldenix.headlinelibrary.ui.video;

import com.zaldenix.headlinelibrary.data.DataManager;
import com.zaldenix.headlinelibrary.data.model.StudyRecord;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import timber.log.Timber;

/**
 * The short-video screen's presenter: details, likes, follows, PDF, credits and study records.
 */
public class VideoMiniContentPresenter extends BasePresenter<VideoMiniContentMvpView> {
    private final DataManager mDataManager = DataManager.getInstance();

    public void getFeedBean(int uid, String id) {
        mDataManager.getFeedBean(uid, id).compose(RxUtil.applySingleIoScheduler())
                .subscribe(pair -> {
                    // The answer pair carries the FeedInfo first and the list of HeadlineDetail
                    // second.
                    if (isViewAttached()) getMvpView().onFeedBeanLoaded(pair.first, pair.second);
                }, Timber::e);
    }

    public void doingHandle(int type, int feedId, int uid) {
        // DataManager takes the arguments as uid, feedId, type, a different order from this
        // method's parameters.
        mDataManager.doingHandle(uid, feedId, type).compose(RxUtil.applySingleIoScheduler())
                .subscribe(info -> {
                    if (isViewAttached()) getMvpView().onDoingHandleResult(info);
                }, e -> {
                    Timber.e(e);
                    if (isViewAttached()) getMvpView().onDoingHandleFailed(type);
                });
    }

    public void getPdfPath(String id, int type, int uid) {
        mDataManager.getMiniPdf(id, type, 0).compose(RxUtil.applySingleIoScheduler())
                .subscribe(path -> {
                    if (isViewAttached()) getMvpView().onPdfPathLoaded(path);
                }, e -> {
                    // The error's message goes straight to the view as the toast text.
                    if (isViewAttached()) getMvpView().showToast(e.getMessage());
                });
    }

    public void follow(int uid, int authorId) {
        mDataManager.followAuthor(uid, authorId).compose(RxUtil.applyCompletableIoScheduler())
                .subscribe(() -> {
                    // authorId is echoed back so the view knows whose follow state changed.
                    if (isViewAttached()) getMvpView().onFollowSucceed(authorId);
                }, e -> {
                    if (isViewAttached()) getMvpView().onFollowActionFailed();
                });
    }

    public void unfollow(int uid, int authorId) {
        mDataManager.unfollowAuthor(uid, authorId).compose(RxUtil.applyCompletableIoScheduler())
                .subscribe(() -> {
                    // Same echo as in follow, so the view can tell which author was unfollowed.
                    if (isViewAttached()) getMvpView().onUnfollowSucceed(authorId);
                }, e -> {
                    if (isViewAttached()) getMvpView().onFollowActionFailed();
                });
    }

    public void addCredit(int type, int uid, int id) {
        // DataManager takes these as uid, id, type, reordered from this method's parameters.
        mDataManager.addCredit(uid, id, type).compose(RxUtil.applySingleIoScheduler())
                .subscribe(pair -> {
                    if (isViewAttached()) getMvpView().onAddCreditFinish(pair.first, pair.second);
                }, Timber::e);
    }

    public void uploadStudyRecord(StudyRecord record, String deviceId, String type) {
        mDataManager.uploadStudyRecord(record, deviceId, type).compose(RxUtil.applySingleIoScheduler())
                .subscribe(gain -> {
                    // Only a successful upload reaches the view, carrying the gain the server
                    // returned.
                    if (isViewAttached()) getMvpView().onStudyRecordUploaded(gain);
                }, Timber::e);
    }
}
