/*
 * Callbacks for the group settings screen: the loaded info, messages, and the outcomes of
 * quitting, editing one's nickname and joining.
 */
package personal.iyuba.personalhomelibrary.ui.groupChat;

import com.zaldenix.module.mvp.MvpView;
import personal.iyuba.personalhomelibrary.data.model.NotifyBean;
import personal.iyuba.personalhomelibrary.data.model.GroupInfo;

public interface GroupChatManageMVPView extends MvpView {
    void getGroupInfo(GroupInfo groupInfo);
    void showMessage(String message);
    void logoutSuccess();
    void editNotifySuccess(NotifyBean notifyBean);
    void joinSuccess();
}
