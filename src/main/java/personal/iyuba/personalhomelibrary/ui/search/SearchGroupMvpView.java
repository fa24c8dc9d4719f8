/*
 * Callbacks for a paged group search: messages by text or resource id, a wait dialog,
 * endless-scroll, list and hint visibility, and the first and later pages of results.
 */
package personal.iyuba.personalhomelibrary.ui.search;

import com.zaldenix.module.mvp.MvpView;
import java.util.List;
import personal.iyuba.personalhomelibrary.data.model.GroupTitle;

public interface SearchGroupMvpView extends MvpView {
    void showMessage(String message);
    void showMessage(int resId);
    void setWaitDialog(boolean show);
    void setRecyclerEndless(boolean endless);
    void setRecyclerVisible(boolean visible);
    void setHint(boolean visible);
    void onSearchDataLoaded(List<GroupTitle> result);
    void onMoreDataLoaded(List<GroupTitle> result, int currentPage);
}
