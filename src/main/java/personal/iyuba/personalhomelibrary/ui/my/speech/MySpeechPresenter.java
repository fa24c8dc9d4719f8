/*
 * Runs the requests behind the speech list screen through DataManager: first page, further pages,
 * share credit and deleting a work, each reported to a MySpeechMvpView. getLatest, loadMore and
 * addCredit share mDisposable, so starting any one of them passes the previous handle to
 * RxUtil.dispose. Deletes use their own mDeleteDisposable, so a delete and a list load can run at
 * the same time. detachView disposes both handles, and every view callback is guarded by
 * isViewAttached.
 */
package personal.iyuba.personalhomelibrary.ui.my.speech;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.List;

import personal.iyuba.personalhomelibrary.data.DataManager;
import personal.iyuba.personalhomelibrary.data.model.SpeechListBean;
import personal.iyuba.personalhomelibrary.data.model.UpdateScoreInfo;

import timber.log.Timber;

public class MySpeechPresenter extends BasePresenter<MySpeechMvpView> {

    private final DataManager mDataManager;

    private Disposable mDisposable;
    private Disposable mDeleteDisposable;

    public MySpeechPresenter() {
        mDataManager = DataManager.getInstance();
    }

    @Override
    public void detachView() {
        super.detachView();

        RxUtil.dispose(mDisposable, mDeleteDisposable);
    }

    /**
     * Reloads page 1. init is true only for the first automatic load, and it only decides whether
     * an empty result shows a toast.
     */
    public void getLatest(String type, int pageSize, int uid, int mode, boolean init) {
        RxUtil.dispose(mDisposable);
        // Hides the wait dialog first, because disposing mDisposable may have cut off a load-more
        // whose success handler would have hidden it.
        if (isViewAttached()) {
            getMvpView().setWaitDialog(false);
        }

        mDisposable = mDataManager.getSpeechList(String.valueOf(uid), 1, pageSize, mode, 0)
                .compose(RxUtil.applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // On subscribe the swipe spinner starts and endless loading is switched
                        // off while page 1 loads.
                        if (isViewAttached()) {
                            getMvpView().setSwipe(true);
                            getMvpView().setRecyclerEndless(false);
                        }
                    }
                }))
                .subscribe(new Consumer<List<SpeechListBean>>() {
                    @Override
                    public void accept(List<SpeechListBean> beans) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setSwipe(false);

                            // Endless loading is turned back on only for a non-empty page. An
                            // empty result leaves it off and shows a toast only for a refresh the
                            // user started.
                            if (beans.size() > 0) {
                                getMvpView().setRecyclerEndless(true);
                                getMvpView().onLatestLoaded(beans);
                            } else {
                                if (!init) {
                                    getMvpView().showToast("暂无数据!");
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        // On error only the spinner stops; endless loading stays off and the list
                        // keeps its previous items.
                        if (isViewAttached()) {
                            getMvpView().setSwipe(false);
                        }
                    }
                });
    }

    /**
     * Fetches the requested page. The caller passes its current page plus one and gets the new
     * page number back through onMoreLoaded.
     */
    public void loadMore(String type, int pageNumber, int pageSize, int uid, int mode) {
        RxUtil.dispose(mDisposable);

        mDisposable = mDataManager.getSpeechList(String.valueOf(uid), pageNumber, pageSize, mode, 0)
                .compose(RxUtil.applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(true);
                            getMvpView().setRecyclerEndless(false);
                        }
                    }
                }))
                .subscribe(new Consumer<List<SpeechListBean>>() {
                    @Override
                    public void accept(List<SpeechListBean> beans) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(false);

                            // A non-empty page turns endless loading back on. An empty page means
                            // the end was reached, so endless loading stays off and the all-loaded
                            // toast shows.
                            if (beans.size() > 0) {
                                getMvpView().setRecyclerEndless(true);
                                getMvpView().onMoreLoaded(beans, pageNumber);
                            } else {
                                getMvpView().showToast("全部数据加载完毕!");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            // Unlike the empty case, an error turns endless loading back on, so
                            // reaching the end of the list again retries the same page.
                            getMvpView().setWaitDialog(false);
                            getMvpView().setRecyclerEndless(true);
                        }
                    }
                });
    }

    public void addCredit(int idIndex, int type, int platform) {
        RxUtil.dispose(mDisposable);

        mDisposable = mDataManager.addCredit(idIndex, type, platform)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<UpdateScoreInfo>() {
                    @Override
                    public void accept(UpdateScoreInfo info) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().onShareCreditAdded(info.creditChange, info.totalCredit);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        Timber.e("add credit failed.");
                    }
                });
    }

    public void deleteUserWork(int workId, int position) {
        // Deletes use their own handle so they do not cancel a list load; starting a second delete
        // replaces the first one's handle.
        RxUtil.dispose(mDeleteDisposable);

        mDeleteDisposable = mDataManager.deleteUserWork(workId)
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
                        // After the success toast, the view removes the row at the position
                        // captured when the delete started.
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(false);
                            getMvpView().showToast("删除成功!");
                            getMvpView().onDeleteWorkSucceed(position);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        // On failure the dialog is hidden and the list is left unchanged.
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(false);
                            getMvpView().showToast("删除失败，请稍后再试");
                        }
                    }
                });
    }

}
