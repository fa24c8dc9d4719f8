/*
 * Fetches pages of video posts and deletes posts through DataManager, delivering results to the
 * attached VideoListMvpView. Each request runs as an Rx subscription whose callbacks check
 * isViewAttached before touching the view, and detachView hands both subscriptions to
 * RxUtil.dispose before detaching.
 */
package personal.iyuba.personalhomelibrary.ui.video.list;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.List;

import personal.iyuba.personalhomelibrary.data.DataManager;
import personal.iyuba.personalhomelibrary.data.model.VideoData;

import timber.log.Timber;

/**
 * Loads and deletes each keep their own Disposable, so a load does not cancel a pending delete
 * and a delete does not cancel a running load.
 */
public class VideoListPresenter extends BasePresenter<VideoListMvpView> {

    /**
     * The current list load; getList disposes it before starting another, so only the latest page
     * request reaches the view, for instance a refresh started during a loadMore.
     */
    private Disposable mDisposable;
    private Disposable mDeleteDisposable;

    private final DataManager mDataManager = DataManager.getInstance();

    @Override
    public void detachView() {
        RxUtil.dispose(mDisposable);
        RxUtil.dispose(mDeleteDisposable);
        super.detachView();
    }

    public void getList(int uid, int chooseuid, String loadType, int currentPage, int pageSize) {
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.getVideoList(uid, chooseuid, loadType, currentPage, pageSize)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(
                        new Consumer<List<VideoData>>() {
                            @Override
                            public void accept(List<VideoData> videoDatas) throws Exception {
                                if (isViewAttached()) {
                                    // The refresh indicator is turned off on success and on error
                                    // alike.
                                    getMvpView().setSwipeRefreshing(false);
                                    // An empty page never reaches getVideoList; the view only gets
                                    // the all-loaded message, so its page counter and endless
                                    // state stay as they were.
                                    if (videoDatas.size() > 0) {
                                        getMvpView().getVideoList(videoDatas);
                                    } else {
                                        getMvpView().showMessage("已加载全部");
                                    }
                                }
                            }
                        }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Errors are logged and shown as a toast, and the view's list is
                                // left untouched.
                                Timber.e(throwable);
                                if (isViewAttached()) {
                                    getMvpView().setSwipeRefreshing(false);
                                    getMvpView().showMessage("加载数据失败，请稍后再试!");
                                }
                            }
                        }
                );
    }

    public void deleteDoing(int uid, int feedID) {
        // Only a delete still pending is cancelled here; any list load keeps running.
        RxUtil.dispose(mDeleteDisposable);
        mDeleteDisposable = mDataManager.deleteDoing(uid, feedID)
                .compose(RxUtil.applyCompletableIoScheduler())
                .subscribe(
                        new Action() {
                            @Override
                            public void run() throws Exception {
                                if (isViewAttached()) {
                                    // The row is found by its id, so a list that changed since the
                                    // dialog was shown still loses the right row.
                                    getMvpView().deleteSuccess(feedID);
                                    getMvpView().showMessage("删除成功！");
                                }
                            }
                        }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // A failed delete leaves the row in place and only shows a toast.
                                Timber.e(throwable);
                                if (isViewAttached()) {
                                    getMvpView().showMessage("删除失败，请稍后再试!");
                                }
                            }
                        }
                );
    }
}
