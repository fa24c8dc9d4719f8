/*
 * Requests run on an IO scheduler and are held in mDisposables, and each one touches the view only
 * while it is attached. The list loads a page at a time, and shares and doing actions report back
 * through MessageMvpView.
 */
package personal.iyuba.personalhomelibrary.ui.message;

import android.text.TextUtils;

import com.zaldenix.module.toolbox.RxUtil;
import com.zaldenix.module.user.IyuUserManager;

import okhttp3.MultipartBody;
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
                        // Page 1 goes to onLatestLoaded; any other page goes to onMoreLoaded along
                        // with its number.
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
                        // Failures are logged and shown as a toast.
                        getMvpView().showToast("获取消息失败");
                    }
                }));
    }

    /** Sends the shared doing (type 8: its text, picture, kind, id and author) into a conversation. */
    public void sendMessageLetter(int groupId, int toUid, String content, String flag, String image,
                                  String type, String feedId, String authorId) {
        // The sender is always the signed-in user, never a parameter.
        int uid = IyuUserManager.getInstance().getUserId();
        // Group messages ("special") leave to_uid blank, and a group id of 0 leaves to_groupid
        // blank. Null content or image become empty, an empty or null feedId becomes "0", and
        // authorId is sent in the url part.
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("from_uid", String.valueOf(uid))
                .addFormDataPart("to_uid", "special".equals(flag) ? "" : String.valueOf(toUid))
                .addFormDataPart("to_groupid", groupId != 0 ? String.valueOf(groupId) : "")
                .addFormDataPart("type", "8")
                .addFormDataPart("msg", content == null ? "" : content)
                .addFormDataPart("topic_id", TextUtils.isEmpty(feedId) ? "0" : feedId)
                .addFormDataPart("topic_idtype", type)
                .addFormDataPart("topic_idpic", image == null ? "" : image)
                .addFormDataPart("url", authorId == null ? "" : authorId)
                .addFormDataPart("platform", "android")
                .addFormDataPart("format", "json")
                .addFormDataPart("flag", flag)
                .build();
        mDisposables.add(mDataManager.sendMessage(body)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(result -> {
                    if (isViewAttached()) {
                        // The feed id is handed back alongside the result.
                        getMvpView().onSendMessageLetterSuccess(result, feedId);
                    }
                }, throwable -> {
                    // Failures here show a toast but, unlike the other requests, are not logged.
                    if (isViewAttached()) {
                        getMvpView().showToast("发送失败");
                    }
                }));
    }

    public void doingHandle(int type, int feedId) {
        // Applies the action type to the feed as the signed-in user, and the view gets the result
        // with the type as its mode. Errors are only logged, so the view hears nothing when the
        // action fails.
        mDisposables.add(mDataManager.doingHandle(feedId, IyuUserManager.getInstance().getUserId(), type)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(result -> {
                    if (isViewAttached()) {
                        getMvpView().doingHandle(result, type);
                    }
                }, Timber::e));
    }
}
