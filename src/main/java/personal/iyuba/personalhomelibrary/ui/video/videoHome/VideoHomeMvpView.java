/*
 * Callbacks that VideoHomeActivity implements for its presenter: refresh spinner state, the loaded
 * videos, messages as text or a resource id, and follow or unfollow results.
 */
package personal.iyuba.personalhomelibrary.ui.video.videoHome;

import com.zaldenix.module.mvp.MvpView;
import personal.iyuba.personalhomelibrary.data.model.VideoData;
import java.util.List;

public interface VideoHomeMvpView extends MvpView {
    void setSwipeRefreshing(boolean refreshing);
    void getVideoList(List<VideoData> videos);
    void showMessage(String message);
    void showMessage(int resId);
    void onFollowSuccess(Integer credits, int userId, int followedUserId);
    void onUnFollowSuccess(int userId, int followedUserId);
}
