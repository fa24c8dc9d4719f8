/*
 * Presenter for the learn screen. init loads the user's study totals, and getDetail loads every
 * study record of one mode and splits them into display pages. Both are composed with
 * RxUtil.applySingleIoSchedulerWith, whose callback turns the loading dialog on, and both hide it
 * through setLoading when done. Results reach the view only while it is still attached. Each kind
 * of request keeps its own Disposable, and starting one disposes the earlier one of the same kind,
 * so a repeated request cancels the one before it. detachView disposes both.
 */
package com.zaldenix.module.intelligence.ui;

import com.zaldenix.module.intelligence.IntelManager;
import com.zaldenix.module.intelligence.R;
import com.zaldenix.module.intelligence.data.DataManager;
import com.zaldenix.module.intelligence.data.mode.LearnDetail;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.util.List;

import timber.log.Timber;

/**
 * Loads the study totals, then per mode all study records (fetched in pages of
 * fetchResultPageSize) split into display pages.
 */
public class LearnResultPresenter extends BasePresenter<LearnResultMvpView> {
    private final DataManager mDataManager = DataManager.getInstance();
    private Disposable mDisposable;
    private Disposable mDetailDisposable;

    @Override
    public void detachView() {
        // Disposes both requests before detaching, so no pending callback outlives the view.
        RxUtil.dispose(mDisposable, mDetailDisposable);
        super.detachView();
    }

    public void init(int uid) {
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.getUserLearnRecord(uid)
                .compose(RxUtil.applySingleIoSchedulerWith(disposable -> setLoading(true)))
                .subscribe(record -> {
                    // setLoading hides the dialog and returns false once the view is gone, so
                    // nothing is delivered to a detached view.
                    if (setLoading(false)) {
                        getMvpView().onDataLoaded(record);
                    }
                }, throwable -> {
                    Timber.e(throwable);
                    if (setLoading(false)) {
                        // Failure of the totals goes to showError, while failure of the details
                        // uses showMessage.
                        getMvpView().showError(getMvpView().getContext().getString(R.string.iyum_intel_fetch_data_failed_hint));
                    }
                });
    }

    public void getDetail(int uid, int testMode) {
        RxUtil.dispose(mDetailDisposable);
        // Starts at page 1; splitToDisplayPage then turns the joined list of all pages into
        // display pages.
        mDetailDisposable = fetchFrom(uid, testMode, 1)
                .map(Util::splitToDisplayPage)
                .compose(RxUtil.applySingleIoSchedulerWith(disposable -> setLoading(true)))
                .subscribe(pages -> {
                    if (setLoading(false)) {
                        getMvpView().onLearnDetailLoaded(pages);
                    }
                }, throwable -> {
                    Timber.e(throwable);
                    if (setLoading(false)) {
                        getMvpView().showMessage(getMvpView().getContext().getString(R.string.iyum_intel_fetch_data_failed_hint));
                    }
                });
    }

    /** A full page asks for the next one; the pages are joined in order. */
    private Single<List<LearnDetail>> fetchFrom(int uid, int testMode, int page) {
        // With a page size of 20, pages of 20, 20 and 7 rows make three requests and one list of
        // 47. A first page of 0 rows ends at once with an empty list. If the total is an exact
        // multiple of the size, one more request returns a short or empty page that stops the
        // chain. A failure on any page fails the whole load.
        return mDataManager.getLearnDetails(uid, testMode, page, IntelManager.fetchResultPageSize)
                .flatMap(details -> details.size() < IntelManager.fetchResultPageSize ? Single.just(details)
                        : fetchFrom(uid, testMode, page + 1).map(rest -> {
                    // Appends the later pages to this page's list, keeping the server's order.
                    details.addAll(rest);
                    return details;
                }));
    }

    /** Sets the loading dialog if the view is still attached, and tells whether it is. */
    private boolean setLoading(boolean visible) {
        if (isViewAttached()) {
            getMvpView().setLoadingDialog(visible);
        }
        return isViewAttached();
    }
}
