/*
 * Runs member-management requests through DataManager (load the member list, delete one or several
 * members, change a member's group nickname) and reports results to the attached
 * MemberManageMVPView. Every request stores its subscription in the single mDisposable and
 * disposes the previous one first. Starting any request therefore cancels whichever one is still
 * pending, and detachView cancels the last. Each chain goes through RxUtil.applySingleIoScheduler,
 * and each callback checks isViewAttached before touching the view. Every error is logged with
 * Timber and shown as the same generic retry message.
 */
package personal.iyuba.personalhomelibrary.ui.groupChat.EditGroupInfo;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import personal.iyuba.personalhomelibrary.data.DataManager;
import personal.iyuba.personalhomelibrary.data.model.MemberBean;
import personal.iyuba.personalhomelibrary.data.model.NickNameBean;

import timber.log.Timber;

public class MemberManagePresenter extends BasePresenter<MemberManageMVPView> {
    private Disposable mDisposable;
    private final DataManager mDataManager;

    public MemberManagePresenter() {
        mDataManager = DataManager.getInstance();
    }

    @Override
    public void detachView() {
        // Cancels the pending request before detaching; the callbacks also check isViewAttached,
        // so nothing reaches a detached view.
        RxUtil.dispose(mDisposable);
        super.detachView();
    }


    /**
     * 获取全部成员列表
     *
     * @param userId
     * @param groupId
     */
    public void getMemberList(int userId, int groupId) {
        // Cancels any earlier request, including a pending delete or nickname edit, whose result
        // will then never reach the view.
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.getMemberList(userId, groupId)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<List<MemberBean>>() {
                    @Override
                    public void accept(List<MemberBean> memberBean) throws Exception {
                        // An empty list is ignored silently: the view gets neither data nor a
                        // message.
                        if (isViewAttached()&&memberBean.size()>0) {
                            getMvpView().getMemberList(memberBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().showMessage("获取数据失败，请稍后再试!");
                        }
                    }
                });
    }

    /**
     * 删除成员
     * @param groupId
     * @param toUid
     * @param userId
     */
    public void deleteMember(int groupId,final int toUid, int userId) {
        RxUtil.dispose(mDisposable);
        // toUid is final so the success callback can pass the removed member's id back through
        // deleteSuccess.
        mDisposable = mDataManager.deleteMember(groupId,toUid,userId)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean statue) throws Exception {
                        if (isViewAttached()) {
                            if (statue) {
                                getMvpView().deleteSuccess(toUid);
                            } else {
                                getMvpView().showMessage("删除失败!");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().showMessage("获取数据失败，请稍后再试!");
                        }
                    }
                });
    }
    /**
     * 删除成员
     * @param groupId
     * @param toUid
     * @param userId
     */
    public void deleteMembers(int groupId, final ArrayList<Integer> toUid, int userId) {
        RxUtil.dispose(mDisposable);
        // Follows the same flow as deleteMember but removes every id in one call; on success the
        // whole id list goes to the list form of deleteSuccess.
        mDisposable = mDataManager.deleteMembers(groupId,toUid,userId)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean statue) throws Exception {
                        if (isViewAttached()) {
                            if (statue) {
                                getMvpView().deleteSuccess(toUid);
                            } else {
                                getMvpView().showMessage("删除失败!");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().showMessage("获取数据失败，请稍后再试!");
                        }
                    }
                });
    }

    /**
     * 修改群昵称
     * @param userId
     * @param groupId
     */
    public void editNotify(int userId, int groupId, String nickName, int toUid, int position) {
        RxUtil.dispose(mDisposable);
        // The caller's id goes as userId and the target member's as toUid. position is not sent to
        // the server; it is handed back through editNotifySuccess so the view knows which row to
        // update.
        mDisposable = mDataManager.editNotifyAdmin(userId, groupId, nickName, toUid)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<NickNameBean>() {
                    @Override
                    public void accept(NickNameBean nickNameBean) throws Exception {
                        if (isViewAttached()) {
                            // A response counts as success only when error is null. A non-empty
                            // error is shown as is, and an empty one falls through to the generic
                            // failure text: error "" is not null, so it is not a success, and
                            // being empty it is not shown, giving "修改失败!".
                            if (nickNameBean != null && nickNameBean.error == null) {
                                getMvpView().showMessage("修改昵称成功!");
                                getMvpView().editNotifySuccess(nickNameBean,position);
                            }else if (nickNameBean.error != null && !nickNameBean.error.isEmpty()){
                                getMvpView().showMessage(nickNameBean.error);
                            } else {
                                getMvpView().showMessage("修改失败!");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().showMessage("获取数据失败，请稍后再试!");
                        }
                    }
                });
    }
}
