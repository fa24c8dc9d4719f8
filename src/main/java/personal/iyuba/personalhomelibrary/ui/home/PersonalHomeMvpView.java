/*
 * Callbacks for the profile screen: the loaded header with both user ids, follow and unfollow
 * results with button enabling, the fans as rows, a saved bio, the wait dialog, toasts, errors,
 * and a Context.
 */
package personal.iyuba.personalhomelibrary.ui.home;

import com.zaldenix.module.mvp.MvpView;
import android.content.Context;
import java.util.List;
import personal.iyuba.personalhomelibrary.data.model.UserBasicInfo;

public interface PersonalHomeMvpView extends MvpView {
    void setWaitingDialog(boolean isShow);
    void onUserBasicInfoLoaded(int userId, int currentUserId, UserBasicInfo userBasicInfo);
    void showToast(String msg);
    void showError(String error);
    void setFollowClickable(boolean state);
    void onUnFollowSuccess(int userId, int currentUserId);
    void setUnFollowClickable(boolean state);
    void onFollowSuccess(int incrementedCredits, int userId, int currentUserId);
    void getFansList(List<FollowItem> data);
    void onEditSucceed();
    Context getContext();
}
