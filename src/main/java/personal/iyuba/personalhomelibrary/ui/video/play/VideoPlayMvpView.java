/*
 * Callbacks for a video player: its loaded FeedInfo, or a toast.
 */
package personal.iyuba.personalhomelibrary.ui.video.play;

import com.zaldenix.module.mvp.MvpView;
import personal.iyuba.personalhomelibrary.data.model.FeedInfo;

public interface VideoPlayMvpView extends MvpView {
    void onFeedInfoLoaded(FeedInfo feedInfo);
    void showToast(String string);
}
