/*
 * Sends replies and runs feed actions for a reply screen, and reports each outcome to a
 * ReplyMVPView. Text replies, picture replies and the four doing actions each go through
 * DataManager and RxUtil. All of them store their subscription in the one mDisposable field, so
 * starting any of them cancels whichever is still pending, and detachView cancels the last one.
 * Translation runs outside that field. Every callback checks isViewAttached before it touches the
 * view, so results that arrive after detach are dropped.
 */
package personal.iyuba.personalhomelibrary.ui.my.comment.reply;

import android.util.Pair;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;
import com.zaldenix.module.user.IyuUserManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import personal.iyuba.personalhomelibrary.data.DataManager;
import personal.iyuba.personalhomelibrary.data.model.DoingHandleResult;

import timber.log.Timber;

public class ReplyPresenter extends BasePresenter<ReplyMVPView> {
    private final DataManager mDataManager;
    /**
     * Holds only the latest send, sendPic or doingHandle subscription; each of those methods
     * disposes it before replacing it.
     */
    private Disposable mDisposable;

    public ReplyPresenter() {
        mDataManager = DataManager.getInstance();
    }

    @Override
    public void detachView() {
        super.detachView();

        RxUtil.dispose(mDisposable);
    }

    public void send(int uid, String username, String platform, String pid, String id, String viewName, String content, String format, String avatarSrc) {
        RxUtil.dispose(mDisposable);

        // result is a Pair whose first element is the success flag; a false flag and a thrown
        // error both end in the same send-failed message, and the error is also logged.
        mDisposable = mDataManager.sendComment(uid, username, platform, pid, id, viewName, content, format, avatarSrc)
                .compose(RxUtil.applySingleIoSchedulerWith(disposable -> {
                    if (isViewAttached()) {
                    }
                }))
                .subscribe(result -> {
                    if (isViewAttached()) {
                        if(result.first){
                            getMvpView().onSendSuccess();
                        }else{
                            getMvpView().showMessage("发送失败");
                        }
                    }
                }, throwable -> {
                    Timber.e(throwable);
                    if (isViewAttached()) {
                        getMvpView().showMessage("发送失败");
                    }
                });
    }

    /**
     * The username parameter comes last here, but it is passed to addComment right after uid.
     */
    public void sendPic(String path, int uid, String platform, String pid, String id, String viewName, String username) {
        RxUtil.dispose(mDisposable);

        mDisposable = mDataManager.addComment(path, uid, username, platform, pid, id, viewName)
                .compose(RxUtil.applySingleIoSchedulerWith(disposable -> {
                    if (isViewAttached()) {
                    }
                }))
                .subscribe(result -> {
                    if (isViewAttached()) {
                        if(result.first){
                            getMvpView().onSendSuccess();
                        }else{
                            getMvpView().showMessage("发送失败");
                        }
                    }
                }, throwable -> {
                    Timber.e(throwable);
                    if (isViewAttached()) {
                        getMvpView().showMessage("发送失败");
                    }
                });
    }

    /**
     * The translation subscription is not kept, so neither another request nor detachView cancels
     * it; the attach check in both callbacks keeps a late result away from a detached view.
     */
    public void translate(String word){
        mDataManager.getTranslate(word, "tochinese")
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(result -> {
                    if (isViewAttached()) {
                        getMvpView().onTranslateSuccess(result);
                    }
                }, throwable -> {
                    Timber.e(throwable);
                    if (isViewAttached()) {
                        getMvpView().showMessage("翻译失败，请稍后再试!");
                    }
                });
    }


    /**
     * Each public doing method only picks the flag: 1 for agree, 2 for comment, 3 for click and 4
     * for share.
     */
    public void agreeDoing(int talkId) {
        doingHandle(1, talkId);
    }

    public void commentDoing(int talkId) {
        doingHandle(2, talkId);
    }

    public void clickDoing(int talkId) {
        doingHandle(3, talkId);
    }

    public void shareDoing(int talkId) {
        doingHandle(4, talkId);
    }

    /**
     * The current user id is read at call time rather than cached. flag is handed back to the view
     * with the result, so one callback can tell which action finished; for example, shareDoing(42)
     * ends in doingHandle(result, 4).
     */
    private void doingHandle(int flag, int talkId) {
        final int userId = IyuUserManager.getInstance().getUserId();
        RxUtil.dispose(mDisposable);

        mDisposable = mDataManager.doingHandle(talkId, userId, flag)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(result -> {
                    if (isViewAttached()) {
                        getMvpView().doingHandle(result, flag);
                    }
                }, throwable -> {
                    Timber.e(throwable);
                    if (isViewAttached()) {
                        getMvpView().showMessage("加载数据失败，请稍后再试!");
                    }
                });
    }


}
