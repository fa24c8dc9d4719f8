/*
 * Fetches a headline's like count together with the user's own like, sends a like and then fetches
 * the counts again, and loads the stream ad types, all through the data manager that AVPresenter
 * provides. Each request goes through RxUtil's io scheduler composer and logs failures with
 * Timber. Results reach the view only while it is still attached.
 */
package com.zaldenix.headlinelibrary.ui.content;

import com.zaldenix.headlinelibrary.IHeadlineManager;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.module.toolbox.RxUtil;

import timber.log.Timber;

/**
 * The video screen's presenter: study records, likes and the stream ad types.
 */
public class VideoPresenter extends AVPresenter<VideoMvpView> {

    public void getLikeInfo(Headline headline, int uid) {
        mDataManager.getLikeCounts(IHeadlineManager.appId, headline.type, uid)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(info -> {
                    if (isViewAttached()) {
                        getMvpView().onLikeInfoUpdated(headline, info.myagree, info.AgreeCount);
                    }
                }, Timber::e);
    }

    /**
     * On success the counts are not changed locally; getLikeInfo reloads them, so the view gets
     * both the new total and the user's own like flag from the server.
     */
    public void giveFive(Headline headline, String action, int uid) {
        mDataManager.giveFive(IHeadlineManager.appId, headline.type, headline.id, uid)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(result -> getLikeInfo(headline, uid), Timber::e);
    }

    public void getStreamType(int uid) {
        mDataManager.getStreamType(uid)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(info -> {
                    if (isViewAttached()) {
                        getMvpView().onStreamTypesLoaded(info.getTypes());
                    }
                }, Timber::e);
    }
}
