/*
 * Runs the comment requests for CommentFragment, which fetch the first page, fetch further pages
 * and post a comment, each reported back through CommentMvpView. getLatest and loadMore share one
 * Disposable, so starting either cancels whichever list request is still running. sendComment has
 * its own Disposable and does not interrupt listing. detachView cancels both, and every callback
 * also checks isViewAttached before touching the view.
 */
package com.zaldenix.imooclib.ui.content;

import com.zaldenix.imooclib.R;
import com.zaldenix.imooclib.data.DataManager;
import com.zaldenix.imooclib.data.model.CourseComment;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.List;

import timber.log.Timber;

public class CommentPresenter extends BasePresenter<CommentMvpView> {
    private final DataManager mDataManager = DataManager.getInstance();
    private Disposable mDisposable;
    private Disposable mSendDisposable;

    @Override
    public void detachView() {
        super.detachView();
        RxUtil.dispose(mDisposable,
                mSendDisposable);
    }

    /**
     * init marks the load made when the view first opens, and it only changes what happens on an
     * empty result.
     */
    public void getLatest(int packId, int pageSize, boolean init) {
        RxUtil.dispose(mDisposable);
        // Always page 1; later pages come from loadMore.
        mDisposable = mDataManager.getCourseComment(packId, 1, pageSize)
                .compose(RxUtil.<List<CourseComment>>applySingleIoScheduler())
                .subscribe(new Consumer<List<CourseComment>>() {
                    @Override
                    public void accept(List<CourseComment> data) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setRefreshLayoutFinish(true);
                            if (data.size() > 0) {
                                // Re-enables load-more, which loadMore turns off after an empty
                                // page, so a refresh that finds comments allows paging again.
                                getMvpView().setRefreshLayoutEnable(false, true);
                                getMvpView().onLatestLoaded(data);
                            } else if (!init) {
                                getMvpView().showToast(getMvpView().getContext().getString(R.string.imooc_no_comment));
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            // Failures still stop the refresh spinner so the layout does not stay
                            // stuck refreshing.
                            getMvpView().setRefreshLayoutFinish(true);
                            getMvpView().showToast(getMvpView().getContext().getString(R.string.imooc_fetch_data_fail));
                        }
                    }
                });
    }

    public void loadMore(int packId, int pageNum, int pageSize) {
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.getCourseComment(packId, pageNum, pageSize)
                .compose(RxUtil.<List<CourseComment>>applySingleIoScheduler())
                .subscribe(new Consumer<List<CourseComment>>() {
                    @Override
                    public void accept(List<CourseComment> data) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setRefreshLayoutFinish(false);
                            if (data.size() > 0) {
                                // pageNum is passed back so the fragment knows which page to
                                // request next.
                                getMvpView().onMoreLoaded(data, pageNum);
                            } else {
                                // An empty page means there are no more comments, so load-more is
                                // switched off until a refresh that finds comments turns it back
                                // on.
                                getMvpView().setRefreshLayoutEnable(false, false);
                                getMvpView().showToast(getMvpView().getContext().getString(R.string.imooc_all_data_fetched));
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            // Ends the load-more spinner on failure while leaving load-more
                            // enabled, so the user can pull again to retry.
                            getMvpView().setRefreshLayoutFinish(false);
                            getMvpView().showToast(getMvpView().getContext().getString(R.string.imooc_fetch_data_fail));
                        }
                    }
                });
    }

    public void sendComment(String userId, int packId, String shuoshuo, String star) {
        RxUtil.dispose(mSendDisposable);
        mSendDisposable = mDataManager.sendCourseComment(userId, packId, shuoshuo, star)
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
                            // Completion carries no data, so success is reported as a plain true.
                            getMvpView().onSendCommentResult(true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(false);
                            getMvpView().onSendCommentResult(false);
                        }
                    }
                });
    }
}
