/*
 * Credits the user after a share and reports the outcome in a toast. addCredit sends the change to
 * the server off the main thread. The reply decides the message and may update the locally cached
 * money or credit of the signed-in user.
 */
package com.zaldenix.trainingcamp.ui;

import android.text.TextUtils;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.trainingcamp.data.DataManager;
import com.zaldenix.trainingcamp.data.model.UpdateScoreInfo;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import timber.log.Timber;

class GoldSharePresenter extends BasePresenter<GoldShareMvpView> {
    private final DataManager mDataManager;
    /**
     * Holds the last addCredit request; a new call or detachView disposes it.
     */
    private Disposable mDisposable;

    public GoldSharePresenter() {
        mDataManager = DataManager.getInstance();
    }

    @Override
    public void detachView() {
        super.detachView();
        RxUtil.dispose(mDisposable);
    }

    public void addCredit(int mode, final int uid) {
        // Disposing first means that a second share made quickly cancels the pending request, so
        // only one reply produces a toast.
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.changeCredit(uid, mode)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<UpdateScoreInfo>() {
                    @Override
                    public void accept(UpdateScoreInfo updateCreditResponse) throws Exception {
                        Timber.i("add credit succeed, info: %s", updateCreditResponse);
                        if (isViewAttached()) {
                            String toast;
                            // Money takes priority over credit. money and totalCredit are scaled
                            // by 0.01f for display, so 250 shows as roughly 2.5, and totalCredit
                            // is read here as the money total.
                            if (updateCreditResponse.money > 0) {
                                toast = "分享成功,您已获得" + 0.01f * updateCreditResponse.money
                                        + "元,总计: " + 0.01f * updateCreditResponse.totalCredit
                                        + "元,满10元可在\"爱语课吧\"公众号提现";
                                // The local user cache is updated only when the signed-in user is
                                // the uid that was credited, so a share credited to a different
                                // uid leaves it unchanged.
                                if (IyuUserManager.getInstance().getUserId() == uid) {
                                    IyuUserManager.getInstance().updateUserMoney(updateCreditResponse.totalCredit);
                                }
                            } else if (updateCreditResponse.creditChange > 0) {
                                toast = "分享成功,您已获得" + updateCreditResponse.creditChange
                                        + "积分,总积分: " + updateCreditResponse.totalCredit;
                                if (IyuUserManager.getInstance().getUserId() == uid) {
                                    IyuUserManager.getInstance().updateUserCredit(updateCreditResponse.totalCredit);
                                }
                            } else if (!TextUtils.isEmpty(updateCreditResponse.message)) {
                                toast = updateCreditResponse.message;
                            } else {
                                toast = "分享成功";
                            }

                            getMvpView().showToast(toast);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The share itself already happened, so a credit failure is only logged
                        // and the user still sees the plain success text.
                        String toast = "分享成功";
                        Timber.e("share succeed but add credit failed.");
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().showToast(toast);
                        }
                    }
                });
    }
}
