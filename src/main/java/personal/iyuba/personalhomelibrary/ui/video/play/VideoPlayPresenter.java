/*
 * Fetches a feed's FeedInfo for the player and reports it, or a fixed toast on failure, only while
 * a view is attached. clickDoing separately records a read for the current user. Both
 * subscriptions go into mDisposables.
 */
package personal.iyuba.personalhomelibrary.ui.video.play;

import com.zaldenix.module.toolbox.RxUtil;
import com.zaldenix.module.user.IyuUserManager;

import personal.iyuba.personalhomelibrary.ui.base.DisposingPresenter;

import timber.log.Timber;

/** A played video: its feed's file, and its read count (type 3). */
public class VideoPlayPresenter extends DisposingPresenter<VideoPlayMvpView> {
    public void getFeedInfo(int feedId) {
        mDisposables.add(mDataManager.getFeedInfo(feedId)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(info -> {
                    if (isViewAttached()) {
                        getMvpView().onFeedInfoLoaded(info);
                    }
                }, throwable -> {
                    if (isViewAttached()) {
                        getMvpView().showToast("获取视频失败");
                    }
                }));
    }

    public void clickDoing(int feedId) {
        // Fire and forget: the result is dropped and errors are only logged, so the view never
        // hears of this call.
        mDisposables.add(mDataManager.doingHandle(feedId, IyuUserManager.getInstance().getUserId(), 3)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(result -> {
                }, Timber::e));
    }
}
