/*
 * Callbacks from MessagePresenter to the conversations screen: toasts, the spinner and end-of-list
 * flag, the first or a further page, a finished share with its id, and a doing action's result.
 */
package personal.iyuba.personalhomelibrary.ui.message;

import com.zaldenix.module.mvp.MvpView;
import java.util.List;
import personal.iyuba.personalhomelibrary.data.model.ChatListBean;
import personal.iyuba.personalhomelibrary.data.model.DoingHandleResult;

public interface MessageMvpView extends MvpView {
    void showToast(String message);
    void setSwipeRefreshing(boolean refreshing);
    void setRecyclerEndless(boolean endless);
    void onLatestLoaded(List<ChatListBean.MessageUser> list);
    void onMoreLoaded(List<ChatListBean.MessageUser> list, int currentPage);
    void onSendMessageLetterSuccess(int result, String waId);
    void doingHandle(DoingHandleResult result, int mode);
}
