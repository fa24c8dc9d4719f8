/*
 * Results of the credit check and credit deduction that come before a headline download. Each
 * success call carries the download listener back, so the screen can start the download with it.
 */
package com.zaldenix.headlinelibrary.ui.common.download;

import com.zaldenix.dlex.interfaces.IDListener;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.module.mvp.MvpView;

/**
 * The answers of the credit check and deduction before a download.
 */
public interface HeadlineDownCheckMvpView extends MvpView {

    /**
     * result is the user's credit, as read by
     * HeadlineDownCheckPresenter.checkUserCreditThenDownload.
     */
    void onCheckCreditResult(int result, int userId, Headline downHeadline, IDListener downListener);

    void onCheckCreditFailed();

    /**
     * changeCredit and updatedTotalCredit are the first and second values of the deduction's
     * result pair.
     */
    void onDeductCreditFinished(Headline downHeadline, int changeCredit, int updatedTotalCredit, IDListener downListener);

    void onDeductCreditFailed();
}
