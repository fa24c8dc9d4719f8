/*
 * Callbacks for a paged user search: messages by text or resource id, a wait dialog,
 * endless-scroll, list and hint visibility, result pages, and a follow result with user id and
 * credit.
 */
package personal.iyuba.personalhomelibrary.ui.search;

import com.zaldenix.module.mvp.MvpView;
import java.util.List;
import personal.iyuba.personalhomelibrary.data.model.SearchUserItem;

public interface SearchUserMvpView extends MvpView {
    void showMessage(String message);
    void showMessage(int resId);
    void setWaitDialog(boolean show);
    void setRecyclerEndless(boolean endless);
    void setRecyclerVisible(boolean visible);
    void setHint(boolean visible);
    void onSearchDataLoaded(List<SearchUserItem> result);
    void onMoreDataLoaded(List<SearchUserItem> result, int currentPage);
    void onFollowSuccess(int userId, int myCredit);
}
