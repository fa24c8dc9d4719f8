/*
 * Callbacks a content presenter makes on its screen. They cover word lookups and the word card,
 * added credit, the banner ad, the PDF flow (credit check, deduction, link), loaded details, a
 * waiting dialog and toasts. The screen also supplies a Context.
 */
package com.zaldenix.headlinelibrary.ui.content;

import android.content.Context;
import com.zaldenix.headlinelibrary.data.model.ComplexAdInfo;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.data.model.HeadlineDetail;
import com.zaldenix.headlinelibrary.data.model.Word;
import com.zaldenix.module.mvp.MvpView;
import java.util.List;

/**
 * What the presenter asks of its screen.
 */
public interface ContentMvpView extends MvpView {

    Context getContext();

    void hideWordCard();

    void onAddCreditFinish(int result, int addedCredit);

    void onBannerAdInfoLoaded(ComplexAdInfo info);

    /**
     * pdfId is the PDF type the user chose in PDFDialogs: 0 for foreign text only, 1 for foreign
     * text with Chinese.
     */
    void onCheckCreditThenGetPDFPassed(int amount, Headline item, int pdfId);

    /**
     * userUpdatedCredit is the user's credit left after the deduction of amount.
     */
    void onDeductCreditFinished(Headline item, int amount, int pdfId, int userUpdatedCredit);

    void onDetailsLoaded(List<HeadlineDetail> details);

    void onLoadBannerFailed();

    void onPDFPathLoaded(Headline item, String path);

    void onWordFound(Word item);

    void setWaitDialog(boolean status);

    void showToast(String message);
}
