/*
 * Callbacks through which the presenter drives SimpleListActivity: the spinner, the end-of-list
 * flag, toasts, and the first or a further page of users.
 */
package personal.iyuba.personalhomelibrary.ui.home;

import com.zaldenix.module.mvp.MvpView;
import java.util.List;

public interface SimpleListMvpView extends MvpView {
    void setSwipeRefreshing(boolean refreshing);
    void onLatestLoaded(List<FollowItem> items);
    void setRecyclerEndless(boolean endless);
    void showToast(String message);
    void onMoreLoaded(List<FollowItem> items, int pageNumber);
}
