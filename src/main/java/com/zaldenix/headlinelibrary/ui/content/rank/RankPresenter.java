/*
 * Requests one page of a headline's reading rank and passes it to the view with the start offset
 * it asked for, so the view knows where that page belongs.
 */
package com.zaldenix.headlinelibrary.ui.content.rank;

import com.zaldenix.headlinelibrary.data.DataManager;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import timber.log.Timber;

/**
 * Loads the reading rank of a headline from a start offset.
 */
public class RankPresenter extends BasePresenter<RankMvpView> {

    public void getEvalRankList(int uid, Headline headline, int start, int count) {
        DataManager.getInstance().getEvalRankList(uid, headline, start, count)
                .compose(RxUtil.applySingleIoSchedulerWith(d -> {
                    if (isViewAttached()) getMvpView().setWaitDialog(true);
                }))
                .subscribe(pair -> {
                    if (isViewAttached()) {
                        getMvpView().setWaitDialog(false);
                        // pair.first is the current user's entry and pair.second is the page of
                        // ranked users, in the order the view callback takes them.
                        getMvpView().onEvalRankListLoaded(start, pair.first, pair.second);
                    }
                }, e -> {
                    Timber.e(e);
                    if (isViewAttached()) {
                        getMvpView().setWaitDialog(false);
                        getMvpView().showToast(e.getMessage());
                    }
                });
    }
}
