/*
 * Callbacks for the member list: getMemberList receives the loaded members and showMessage gets
 * the failure text.
 */
package personal.iyuba.personalhomelibrary.ui.groupChat.EditGroupInfo.MemberList;

import com.zaldenix.module.mvp.MvpView;
import java.util.List;
import personal.iyuba.personalhomelibrary.data.model.MemberBean;

public interface GroupMemberMvpView extends MvpView {
    void showMessage(String message);
    void getMemberList(List<MemberBean> memberBeans);
}
