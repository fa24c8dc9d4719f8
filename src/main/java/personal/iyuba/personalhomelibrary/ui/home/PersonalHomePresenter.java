/*
 * Each kind of request has its own Disposable, and starting a request disposes the previous one of
 * the same kind, so only the latest reply reaches the view. Follow and unfollow share one slot.
 * Detaching disposes all four. Every callback also checks isViewAttached. Follow, unfollow and
 * edit use a subscribe-time hook that disables a button or shows the wait dialog, and both
 * outcomes undo it.
 */
package personal.iyuba.personalhomelibrary.ui.home;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.disposables.Disposable;

import personal.iyuba.personalhomelibrary.data.DataManager;

import timber.log.Timber;

/**
 * The profile: the user's header, follow and unfollow by a visitor, the owner's bio, and the
 * visitor's fans (to see whether the owner may be messaged).
 */
public class PersonalHomePresenter extends BasePresenter<PersonalHomeMvpView> {

    /**
     * Taken once at construction and used by every request.
     */
    private final DataManager mDataManager;
    private Disposable mInfoDisposable;
    /**
     * Shared by follow and unfollow: starting either cancels a pending call of the other.
     */
    private Disposable mFollowDisposable;
    private Disposable mEditDisposable;
    private Disposable mFansDisposable;

    public PersonalHomePresenter() {
        mDataManager = DataManager.getInstance();
    }

    @Override
    public void detachView() {
        // Disposes every kind of request, so no callback runs after the view is gone.
        RxUtil.dispose(mInfoDisposable, mFollowDisposable, mEditDisposable, mFansDisposable);
        super.detachView();
    }

    /** userId: whose home it is; myId: who looks at it (0 when signed out). */
    public void getUserBasicInfo(final int userId, final int myId) {
        // Disposing the earlier load first stops a slow old reply from overwriting a newer one;
        // e.g. two quick calls for users 5 and then 7 end up showing user 7.
        RxUtil.dispose(mInfoDisposable);
        mInfoDisposable = mDataManager.getUserBasicInfo(userId, myId)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(info -> {
                    if (isViewAttached()) {
                        // The ids captured at the call are passed back unchanged alongside the
                        // info.
                        getMvpView().onUserBasicInfoLoaded(userId, myId, info);
                    }
                }, throwable -> {
                    Timber.e(throwable);
                    if (isViewAttached()) {
                        getMvpView().showError("获取用户信息失败");
                    }
                });
    }

    public void follow(final int myId, final int userId) {
        RxUtil.dispose(mFollowDisposable);
        mFollowDisposable = mDataManager.follow(myId, userId)
                .compose(RxUtil.applySingleIoSchedulerWith(disposable -> {
                    if (isViewAttached()) {
                        getMvpView().setFollowClickable(false);
                    }
                }))
                .subscribe(result -> {
                    if (isViewAttached()) {
                        getMvpView().setFollowClickable(true);
                        // result.second is passed on as the credit increment, together with both
                        // ids.
                        getMvpView().onFollowSuccess(result.second, userId, myId);
                    }
                }, throwable -> {
                    Timber.e(throwable);
                    if (isViewAttached()) {
                        getMvpView().setFollowClickable(true);
                        getMvpView().showToast("关注失败");
                    }
                });
    }

    public void unFollow(final int myId, final int userId) {
        // Cancels any follow or unfollow still pending before this one starts.
        RxUtil.dispose(mFollowDisposable);
        mFollowDisposable = mDataManager.unfollow(myId, userId)
                .compose(RxUtil.applySingleIoSchedulerWith(disposable -> {
                    if (isViewAttached()) {
                        getMvpView().setUnFollowClickable(false);
                    }
                }))
                .subscribe(done -> {
                    if (isViewAttached()) {
                        getMvpView().setUnFollowClickable(true);
                        getMvpView().onUnFollowSuccess(userId, myId);
                    }
                }, throwable -> {
                    Timber.e(throwable);
                    if (isViewAttached()) {
                        getMvpView().setUnFollowClickable(true);
                        getMvpView().showToast("取消关注失败");
                    }
                });
    }

    /** Sets the owner's bio. */
    public void edit(int myId, String bio) {
        RxUtil.dispose(mEditDisposable);
        // Writes only the field named "bio" for myId; the Completable carries no payload, so
        // completion alone signals success.
        mEditDisposable = mDataManager.editUserDetail(myId, "bio", bio)
                .compose(RxUtil.applyCompletableIoSchedulerWith(disposable -> {
                    if (isViewAttached()) {
                        getMvpView().setWaitingDialog(true);
                    }
                }))
                .subscribe(() -> {
                    if (isViewAttached()) {
                        getMvpView().setWaitingDialog(false);
                        getMvpView().onEditSucceed();
                    }
                }, throwable -> {
                    Timber.e(throwable);
                    if (isViewAttached()) {
                        getMvpView().setWaitingDialog(false);
                        getMvpView().showToast("修改失败");
                    }
                });
    }

    /** The first pageSize fans of the user. */
    public void getFansList(int myId, int pageSize) {
        RxUtil.dispose(mFansDisposable);
        // Asks for page 1 with pageSize entries per page, so only the first page of fans is ever
        // loaded.
        mFansDisposable = mDataManager.getFollower(myId, 1, pageSize)
                .map(FollowItem::fromFollower)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(items -> {
                    if (isViewAttached()) {
                        getMvpView().getFansList(items);
                    }
                }, throwable -> {
                    Timber.e(throwable);
                    if (isViewAttached()) {
                        getMvpView().showToast("获取粉丝列表失败");
                    }
                });
    }
}
