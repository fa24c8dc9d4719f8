/*
 * Loads pages of a user's followers or followings from the DataManager singleton, maps each page
 * into FollowItem rows, and pushes them to a SimpleListMvpView. Each of the four load methods
 * first disposes mDisposable and then stores its own subscription there, so at most one request is
 * live and starting a refresh cancels any pending load-more, and vice versa. The view's
 * endless-scroll flag is switched off while a request runs and back on only when more pages may
 * exist, which keeps the view from asking for the next page twice. detachView disposes the live
 * request before detaching.
 */
package personal.iyuba.personalhomelibrary.ui.home;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

import personal.iyuba.personalhomelibrary.data.DataManager;
import personal.iyuba.personalhomelibrary.data.model.Follower;
import personal.iyuba.personalhomelibrary.data.model.Following;

import timber.log.Timber;

/**
 * 只显示用户名的列表
 * 粉丝_关注列表
 */

public class SimpleListPresenter extends BasePresenter<SimpleListMvpView> {

    /**
     * Holds the one in-flight request shared by all load methods; replacing it without disposing
     * first would let an older response reach the view after a newer one.
     */
    private Disposable mDisposable;
    private final DataManager mDataManager;

    public SimpleListPresenter() {
        mDataManager = DataManager.getInstance();
    }

    @Override
    public void detachView() {
        // Cancels the pending request before the view reference is dropped, so its callbacks don't
        // run for a detached view.
        RxUtil.dispose(mDisposable);
        super.detachView();
    }

    /**
     * oldEndlessState is the endless flag the view had before this refresh and is restored only on
     * failure; for example, a refresh that fails while paging was on (true) turns paging back on
     * instead of leaving it disabled.
     */
    public void getLatestFollower(int uid, int pageSize, final boolean oldEndlessState) {
        // Cancels an unfinished request, including a load-more, whose success or error callbacks
        // will then not run.
        RxUtil.dispose(mDisposable);

        mDisposable = mDataManager
                .getFollower(uid, 1, pageSize)
                .map(new Function<List<Follower>, List<FollowItem>>() {
                    @Override
                    public List<FollowItem> apply(List<Follower> followers) throws Exception {
                        return FollowItem.fromFollower(followers);
                    }
                })
                .compose(RxUtil.<List<FollowItem>>applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setSwipeRefreshing(true);
                            getMvpView().setRecyclerEndless(false);
                        }
                    }
                }))
                .subscribe(new Consumer<List<FollowItem>>() {
                    @Override
                    public void accept(List<FollowItem> followItems) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setSwipeRefreshing(false);
                            // An empty first page shows a "no data" toast and leaves endless
                            // scrolling off, since there is no next page to fetch.
                            if (followItems.size() > 0) {
                                getMvpView().onLatestLoaded(followItems);
                                getMvpView().setRecyclerEndless(true);
                            } else {
                                getMvpView().showToast("暂无数据!");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().setSwipeRefreshing(false);
                            // Puts paging back to how it was before the refresh rather than
                            // forcing it on or off.
                            getMvpView().setRecyclerEndless(oldEndlessState);
                            getMvpView().showToast("获取数据失败，请稍后再试!");
                        }
                    }
                });
    }

    /**
     * pageNumber is chosen by the caller and handed back through onMoreLoaded so the view can
     * track which page it now holds.
     */
    public void loadMoreFollower(int uid, final int pageNumber, int pageSize) {
        RxUtil.dispose(mDisposable);

        mDisposable = mDataManager
                .getFollower(uid, pageNumber, pageSize)
                .map(new Function<List<Follower>, List<FollowItem>>() {
                    @Override
                    public List<FollowItem> apply(List<Follower> followers) throws Exception {
                        return FollowItem.fromFollower(followers);
                    }
                })
                .compose(RxUtil.<List<FollowItem>>applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Only endless scrolling is turned off here; a load-more does not touch
                        // the swipe-refresh spinner.
                        if (isViewAttached()) {
                            getMvpView().setRecyclerEndless(false);
                        }
                    }
                }))
                .subscribe(new Consumer<List<FollowItem>>() {
                    @Override
                    public void accept(List<FollowItem> followItems) throws Exception {
                        if (isViewAttached()) {
                            // An empty page means the list is exhausted: the toast says all data
                            // is loaded and endless stays off, so reaching the list end no longer
                            // triggers requests.
                            if (followItems.size() > 0) {
                                getMvpView().onMoreLoaded(followItems, pageNumber);
                                getMvpView().setRecyclerEndless(true);
                            } else {
                                getMvpView().showToast("数据加载完毕!");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            // Endless scrolling is re-enabled after a failure so reaching the list
                            // end again retries the same page.
                            getMvpView().setRecyclerEndless(true);
                            getMvpView().showToast("获取数据失败，请稍后再试!");
                        }
                    }
                });
    }

    /**
     * Same flow as getLatestFollower but against the following list, mapped with
     * FollowItem.fromFollowing.
     */
    public void getLatestFollowing(int uid, int pageSize, final boolean oldEndlessState) {
        RxUtil.dispose(mDisposable);

        mDisposable = mDataManager
                .getFollowing(uid, 1, pageSize)
                .map(new Function<List<Following>, List<FollowItem>>() {
                    @Override
                    public List<FollowItem> apply(List<Following> followings) throws Exception {
                        return FollowItem.fromFollowing(followings);
                    }
                })
                .compose(RxUtil.<List<FollowItem>>applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setSwipeRefreshing(true);
                            getMvpView().setRecyclerEndless(false);
                        }
                    }
                }))
                .subscribe(new Consumer<List<FollowItem>>() {
                    @Override
                    public void accept(List<FollowItem> followItems) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setSwipeRefreshing(false);
                            if (followItems.size() > 0) {
                                getMvpView().onLatestLoaded(followItems);
                                getMvpView().setRecyclerEndless(true);
                            } else {
                                getMvpView().showToast("暂无数据!");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().setSwipeRefreshing(false);
                            getMvpView().setRecyclerEndless(oldEndlessState);
                            getMvpView().showToast("获取数据失败，请稍后再试!");
                        }
                    }
                });
    }

    /**
     * Same flow as loadMoreFollower but for the following list; an empty page likewise ends
     * paging.
     */
    public void loadMoreFollowing(int uid, final int pageNumber, int pageSize) {
        RxUtil.dispose(mDisposable);

        mDisposable = mDataManager
                .getFollowing(uid, pageNumber, pageSize)
                .map(new Function<List<Following>, List<FollowItem>>() {
                    @Override
                    public List<FollowItem> apply(List<Following> followings) throws Exception {
                        return FollowItem.fromFollowing(followings);
                    }
                })
                .compose(RxUtil.<List<FollowItem>>applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setRecyclerEndless(false);
                        }
                    }
                }))
                .subscribe(new Consumer<List<FollowItem>>() {
                    @Override
                    public void accept(List<FollowItem> followItems) throws Exception {
                        if (isViewAttached()) {
                            if (followItems.size() > 0) {
                                getMvpView().onMoreLoaded(followItems, pageNumber);
                                getMvpView().setRecyclerEndless(true);
                            } else {
                                getMvpView().showToast("数据加载完毕!");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().setRecyclerEndless(true);
                            getMvpView().showToast("获取数据失败，请稍后再试!");
                        }
                    }
                });
    }
}
