/*
 * Runs user searches through DataManager and drives the search screen's wait dialog, hint,
 * result-list visibility and endless-scroll flag. getSearchUserResult fetches page 1 as a fresh
 * search, and loadMoreSearchResult fetches a given later page. Both keep their request in
 * mDisposable, so starting either one cancels the other's pending request, and detachView cancels
 * whatever is still running. Each view call is guarded by isViewAttached, because a response can
 * arrive after the view has gone.
 */
package personal.iyuba.personalhomelibrary.ui.search;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import personal.iyuba.personalhomelibrary.data.DataManager;
import personal.iyuba.personalhomelibrary.data.model.SearchUserItem;

import timber.log.Timber;

public class SearchUserPresenter extends BasePresenter<SearchUserMvpView> {

    private final DataManager mDataManager = DataManager.getInstance();
    /**
     * The only pending search or load-more request. It is replaced on each call and disposed on
     * detach.
     */
    private Disposable mDisposable;

    @Override
    public void detachView() {
        super.detachView();
        RxUtil.dispose(mDisposable);
    }

    public void getSearchUserResult(int uid, String key, int orderType, int rowNumber, boolean oldEndlessState) {
        // A new search always starts at page 1. Later pages come from loadMoreSearchResult with a
        // page number that the caller supplies.
        int pageNumber = 1;

        // Cancels any earlier request first, so an older response cannot overwrite the results of
        // this search.
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.searchUser(uid, key, orderType, pageNumber, rowNumber)
                .compose(RxUtil.applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The Disposable callback puts the screen into loading state. Endless
                        // scrolling is switched off here so that scrolling cannot fire a load-more
                        // while page 1 is still loading.
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(true);
                            getMvpView().setRecyclerEndless(false);
                            getMvpView().setRecyclerVisible(false);
                            getMvpView().setHint(true);
                        }
                    }
                }))
                .subscribe(new Consumer<List<SearchUserItem>>() {
                    @Override
                    public void accept(List<SearchUserItem> list) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(false);
                            if (list.size() > 0) {
                                getMvpView().setHint(false);
                                getMvpView().setRecyclerVisible(true);
                                getMvpView().setRecyclerEndless(true);
                                getMvpView().onSearchDataLoaded(list);
                            } else {
                                // With an empty result the hint stays shown, the list stays hidden
                                // and endless scrolling stays off.
                                getMvpView().showMessage("查无结果!");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        Timber.e(e);
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(false);
                            // On failure the endless flag goes back to whatever the caller had
                            // before this search, since the loading step forced it to false.
                            getMvpView().setRecyclerEndless(oldEndlessState);
                            getMvpView().showMessage("查找失败，请稍后重试");
                        }
                    }
                });
    }

    public void loadMoreSearchResult(int uid, String key, int orderType, int pageNumber, int rowNumber) {
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.searchUser(uid, key, orderType, pageNumber, rowNumber)
                .compose(RxUtil.applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(true);
                            getMvpView().setRecyclerEndless(false);
                        }
                    }
                }))
                .subscribe(new Consumer<List<SearchUserItem>>() {
                    @Override
                    public void accept(List<SearchUserItem> list) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(false);
                            if (list.size() > 0) {
                                // The page number is passed back so the view knows which page
                                // these rows belong to.
                                getMvpView().onMoreDataLoaded(list, pageNumber);
                                getMvpView().setRecyclerEndless(true);
                            } else {
                                // An empty page means nothing is left to load, and endless stays
                                // off so no further requests fire.
                                getMvpView().showMessage("加载完毕!");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        Timber.e(e);
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(false);
                            // On failure endless is turned back on, so scrolling again retries the
                            // same page.
                            getMvpView().setRecyclerEndless(true);
                            getMvpView().showMessage("加载失败，请稍后重试");
                        }
                    }
                });
    }
}
