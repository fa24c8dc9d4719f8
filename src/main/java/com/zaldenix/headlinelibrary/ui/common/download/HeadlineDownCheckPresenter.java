/*
 * Wraps three DataManager requests behind a download. One reads the user's credit, one deducts
 * credit for a headline, and one fetches a headline's details. Each request goes through RxUtil's
 * single scheduler transformer. The first two report to the attached view and hand back the
 * caller's headline and listener. The details are written to HLDBManager and nothing is reported
 * to the view.
 */
package com.zaldenix.headlinelibrary.ui.common.download;

import com.zaldenix.dlex.interfaces.IDListener;
import com.zaldenix.headlinelibrary.data.DataManager;
import com.zaldenix.headlinelibrary.data.local.db.HLDBManager;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import timber.log.Timber;

/**
 * Checks the user's credit and deducts the download credit; keeps the headline's text for
 * offline reading.
 */
public class HeadlineDownCheckPresenter extends BasePresenter<HeadlineDownCheckMvpView> {

    /**
     * The shared DataManager instance, taken once when the presenter is created.
     */
    private final DataManager mDataManager = DataManager.getInstance();

    /**
     * Only the user's credit is kept from the basic info. Comparing it with a price is left to the
     * view.
     */
    public void checkUserCreditThenDownload(int userId, Headline headline, IDListener listener) {
        mDataManager.getUserBasicInfo(userId)
                .map(info -> info.credit)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(credit -> {
                    // The view may detach while the request is running, and then the result is
                    // dropped.
                    if (isViewAttached()) {
                        getMvpView().onCheckCreditResult(credit, userId, headline, listener);
                    }
                }, throwable -> {
                    // Failures are logged and turned into a plain failure callback with no
                    // details.
                    Timber.e(throwable);
                    if (isViewAttached()) {
                        getMvpView().onCheckCreditFailed();
                    }
                });
    }

    public void deductCreditThenDownload(int userId, Headline headline, IDListener listener) {
        // headline.id is parsed before the request is built. A non-numeric id throws
        // NumberFormatException to the caller, and no failure callback is made.
        mDataManager.deductCredit(userId, Integer.parseInt(headline.id))
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(pair -> {
                    if (isViewAttached()) {
                        // pair.first is passed on as the amount changed and pair.second as the new
                        // total credit.
                        getMvpView().onDeductCreditFinished(headline, pair.first, pair.second, listener);
                    }
                }, throwable -> {
                    Timber.e(throwable);
                    if (isViewAttached()) {
                        getMvpView().onDeductCreditFailed();
                    }
                });
    }

    /**
     * Saves the fetched details whether or not a view is attached. Errors are only logged.
     */
    public void getLatestDetail(String type, String id) {
        mDataManager.getDetails(type, id)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(details -> HLDBManager.getInstance().saveDetails(details), Timber::e);
    }
}
