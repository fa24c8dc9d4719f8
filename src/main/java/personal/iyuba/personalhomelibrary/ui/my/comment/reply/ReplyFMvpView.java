/*
 * Callbacks for the reply and agree lists: first and later pages of text replies, the same pair
 * for picture comments (DoingComment), the agree list, messages, and the refresh indicator.
 */
package personal.iyuba.personalhomelibrary.ui.my.comment.reply;

import com.zaldenix.module.mvp.MvpView;
import java.util.List;
import personal.iyuba.personalhomelibrary.data.model.DoingAgreeItem;
import personal.iyuba.personalhomelibrary.data.model.DoingComment;
import personal.iyuba.personalhomelibrary.data.model.ReplyListInfo;

public interface ReplyFMvpView extends MvpView {
    void onSuccess(List<ReplyListInfo.ReplyBean> replyBeen);
    void onSuccessPic(List<DoingComment> replyBeen);
    void onMoreLoaded(List<ReplyListInfo.ReplyBean> replyBeen);
    void onMoreLoadedPic(List<DoingComment> replyBeen);
    void onSuccessAgreeList(List<DoingAgreeItem> replyBeen);
    void showMessage(String msg);
    void setRefreshing(boolean refreshing);
}
