/*
 * Callbacks for a paged comment list: swipe and endless-scroll switches, a wait dialog, toasts,
 * the first and later pages, and credit added after a share.
 */
package personal.iyuba.personalhomelibrary.ui.my.comment;

import com.zaldenix.module.mvp.MvpView;
import java.util.List;
import personal.iyuba.personalhomelibrary.data.model.CommentDataBean;

public interface MyCommentMvpView extends MvpView {
    void setSwipe(boolean enable);
    void setRecyclerEndless(boolean enable);
    void setWaitDialog(boolean show);
    void showToast(String words);
    void onLatestLoaded(List<CommentDataBean> data);
    void onMoreLoaded(List<CommentDataBean> data, int pageNum);
    void onShareCreditAdded(int credit, int totalCredit);
}
