/*
 * Sends reposts, translations and feed actions through the inherited DataManager and reports each
 * result to the view if it is still attached. Every failure is logged and shown as one message by
 * onError.
 */
package personal.iyuba.personalhomelibrary.ui.publish;

import com.zaldenix.module.toolbox.RxUtil;

import personal.iyuba.personalhomelibrary.ui.base.DisposingPresenter;

import timber.log.Timber;

/** A repost to the feed: sends it, translates the input, counts the share (type 4). */
public class PublishRepeatPresenter extends DisposingPresenter<PublishRepeatMvpView> {
    public void sendRepeat(int uid, String userName, String type, String id, String title, String content, String image) {
        // The arguments are reordered for the data layer, and title is not sent; it is only passed
        // to the view on success.
        mDisposables.add(mDataManager.sendRepeat(uid, userName, content, image, id, "android", type)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(result -> {
                    if (isViewAttached()) {
                        // A result of 1 is success; any other value shows the server's own
                        // message.
                        if (result.result == 1) {
                            getMvpView().sendSuccess(title);
                        } else {
                            getMvpView().showMessage(result.message);
                        }
                    }
                }, this::onError));
    }

    public void translate(String text, String type) {
        mDisposables.add(mDataManager.getTranslate(text, type)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(result -> {
                    if (isViewAttached()) {
                        getMvpView().onTranslateSuccess(result);
                    }
                }, throwable -> {
                    // Translation failures show the send-failure message before onTranslateFailed
                    // is called.
                    onError(throwable);
                    if (isViewAttached()) {
                        getMvpView().onTranslateFailed();
                    }
                }));
    }

    public void doingHandle(int type, int feedId) {
        // The user id is read from IyuUserManager at call time, not passed in.
        mDisposables.add(mDataManager.doingHandle(feedId, com.zaldenix.module.user.IyuUserManager.getInstance().getUserId(), type)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(result -> {
                    if (isViewAttached()) {
                        // type is echoed back so the view can tell which action the result
                        // answers.
                        getMvpView().doingHandle(result, type);
                    }
                }, this::onError));
    }

    private void onError(Throwable throwable) {
        Timber.e(throwable);
        if (isViewAttached()) {
            getMvpView().showMessage("发送失败");
        }
    }
}
