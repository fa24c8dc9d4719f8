/*
 * Loads a user's purchase records from DataManager and hands them to the view, showing a wait
 * dialog while the request runs. One Disposable tracks the request; a new request or detachView
 * cancels the old one.
 */
package com.zaldenix.imooclib.ui.record;

import com.zaldenix.imooclib.data.DataManager;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.disposables.Disposable;

import timber.log.Timber;

public class PurchaseRecordPresenter extends BasePresenter<PurchaseRecordMvpView> {
    private Disposable mDisposable;

    @Override
    public void detachView() {
        super.detachView();
        RxUtil.dispose(mDisposable);
    }

    public void getPurchaseRecords(int uid) {
        RxUtil.dispose(mDisposable);
        mDisposable = DataManager.getInstance().getPurchaseRecords(uid)
                .compose(RxUtil.applySingleIoSchedulerWith(d -> {
                    // Shown when the request is subscribed; both the success and the error path
                    // hide it again.
                    if (isViewAttached()) getMvpView().setWaitDialog(true);
                }))
                .subscribe(records -> {
                    // Ignored once the view has detached, so nothing touches a view that is gone.
                    if (isViewAttached()) {
                        getMvpView().setWaitDialog(false);
                        getMvpView().onDataLoaded(records);
                    }
                }, throwable -> {
                    Timber.e(throwable);
                    if (isViewAttached()) {
                        getMvpView().setWaitDialog(false);
                        // Shows the throwable's message, which may be null.
                        getMvpView().showToast(throwable.getMessage());
                    }
                });
    }
}
