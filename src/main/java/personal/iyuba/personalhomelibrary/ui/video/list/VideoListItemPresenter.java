/*
 * Sends agree and share for a video row through the data manager's doing handler with the current
 * user's id, and returns each result with its bean and type code while a view is attached.
 * Subscriptions go into mDisposables.
 */
package personal.iyuba.personalhomelibrary.ui.video.list;

import com.zaldenix.module.toolbox.RxUtil;
import com.zaldenix.module.user.IyuUserManager;

import personal.iyuba.personalhomelibrary.data.model.VideoData;
import personal.iyuba.personalhomelibrary.ui.base.DisposingPresenter;

import timber.log.Timber;

/** A video's row: agree (type 1) and share (type 4) counts. */
public class VideoListItemPresenter extends DisposingPresenter<VideoListItemImpl> {
    public void agreeDoing(VideoData bean, int feedId) {
        handle(bean, feedId, 1);
    }

    public void shareDoing(VideoData bean, String feedId) {
        // The share feed id arrives as a string, so null or non-numeric input such as "12a" makes
        // Integer.parseInt throw NumberFormatException before any request.
        handle(bean, Integer.parseInt(feedId), 4);
    }

    private void handle(VideoData bean, int feedId, int type) {
        // Failures are only logged, so the view receives nothing.
        mDisposables.add(mDataManager.doingHandle(feedId, IyuUserManager.getInstance().getUserId(), type)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(result -> {
                    if (isViewAttached()) {
                        getMvpView().doingHandle(bean, result, type);
                    }
                }, Timber::e));
    }
}
