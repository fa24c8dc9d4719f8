/*
 * Loads the five word counts and the details for one category for the attached view, composing
 * each request with RxUtil.applySingleIoSchedulerWith, whose consumer argument shows the loading
 * dialog. Each result or failure hides the dialog, and it touches the view only while the view is
 * attached. A failure in init raises the blocking error dialog, while a failure in getDetail only
 * toasts. Each method passes its previous subscription to RxUtil.dispose before starting a new
 * one, and detachView does this for both.
 */
package com.zaldenix.module.intelligence.ui;

import android.util.SparseArray;

import com.zaldenix.module.intelligence.R;
import com.zaldenix.module.intelligence.data.DataManager;
import com.zaldenix.core.me.sqlite.mode.WordDetail;
import com.zaldenix.module.intelligence.data.remote.DaxueResponse;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import timber.log.Timber;

public class WordResultPresenter extends BasePresenter<WordResultMvpView> {
    private final DataManager mDataManager;
    private Disposable mDisposable;
    private Disposable mDetailDisposable;

    public WordResultPresenter() {
        mDataManager = DataManager.getInstance();
    }

    @Override
    public void detachView() {
        // Both subscriptions go to RxUtil.dispose before the base class drops the view.
        RxUtil.dispose(mDisposable, mDetailDisposable);
        super.detachView();
    }

    public void init(int userId) {
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.getWordResult(userId)
                .compose(RxUtil.applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setLoadingDialog(true);
                        }
                    }
                }))
                .subscribe(new Consumer<DaxueResponse.GetWordResult>() {
                    @Override
                    public void accept(DaxueResponse.GetWordResult result) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setLoadingDialog(false);
                            // Maps wordSum_0 to other and wordSum_1 to wordSum_4 to listening,
                            // speaking, reading and writing, which are the modes the activity
                            // uses.
                            getMvpView().onDataLoaded(
                                    result.wordSum_0,
                                    result.wordSum_1,
                                    result.wordSum_2,
                                    result.wordSum_3,
                                    result.wordSum_4
                            );
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().setLoadingDialog(false);
                            // Failing to load the counts leaves nothing to show, so the activity's
                            // error dialog finishes the screen when OK is pressed.
                            getMvpView().showError(getMvpView().getContext().getString(R.string.iyum_intel_fetch_data_failed_hint));
                        }
                    }
                });
    }

    /**
     * offerId is the activity's option mode (0–4); the list is split into pages by
     * Util.splitToDisplayPage inside the chain, so the view receives a page-keyed SparseArray.
     */
    public void getDetail(int userId, int offerId) {
        RxUtil.dispose(mDetailDisposable);
        mDetailDisposable = mDataManager.getWordDetails(userId, offerId)
                .map(Util::splitToDisplayPage)
                .compose(RxUtil.applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setLoadingDialog(true);
                        }
                    }
                }))
                .subscribe(new Consumer<SparseArray<List<WordDetail>>>() {
                    @Override
                    public void accept(SparseArray<List<WordDetail>> detailSparseArray) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setLoadingDialog(false);
                            getMvpView().onWordDetailLoaded(detailSparseArray);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().setLoadingDialog(false);
                            // Only a toast here; the activity has already reset paging, so the
                            // list stays empty and the options remain usable.
                            getMvpView().showMessage(getMvpView().getContext().getString(R.string.iyum_intel_fetch_data_failed_hint));
                        }
                    }
                });
    }
}
