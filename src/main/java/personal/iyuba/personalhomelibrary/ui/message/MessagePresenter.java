package personal.iyuba.personalhomelibrary.ui.message;

import com.zaldenix.module.toolbox.RxUtil;
import com.zaldenix.module.user.IyuUserManager;

import personal.iyuba.personalhomelibrary.ui.base.DisposingPresenter;

import timber.log.Timber;

/** The conversations list, and what is shared into one of them. */
public class MessagePresenter extends DisposingPresenter<MessageMvpView> {
    public void getMessageList(int uid, int page) {
        mDisposables.add(mDataManager.getChatUser(uid, page)
                .compose(RxUtil.applySingleIoSchedulerWith(disposable -> {
                    if (isViewAttached()) {
                        getMvpView().setSwipeRefreshing(true);
                    }
                }))
                .subscribe(list -> {
                    if (isViewAttached()) {
                        getMvpView().setSwipeRefreshing(false);
                        if (page == 1) {
                            getMvpView().onLatestLoaded(list);
                        } else {
                            getMvpView().onMoreLoaded(list, page);
                        }
                    }
                }, throwable -> {
                    Timber.e(throwable);
                    if (isViewAttached()) {
                        getMvpView().setSwipeRefreshing(false);
                        getMvpView().showToast("获取消息失败");
                    }
                }));
    }

    public void sendMessageLetter(int groupId, int toUid, String content, String flag, String image,
                                  String type, String feedId, String authorId) {
        mDisposables.add(mDataManager.sendMessageLetter(toUid, content, type)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(result -> {
                    if (isViewAttached()) {
                        getMvpView().onSendMessageLetterSuccess(result.second, feedId);
                    }
                }, throwable -> {
                    if (isViewAttached()) {
                        getMvpView().showToast("发送失败");
                    }
                }));
    }

    public void doingHandle(int type, int feedId) {
        mDisposables.add(mDataManager.doingHandle(feedId, IyuUserManager.getInstance().getUserId(), type)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(result -> {
                    if (isViewAttached()) {
                        getMvpView().doingHandle(result, type);
                    }
                }, Timber::e));
    }
}
