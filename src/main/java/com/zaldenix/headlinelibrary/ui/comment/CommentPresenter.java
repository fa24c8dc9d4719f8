/*
 * Loads, pages and posts comments for one item and translates draft text, reporting every result
 * to a CommentMvpView. Each kind of operation holds its own Disposable, and starting one disposes
 * the previous one of that kind. getLatest and loadMore share mDisposable, so they cancel each
 * other, while sending and translating run independently. Before delivery, each loaded comment is
 * marked with whether the given user already liked it, by querying the local HLDBManager. Every
 * callback checks isViewAttached, and detachView disposes all three subscriptions.
 */
package com.zaldenix.headlinelibrary.ui.comment;

import com.zaldenix.headlinelibrary.data.DataManager;
import com.zaldenix.headlinelibrary.data.local.db.HLDBManager;
import com.zaldenix.headlinelibrary.data.model.Comment;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.disposables.Disposable;

import timber.log.Timber;

public class CommentPresenter extends BasePresenter<CommentMvpView> {

    private final DataManager mDataManager = DataManager.getInstance();
    private final HLDBManager mHLDBManager = HLDBManager.getInstance();
    /**
     * Shared by getLatest and loadMore, so only one page request is live at a time.
     */
    private Disposable mDisposable;
    private Disposable mSendDisposable;
    private Disposable mTranslateDisposable;

    @Override
    public void detachView() {
        super.detachView();
        // Disposing here stops pending chains from reaching a view that is gone; the
        // isViewAttached checks cover results already in flight.
        RxUtil.dispose(mDisposable, mSendDisposable, mTranslateDisposable);
    }

    public void translate(String text, String from) {
        // A new translation request cancels the older one, so only the latest text's result
        // reaches the view.
        RxUtil.dispose(mTranslateDisposable);
        mTranslateDisposable = mDataManager.getTranslate(text, from)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(result -> {
                    if (isViewAttached()) {
                        getMvpView().onTranslateResult(result);
                    }
                }, throwable -> {
                    Timber.e(throwable);
                    if (isViewAttached()) {
                        getMvpView().showMessage("翻译失败");
                    }
                });
    }

    public void sendComment(String voaId, String content, int index, String userId, String md5Str, String srcMd5) {
        RxUtil.dispose(mSendDisposable);
        mSendDisposable = mDataManager.sendComment(voaId, content, index, userId, md5Str, srcMd5)
                .compose(RxUtil.applyCompletableIoSchedulerWith(disposable -> {
                    if (isViewAttached()) {
                        getMvpView().setWaitingDialog(true);
                    }
                }))
                .subscribe(() -> {
                    if (isViewAttached()) {
                        getMvpView().setWaitingDialog(false);
                        getMvpView().showMessage("发送成功!");
                        getMvpView().onSendCommentSucceed();
                    }
                }, throwable -> {
                    Timber.e(throwable);
                    if (isViewAttached()) {
                        getMvpView().setWaitingDialog(false);
                        getMvpView().showMessage("发送失败，请稍后再试!");
                    }
                });
    }

    public void getLatest(int userId, String voaId, String idIndex, String parentId, int maxSize) {
        RxUtil.dispose(mDisposable);
        // Always asks for page 1; loadMore fetches later pages with the same voaId, idIndex and
        // parentId.
        mDisposable = mDataManager.getComment(voaId, idIndex, parentId, 1, maxSize)
                .map(list -> {
                    for (Comment c : list) {
                        // The like flag is looked up per comment inside map, so the list reaches
                        // the view already marked; userId is converted because isClickZAN takes a
                        // String.
                        c.isselectzan = mHLDBManager.isClickZAN(String.valueOf(userId), c.id);
                    }
                    return list;
                })
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(data -> {
                    if (isViewAttached()) {
                        // true marks a refresh finishing, as opposed to loadMore's false, and it
                        // is sent on empty and failed results too.
                        getMvpView().setFinishAction(true);
                        // An empty first page shows a no-comments message instead of delivering an
                        // empty list.
                        if (data.size() > 0) {
                            getMvpView().onLatestDataLoaded(data);
                        } else getMvpView().showMessage("暂无评论");
                    }
                }, throwable -> {
                    Timber.e(throwable);
                    if (isViewAttached()) {
                        getMvpView().setFinishAction(true);
                        getMvpView().showMessage("获取失败，请稍后再试!");
                    }
                });
    }

    public void loadMore(int userId, String voaId, String idIndex, String parentId, int currPage, int maxSize) {
        // Cancels any pending getLatest or earlier loadMore, since they share mDisposable.
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.getComment(voaId, idIndex, parentId, currPage, maxSize)
                .map(list -> {
                    for (Comment c : list) {
                        c.isselectzan = mHLDBManager.isClickZAN(String.valueOf(userId), c.id);
                    }
                    return list;
                })
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(data -> {
                    if (isViewAttached()) {
                        getMvpView().setFinishAction(false);
                        // currPage is passed back so the view knows which page the rows belong to;
                        // an empty page shows an end-of-list message instead.
                        if (data.size() > 0) getMvpView().onMoreDataLoaded(data, currPage);
                        else getMvpView().showMessage("已无评论！");
                    }
                }, throwable -> {
                    Timber.e(throwable);
                    if (isViewAttached()) {
                        getMvpView().setFinishAction(false);
                    }
                });
    }
}
