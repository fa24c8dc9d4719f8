/*
 * Loads a user's comment pages from DataManager on a background scheduler, reports the results to
 * the attached view, and posts credit requests for shared items. getLatest and loadMore share
 * mDisposable, so starting either one cancels any list request still running. addCredit keeps its
 * own mCreditDisposable and list loads do not affect it. Each callback checks isViewAttached, and
 * detachView disposes both subscriptions, so a detached view receives no further calls.
 */
package personal.iyuba.personalhomelibrary.ui.my.comment;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import personal.iyuba.personalhomelibrary.data.DataManager;
import personal.iyuba.personalhomelibrary.data.model.CommentDataBean;
import personal.iyuba.personalhomelibrary.data.model.UpdateScoreInfo;

import timber.log.Timber;

/**
 * 个人中心中的list 主presenter
 */
public class MyCommentPresenter extends BasePresenter<MyCommentMvpView> {

    /**
     * One shared instance serves every request in this presenter.
     */
    private final DataManager mDataManager = DataManager.getInstance();

    /**
     * Holds the current list request, whether latest or load-more.
     */
    private Disposable mDisposable;
    private Disposable mCreditDisposable;

    @Override
    public void detachView() {
        super.detachView();
        RxUtil.dispose(mDisposable, mCreditDisposable);
    }

    public void getLatest(String topic, int pageSize, int uid, int flag, boolean init) {
        // Cancels any in-flight list request so that an older response cannot overwrite the list
        // after this refresh.
        RxUtil.dispose(mDisposable);
        if (isViewAttached()) {
            // Hides a wait dialog that a cancelled load-more may have left showing, because a
            // disposed request's callbacks no longer run.
            getMvpView().setWaitDialog(false);
        }
        // Always asks for page 1; flag is the type passed through from the fragment.
        mDisposable = mDataManager.getCommentsList(topic, 1, pageSize, flag, uid)
                .compose(RxUtil.applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (isViewAttached()) {
                            // On subscribe, the spinner starts and endless loading pauses, so no
                            // load-more runs alongside this refresh.
                            getMvpView().setSwipe(true);
                            getMvpView().setRecyclerEndless(false);
                        }
                    }
                }))
                .subscribe(new Consumer<List<CommentDataBean>>() {
                    @Override
                    public void accept(List<CommentDataBean> listBeans) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setSwipe(false);

                            // An empty first page leaves the current list unchanged and endless
                            // loading off. The toast appears only on a user refresh, not on the
                            // initial load where init is true.
                            if (listBeans.size() > 0) {
                                getMvpView().setRecyclerEndless(true);
                                getMvpView().onLatestLoaded(listBeans);
                            } else {
                                if (!init) {
                                    getMvpView().showToast("暂无评论!");
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            // On failure, endless loading stays off, so only a new refresh can
                            // restart paging.
                            getMvpView().setSwipe(false);
                        }
                    }
                });
    }

    /**
     * pageNumber is final so the success callback can hand it to onMoreLoaded, which stores it as
     * the fragment's current page.
     */
    public void loadMore(String topic, final int pageNumber, int pageSize, int uid, int type) {
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.getCommentsList(topic, pageNumber, pageSize, type, uid)
                .compose(RxUtil.applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(true);
                            getMvpView().setRecyclerEndless(false);
                        }
                    }
                }))
                .subscribe(new Consumer<List<CommentDataBean>>() {
                    @Override
                    public void accept(List<CommentDataBean> listBeans) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(false);

                            // An empty page marks the end: endless loading stays off and a toast
                            // reports that all comments are loaded.
                            if (listBeans.size() > 0) {
                                getMvpView().setRecyclerEndless(true);
                                getMvpView().onMoreLoaded(listBeans, pageNumber);
                            } else {
                                getMvpView().showToast("全部评论加载完毕!");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(false);
                            // On failure, endless loading is turned back on so that scrolling can
                            // retry the same page.
                            getMvpView().setRecyclerEndless(true);
                        }
                    }
                });
    }

    /**
     * Only another addCredit or detachView cancels a credit request; list loads do not.
     */
    public void addCredit(int target_id, int category, int replyType) {
        RxUtil.dispose(mCreditDisposable);
        mCreditDisposable = mDataManager.addCredit(target_id, category, replyType)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<UpdateScoreInfo>() {
                    @Override
                    public void accept(UpdateScoreInfo updateScoreInfo) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().onShareCreditAdded(updateScoreInfo.creditChange, updateScoreInfo.totalCredit);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures are only logged, and the view is not told.
                        Timber.e(throwable);
                        Timber.e("add credit failed.");
                    }
                });
    }
}
