/*
 * Runs the author screen's network requests through DataManager and reports the results to an
 * attached AuthorVideoMvpView. Each request follows the same pattern: it disposes the previous
 * request of its kind, shows the wait dialog when subscribing, and on success or error hides the
 * dialog and calls the view, only while a view is attached. There are three disposables, one each
 * for video pages, follow and unfollow, and the followed-author list, and detachView disposes all
 * of them.
 */
package com.zaldenix.headlinelibrary.ui.video;

import android.util.Pair;

import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.DataManager;
import com.zaldenix.headlinelibrary.data.model.AuthorVideoMiniPack;
import com.zaldenix.headlinelibrary.data.model.FollowAuthorInfo;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;

import timber.log.Timber;

public class AuthorVideoPresenter extends BasePresenter<AuthorVideoMvpView> {

    private final DataManager mDataManager;
    /**
     * Covers getVideo, so a new page request (for example a refresh during load-more) cancels the
     * pending one.
     */
    private Disposable mDisposable;
    /**
     * Shared by follow and unfollow, so starting either one cancels a pending request of the other
     * kind.
     */
    private Disposable mFollowDisposable;
    private Disposable mFADisposable;

    public AuthorVideoPresenter() {
        mDataManager = DataManager.getInstance();
    }

    @Override
    public void detachView() {
        super.detachView();
        RxUtil.dispose(mDisposable, mFollowDisposable, mFADisposable);
    }

    public void getFollowAuthor(int userId, String lang) {
        RxUtil.dispose(mFADisposable);
        // Requests page 1 with up to 300 entries; only this single page is used to build the id
        // list.
        mFADisposable = mDataManager.getFollowAuthor(userId, 1, 300, lang)
                .map(new Function<ArrayList<FollowAuthorInfo>, Pair<ArrayList<FollowAuthorInfo>, ArrayList<String>>>() {
                    @Override
                    public Pair<ArrayList<FollowAuthorInfo>, ArrayList<String>> apply(ArrayList<FollowAuthorInfo> infoList) throws Exception {
                        // Pairs the raw list with its derived id list, so the view receives both
                        // in one callback.
                        return Pair.create(infoList, FollowAuthorInfo.buildFollowAuthorIds(infoList));
                    }
                })
                .compose(RxUtil.<Pair<ArrayList<FollowAuthorInfo>, ArrayList<String>>>applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(true);
                        }
                    }
                }))
                .subscribe(new Consumer<Pair<ArrayList<FollowAuthorInfo>, ArrayList<String>>>() {
                    @Override
                    public void accept(Pair<ArrayList<FollowAuthorInfo>, ArrayList<String>> pair) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(false);
                            getMvpView().onFollowDataLoaded(pair.first, pair.second);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error is logged and shown as a retry toast. The view gets no other
                        // callback, so the follow buttons stay as the activity left them and no
                        // video page is requested.
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(false);
                            getMvpView().showToast(getMvpView().getContext().getString(R.string.headline_load_failed_retry));
                        }
                    }
                });
    }

    /**
     * The callbacks capture page, so the view can tell whether to replace or append and which
     * indicator to stop.
     */
    public void getVideo(int userId, int authorId, int page, int pageCount) {
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.getVideoMiniByAuthor(userId, authorId, page, pageCount)
                .compose(RxUtil.<AuthorVideoMiniPack>applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(true);
                        }
                    }
                }))
                .subscribe(new Consumer<AuthorVideoMiniPack>() {
                    @Override
                    public void accept(AuthorVideoMiniPack pack) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(false);
                            getMvpView().onDataLoaded(page, pack.data, pack.info, pack.statistic);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(false);
                            // Passes the page back so the activity stops the matching refresh or
                            // load-more indicator.
                            getMvpView().onDataLoadFailed(page);
                        }
                    }
                });
    }

    /**
     * authorId is echoed back to the view on success, which records it in the shared followed-id
     * list.
     */
    public void follow(int userId, final int authorId) {
        RxUtil.dispose(mFollowDisposable);
        mFollowDisposable = mDataManager.followAuthor(userId, authorId)
                .compose(RxUtil.applyCompletableIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(true);
                        }
                    }
                }))
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(false);
                            // The success toast is shown before onFollowSucceed updates the shared
                            // ids and the buttons.
                            getMvpView().showToast(getMvpView().getContext().getString(R.string.headline_follow_succeed));
                            getMvpView().onFollowSucceed(authorId);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(false);
                            // Follow and unfollow failures show the same toast, and the button
                            // state is not changed.
                            getMvpView().showToast(getMvpView().getContext().getString(R.string.headline_operation_failed));
                        }
                    }
                });
    }

    /**
     * Mirrors follow but calls unfollowAuthor and reports onUnfollowSucceed. It shares the same
     * disposable, so it cancels any pending follow request.
     */
    public void unfollow(int userId, final int authorId) {
        RxUtil.dispose(mFollowDisposable);
        mFollowDisposable = mDataManager.unfollowAuthor(userId, authorId)
                .compose(RxUtil.applyCompletableIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(true);
                        }
                    }
                }))
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(false);
                            getMvpView().showToast(getMvpView().getContext().getString(R.string.headline_unfollow_succeed));
                            getMvpView().onUnfollowSucceed(authorId);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(false);
                            getMvpView().showToast(getMvpView().getContext().getString(R.string.headline_operation_failed));
                        }
                    }
                });
    }
}
