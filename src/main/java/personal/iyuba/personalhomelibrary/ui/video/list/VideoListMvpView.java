/*
 * Callbacks for a video list: the loaded list, messages, the swipe-refresh indicator, and a
 * deletion reported by feed id.
 */
package personal.iyuba.personalhomelibrary.ui.video.list;

import com.zaldenix.module.mvp.MvpView;
import java.util.List;
import personal.iyuba.personalhomelibrary.data.model.VideoData;

public interface VideoListMvpView extends MvpView {
    void getVideoList(List<VideoData> list);
    void showMessage(String msg);
    void setSwipeRefreshing(boolean refreshing);
    void deleteSuccess(int feedId);
}
