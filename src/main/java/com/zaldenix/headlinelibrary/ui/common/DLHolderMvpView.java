/*
 * Callbacks of the presenter behind a download holder. The screen hears that the credit check
 * passed for a user and headline, that a deduction finished with the amount taken and the
 * remaining credit, and that the headline's details loaded. It is also asked to toggle the
 * download button, show toasts and supply a Context.
 */
package com.zaldenix.headlinelibrary.ui.common;

import android.content.Context;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.data.model.HeadlineDetail;
import com.zaldenix.module.mvp.MvpView;
import java.util.List;

/**
 * What the presenter asks of its screen.
 */
public interface DLHolderMvpView extends MvpView {

    Context getContext();

    void onCheckCreditThenDownloadPassed(int uid, Headline headline);

    void onDeductCreditFinished(Headline headline, int deduct, int finalCredit);

    void onDetailsLoaded(Headline headline, List<HeadlineDetail> data);

    void setDownloadBtn(boolean enable);

    void showToast(String text);
}
