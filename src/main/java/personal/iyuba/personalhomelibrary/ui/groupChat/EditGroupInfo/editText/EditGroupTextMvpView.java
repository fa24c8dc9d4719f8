/*
 * Callbacks for editing a group's text: a toast, showing or hiding the wait dialog, and the
 * changed group data on success.
 */
package personal.iyuba.personalhomelibrary.ui.groupChat.EditGroupInfo.editText;

import com.zaldenix.module.mvp.MvpView;
import personal.iyuba.personalhomelibrary.data.remote.AiResponse;

public interface EditGroupTextMvpView extends MvpView {
    void showToast(String message);
    void setWaitDialog(boolean isShow);
    void changeSuccess(AiResponse.GroupData data);
}
