/*
 * Backs the download flow for a Headline item: it fetches the item's details, checks the user's
 * credit, then deducts credit, and reports each result to a DLHolderMvpView.
 * checkUserCreditThenDownload signals the view through onCheckCreditThenDownloadPassed, and
 * deductCreditThenDownload then reports the two values of the deduction pair. The download button
 * is disabled while the credit request is pending. It is enabled again after the check and after
 * the deduction, whether that succeeds or fails.
 */
package com.zaldenix.headlinelibrary.ui.common;

import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.DataManager;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.disposables.Disposable;

import timber.log.Timber;

public class DLHolderPresenter extends BasePresenter<DLHolderMvpView> {

    private final DataManager mDataManager = DataManager.getInstance();
    private Disposable mDisposable;

    @Override
    public void detachView() {
        super.detachView();
        RxUtil.dispose(mDisposable);
    }

    public void getDetail(Headline data) {
        // Only a non-empty details list is delivered; an empty list gives the view nothing, and
        // errors are only logged.
        mDataManager.getDetails(data.type, data.id)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(list -> {
                    if (isViewAttached()) {
                        if (list.size() > 0) {
                            getMvpView().onDetailsLoaded(data, list);
                        }
                    }
                }, Timber::e);
    }

    public void checkUserCreditThenDownload(int userId, Headline data) {
        mDataManager.getUserBasicInfo(userId)
                .map(info -> info.credit)
                .compose(RxUtil.applySingleIoSchedulerWith(
                        disposable -> {
                            if (isViewAttached()) {
                                getMvpView().setDownloadBtn(false);
                            }
                        },
                        () -> {
                            if (isViewAttached()) {
                                getMvpView().setDownloadBtn(true);
                            }
                        }
                ))
                .subscribe(credit -> {
                    if (isViewAttached()) {
                        // A credit of 19 shows the not-enough-credit toast, while 20 or more
                        // passes the user and item on to the view.
                        if (credit < 20) {
                            getMvpView().showToast("您的积分不够，您可以通过完成任务获取积分或购买vip！");
                        } else {
                            getMvpView().onCheckCreditThenDownloadPassed(userId, data);
                        }
                    }
                }, throwable -> {
                    Timber.e(throwable);
                    if (isViewAttached()) {
                        getMvpView().showToast("服务器忙，请稍后再试!");
                    }
                });
    }

    public void deductCreditThenDownload(int userId, Headline data) {
        // data.id is a String parsed here; a non-numeric id makes parseInt throw
        // NumberFormatException before the request is built.
        mDataManager.deductCredit(userId, Integer.parseInt(data.id))
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(deducted -> {
                    if (isViewAttached()) {
                        getMvpView().setDownloadBtn(true);
                        // The pair's first and second values are passed through unchanged for the
                        // view to interpret.
                        getMvpView().onDeductCreditFinished(data, deducted.first, deducted.second);
                    }
                }, throwable -> {
                    Timber.e(throwable);
                    if (isViewAttached()) {
                        getMvpView().setDownloadBtn(true);
                        // The failure text is read from resources through the view's Context.
                        getMvpView().showToast(getMvpView().getContext().getString(R.string.headline_deduct_credit_failed));
                    }
                });
    }
}
