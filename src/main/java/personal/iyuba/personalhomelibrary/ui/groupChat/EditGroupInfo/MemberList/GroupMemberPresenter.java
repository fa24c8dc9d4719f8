/*
 * Loads a group's members for a user and hands them to the view, or shows a failure message. The
 * request joins the shared disposables, so detaching cancels it. The isViewAttached checks cover
 * replies that come back after the view has detached.
 */
package personal.iyuba.personalhomelibrary.ui.groupChat.EditGroupInfo.MemberList;

import com.zaldenix.module.toolbox.RxUtil;

import personal.iyuba.personalhomelibrary.ui.base.DisposingPresenter;

import timber.log.Timber;

public class GroupMemberPresenter extends DisposingPresenter<GroupMemberMvpView> {
    public void getMemberList(int uid, int groupId) {
        mDisposables.add(mDataManager.getMemberList(uid, groupId)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(members -> {
                    if (isViewAttached()) {
                        getMvpView().getMemberList(members);
                    }
                }, throwable -> {
                    Timber.e(throwable);
                    if (isViewAttached()) {
                        getMvpView().showMessage("获取成员失败");
                    }
                }));
    }
}
