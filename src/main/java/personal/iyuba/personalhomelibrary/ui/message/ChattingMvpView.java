/*
 * Callbacks from ChattingPresenter to the chat screen: loaded pages, the spinner and wait dialog,
 * toasts, a finished send, a compressed picture to send, a finished withdraw and a member list.
 */
package personal.iyuba.personalhomelibrary.ui.message;

import com.zaldenix.module.mvp.MvpView;
import java.io.File;
import personal.iyuba.personalhomelibrary.data.model.AtBean;
import personal.iyuba.personalhomelibrary.data.model.MessageBean;
import java.util.List;

public interface ChattingMvpView extends MvpView {
    void onMessageLettersRefreshed(List<MessageBean> messages, int pageNum, boolean scrollToLast);
    void setRefreshing(boolean refreshing);
    void showMessage(String message);
    void setWaitDialog(boolean show);
    void onSendMessageLetterSuccess(Integer result);
    void onCompressSucceed(File file);
    void withDrawSuccess(int position);
    void onMessageUserList(List<AtBean> atIds);
}
