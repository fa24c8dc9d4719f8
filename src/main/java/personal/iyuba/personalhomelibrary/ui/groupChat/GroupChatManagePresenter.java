/*
 * Runs the group management requests through DataManager and reports their results to an attached
 * GroupChatManageMVPView. Every request method first disposes mDisposable and then stores its own
 * subscription there, so only one request is followed at a time and starting a new one drops the
 * earlier result. Each callback checks isViewAttached before touching the view. detachView also
 * disposes the pending request, so late results are dropped. Errors are logged with Timber and
 * shown as a toast.
 */
package personal.iyuba.personalhomelibrary.ui.groupChat;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import personal.iyuba.personalhomelibrary.data.DataManager;
import personal.iyuba.personalhomelibrary.data.model.GroupInfo;
import personal.iyuba.personalhomelibrary.data.model.NotifyBean;

import timber.log.Timber;

public class GroupChatManagePresenter extends BasePresenter<GroupChatManageMVPView> {

    private final DataManager mDataManager;
    /**
     * Holds the one request in flight; each request method replaces it and detachView disposes it.
     */
    private Disposable mDisposable;

    public GroupChatManagePresenter() {
        mDataManager = DataManager.getInstance();
    }

    @Override
    public void detachView() {
        // Disposing first ends any pending request before the view is detached.
        RxUtil.dispose(mDisposable);
        super.detachView();
    }

    public void getGroupInfo(int userId, int groupId) {
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.getGroupInfo(userId, groupId)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<GroupInfo>() {
                    @Override
                    public void accept(GroupInfo groupInfo) throws Exception {
                        if (isViewAttached()) {
                            // A reply with isSuccess false never reaches getGroupInfo on the view;
                            // only a message is shown.
                            if (groupInfo.isSuccess){
                                getMvpView().getGroupInfo(groupInfo);
                            }else {
                                getMvpView().showMessage("暂无数据!");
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

    /** Joins the group; on success the view shows it again as a member. */
    public void joinGroup(int userId, int groupId) {
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.enterGroup(String.valueOf(groupId), userId)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(group -> {
                    if (isViewAttached()) {
                        getMvpView().joinSuccess();
                    }
                }, throwable -> {
                    Timber.e(throwable);
                    if (isViewAttached()) {
                        getMvpView().showMessage("加入失败!");
                    }
                });
    }

    public void logoutGroup(int userId, int groupId) {
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.exitGroup(userId, groupId)
                .compose(RxUtil.applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        isViewAttached();
                    }
                }))
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isSuccess) throws Exception {
                        if (isViewAttached()) {
                            // Only a true reply from exitGroup reaches logoutSuccess; false shows
                            // a failure message.
                            if (isSuccess) {
                                getMvpView().logoutSuccess();
                            } else {
                                getMvpView().showMessage("退出失败!");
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
     * type goes to DataManager unchanged, and isNotify only decides which success message is
     * shown.
     */
    public void editNotify(int userId, int groupId, String content, int type, boolean isNotify) {
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.editNotify(userId, groupId, content, type)
                .compose(RxUtil.applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        isViewAttached();
                    }
                }))
                .subscribe(new Consumer<NotifyBean>() {
                    @Override
                    public void accept(NotifyBean notifyBean) throws Exception {
                        if (isViewAttached()) {
                            if (notifyBean != null) {
                                // For notification edits, notifyFlg 0 reports notifications turned
                                // off and any other value reports them turned on; other edits
                                // report a nickname change. In both cases editNotifySuccess
                                // receives the bean, while a null bean only shows a failure
                                // message.
                                if (isNotify){
                                    if (notifyBean.notifyFlg == 0){
                                        getMvpView().showMessage("已关闭群通知!");
                                    }else {
                                        getMvpView().showMessage("已开启群通知!");
                                    }
                                }else {
                                    getMvpView().showMessage("修改昵称成功!");
                                }
                                getMvpView().editNotifySuccess(notifyBean);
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
