/*
 * Callbacks for managing members: the loaded list, removal of one user or several users by id, and
 * an edited nickname together with a position.
 */
package personal.iyuba.personalhomelibrary.ui.groupChat.EditGroupInfo;

import com.zaldenix.module.mvp.MvpView;
import java.util.ArrayList;
import java.util.List;
import personal.iyuba.personalhomelibrary.data.model.MemberBean;
import personal.iyuba.personalhomelibrary.data.model.NickNameBean;

public interface MemberManageMVPView extends MvpView {
    void showMessage(String message);
    void getMemberList(List<MemberBean> data);
    void deleteSuccess(int userId);
    void deleteSuccess(ArrayList<Integer> uids);
    void editNotifySuccess(NickNameBean nickNameBean, int position);
}
