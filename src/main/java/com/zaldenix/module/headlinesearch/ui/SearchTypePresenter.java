/*
 * Runs headline searches against the server for a view and reports the outcome to it. search
 * always asks for page 1, and loadMore asks for the page it is given; both go through
 * searchServer, which saves each successful list locally before passing it on. One Disposable
 * field holds the request in flight. Starting a new request disposes the previous one, and
 * detachView disposes it too, so a superseded or detached request stops delivering results. Every
 * callback checks isViewAttached before touching the view.
 */
package com.zaldenix.module.headlinesearch.ui;

import com.zaldenix.headlinelibrary.data.local.db.HLDBManager;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.module.headlinesearch.R;
import com.zaldenix.module.headlinesearch.data.DataManager;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import timber.log.Timber;

public class SearchTypePresenter extends BasePresenter<SearchTypeMvpView> {

    private final DataManager mDataManager = DataManager.getInstance();
    private final HLDBManager mDBManager = HLDBManager.getInstance();

    /**
     * Subscription of the current request; each search or loadMore replaces it after disposing the
     * old one.
     */
    private Disposable mDisposable;

    @Override
    public void detachView() {
        // Disposing once the view is gone stops the pending request from delivering results; the
        // callbacks also guard with isViewAttached.
        super.detachView();
        RxUtil.dispose(mDisposable);
    }

    //Server, results are cached locally
    private Single<List<Headline>> searchServer(int type, String content,
                                                int pageNumber, int pageSize, String apptype) {
        Single<List<Headline>> listSingle =
                mDataManager.searchHeadline(type, content, pageNumber, pageSize, apptype);
        // doOnSuccess writes the list to the local database before subscribers see it; if
        // saveHeadlines throws, the Single fails and the error callback runs instead of the result
        // callback.
        return listSingle.doOnSuccess(new Consumer<List<Headline>>() {
            @Override
            public void accept(List<Headline> headlineList) throws Exception {
                mDBManager.saveHeadlines(headlineList);
            }
        });
    }

    //search
    public void search(int type, String content, int pageSize, String apptype) {
        // Cancels any earlier search or loadMore so its result cannot arrive after this newer
        // query's.
        RxUtil.dispose(mDisposable);
        // A new search always starts at page 1.
        mDisposable = searchServer(type, content, 1, pageSize, apptype)
                .compose(RxUtil.applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The consumer receives the request's Disposable and shows the waiting
                        // dialog, but only if a view is still attached.
                        if (isViewAttached()) {
                            getMvpView().setWaitingDialog(true);
                        }
                    }
                }))
                .subscribe(new Consumer<List<Headline>>() {
                    @Override
                    public void accept(List<Headline> headlineList) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setWaitingDialog(false);
                            // A non-empty list marks the search as found and hands the list on; an
                            // empty one marks it as not found for this content and shows the
                            // no-data string resource.
                            if (headlineList.size() > 0) {
                                getMvpView().setSearchResult(true, content);
                                getMvpView().onSearchResultLoaded(content, headlineList);
                            } else {
                                getMvpView().setSearchResult(false, content);
                                getMvpView().showMessage(getMvpView().getContext().getString(R.string.headline_no_data));
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are logged whether or not a view is attached.
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().setWaitingDialog(false);
                            getMvpView().showMessage("查找失败，请稍后再试!");
                        }
                    }
                });

    }

    public void loadMore(int type, String content, int pageNumber, int pageSize, String apptype) {
        // Same cancel as in search; a load-more also replaces a search that is still in flight.
        RxUtil.dispose(mDisposable);
        mDisposable = searchServer(type, content, pageNumber, pageSize, apptype)
                .compose(RxUtil.applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setWaitingDialog(true);
                        }
                    }
                }))
                .subscribe(new Consumer<List<Headline>>() {
                    @Override
                    public void accept(List<Headline> newsList) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setWaitingDialog(false);
                            // The refresh layout's finish is signalled on both success and
                            // failure, so its loading state ends either way.
                            getMvpView().setRefreshLayoutFinish(false);
                            // pageNumber is passed back so the view can place the page; an empty
                            // page is taken as the end of data, after which the refresh layout is
                            // disabled with (false, false).
                            if (newsList.size() > 0) {
                                getMvpView().onMoreDataLoaded(pageNumber, newsList);
                            } else {
                                getMvpView().showMessage("数据加载完毕!");
                                getMvpView().setRefreshLayoutEnable(false, false);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().setWaitingDialog(false);
                            getMvpView().setRefreshLayoutFinish(false);
                            getMvpView().showMessage("加载失败，请稍后再试!");
                        }
                    }
                });
    }

}
