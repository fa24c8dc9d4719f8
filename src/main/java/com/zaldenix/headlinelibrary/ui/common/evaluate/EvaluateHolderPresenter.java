/*
 * Sends one ReadEvaluateItem through DataManager. The item's send image is switched off when the
 * request starts and switched back on when it succeeds or fails. The result, or the error's
 * message, goes to the attached view.
 */
package com.zaldenix.headlinelibrary.ui.common.evaluate;

import com.zaldenix.headlinelibrary.data.DataManager;
import com.zaldenix.headlinelibrary.manager.evaluate.ReadEvaluateItem;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import timber.log.Timber;

/**
 * Publishes one sentence's recording.
 */
public class EvaluateHolderPresenter extends BasePresenter<EvaluateHolderMvpView> {

    public void send(int uid, String username, ReadEvaluateItem item) {
        DataManager.getInstance().sendEvaluateItem(uid, "", item)
                .compose(RxUtil.applySingleIoSchedulerWith(d -> {
                    if (isViewAttached()) getMvpView().checkAndSetSendImageClickable(item, false);
                }))
                .subscribe(pair -> {
                    if (isViewAttached()) {
                        getMvpView().checkAndSetSendImageClickable(item, true);
                        // pair.second is the ReadVoiceComment handed to the view.
                        getMvpView().onSendComplete(item, uid, pair.second);
                    }
                }, e -> {
                    Timber.e(e);
                    if (isViewAttached()) {
                        getMvpView().checkAndSetSendImageClickable(item, true);
                        // The toast shows the exception's own message, which can be null.
                        getMvpView().showToast(e.getMessage());
                    }
                });
    }
}
