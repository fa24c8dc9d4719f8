/*
 * Callbacks that RankPresenter drives: a wait dialog around each load, a toast on failure, and the
 * loaded page with its start offset and the current user's own entry.
 */
package com.zaldenix.headlinelibrary.ui.content.rank;

import com.zaldenix.headlinelibrary.data.model.RankUser;
import com.zaldenix.module.mvp.MvpView;

import java.util.List;

/**
 * What RankPresenter asks of the rank screen.
 */
public interface RankMvpView extends MvpView {
    void showToast(String txt);

    void setWaitDialog(boolean isShow);

    void onEvalRankListLoaded(int start, RankUser current, List<RankUser> rankUserList);
}
