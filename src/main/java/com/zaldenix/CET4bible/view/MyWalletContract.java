/*
 * Declares the wallet screen's contract for loading a user's action records one page at a time.
 * The model returns a Disposable and reports a whole RewardBean or an Exception through
 * WalletCallback.
 */
package com.zaldenix.CET4bible.view;

import com.zaldenix.CET4bible.model.BaseModel;
import com.zaldenix.CET4bible.model.bean.RewardBean;
import com.zaldenix.CET4bible.presenter.IBasePresenter;

import io.reactivex.disposables.Disposable;

import java.util.List;

public interface MyWalletContract {

    interface MyWalletModel extends BaseModel {
        Disposable getUserActionRecord(int page, int appid, int showType, String userId, WalletCallback callback);
    }

    interface MyWalletPresenter extends IBasePresenter<MyWalletView> {
        void getUserActionRecord(int page, int appid, int showType, String userId);
    }

    interface MyWalletView extends LoadingView {
        /**
         * Gets the requested page number back with that page's DataDTO entries, not the whole
         * RewardBean the callback delivers.
         */
        void wallet(int page, List<RewardBean.DataDTO> list);
    }

    interface WalletCallback {
        void success(RewardBean rewardBean);

        void error(Exception e);
    }
}
