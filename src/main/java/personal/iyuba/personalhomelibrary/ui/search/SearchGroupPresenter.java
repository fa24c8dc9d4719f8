/*
 * Runs the group search for SearchGroupActivity. getSearchUserResult disposes any earlier request
 * and asks DataManager for groups matching the keyword, then threads the Single through
 * RxUtil.applySingleIoSchedulerWith together with a consumer that shows the wait dialog and hint,
 * hides the list and turns off endless loading. On success the list is shown if it holds anything;
 * otherwise a toast appears. An error is logged and reported with a toast. mDisposable holds the
 * one request in flight and is disposed again on detach.
 */
package personal.iyuba.personalhomelibrary.ui.search;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import personal.iyuba.personalhomelibrary.data.DataManager;
import personal.iyuba.personalhomelibrary.data.model.GroupTitle;

import timber.log.Timber;

/**
 * 搜索群组
 *
 */
public class SearchGroupPresenter extends BasePresenter<SearchGroupMvpView> {

    /**
     * Shared DataManager singleton used for every search this presenter runs.
     */
    private final DataManager mDataManager = DataManager.getInstance();

    /**
     * Holds only the latest request; each new search and detachView dispose it.
     */
    private Disposable mDisposable;

    @Override
    public void detachView() {
        super.detachView();
        // Runs after super.detachView, so a reply still in flight is dropped rather than delivered
        // to a detached view.
        RxUtil.dispose(mDisposable);
    }

    public void getSearchUserResult(String keyword) {
        // Cancelling the previous request first keeps a slow earlier reply from overwriting the
        // results of a newer search.
        RxUtil.dispose(mDisposable);

        mDisposable = mDataManager.getGroupList(keyword)
                .compose(RxUtil.applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Each view call is guarded, because the view may already be detached when
                        // the consumer runs.
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(true);
                            getMvpView().setRecyclerEndless(false);
                            getMvpView().setRecyclerVisible(false);
                            getMvpView().setHint(true);
                        }
                    }
                }))
                .subscribe(new Consumer<List<GroupTitle>>() {
                    @Override
                    public void accept(List<GroupTitle> result) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(false);
                            // An empty result only shows a toast. The hint and the hidden list
                            // stay as the start consumer set them, and the adapter's earlier data
                            // is not cleared.
                            if (result.size() > 0) {
                                getMvpView().setHint(false);
                                getMvpView().setRecyclerVisible(true);
                                // Endless loading is re-enabled only when the search returned at
                                // least one group.
                                getMvpView().setRecyclerEndless(true);
                                getMvpView().onSearchDataLoaded(result);
                            } else {
                                getMvpView().showMessage("查无结果!");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Logged even when no view is attached.
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(false);
                            // Hint and list visibility are left as the start consumer set them;
                            // only the dialog and endless loading change.
                            getMvpView().setRecyclerEndless(false);
                            getMvpView().showMessage("查找失败，请稍后重试");
                        }
                    }
                });
    }


}
