/*
 * Dialogs of the PDF export flow, driven by ContentPresenter. A VIP's choice fetches the PDF right
 * away. Anyone else goes through a credit check, and then a confirmation dialog starts the
 * deduction. The returned link is shown with buttons to open or copy it.
 */
package com.zaldenix.headlinelibrary.ui.content;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.zaldenix.headlinelibrary.IHeadlineManager;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.module.user.IyuUserManager;

/**
 * The PDF export dialogs: choose the PDF (foreign only, 0, or with Chinese, 1); a VIP gets it at
 * once, others after a credit check and a confirmed deduction of IHeadlineManager.pdfCredit; the
 * link that comes back can be opened or copied.
 */
class PDFDialogs {

    static void showGetPDFDialog(Context context, Headline headline, ContentPresenter<?> presenter) {
        // The item order sets the which value passed on as the PDF type: 0 for foreign text only,
        // 1 for foreign text with Chinese.
        String[] items = {context.getString(R.string.headline_pdf_export_en_p), context.getString(R.string.headline_pdf_export_en_ch_p)};
        new AlertDialog.Builder(context)
                .setTitle(R.string.headline_menu_pdf)
                .setItems(items, (dialog, which) -> {
                    // VIP status is read when an item is tapped, not when the dialog opens.
                    if (IyuUserManager.getInstance().isVip()) {
                        presenter.getPDFInfo(headline, which);
                    } else {
                        presenter.checkUserCreditThenGetPDFInfo(IyuUserManager.getInstance().getUserId(), headline, which);
                    }
                })
                .show();
    }

    /**
     * pdfType is the which value chosen in showGetPDFDialog.
     */
    static void showDeductCreditDialog(Context context, Headline headline, int pdfType, ContentPresenter<?> presenter) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.alert)
                .setMessage("导出PDF需要扣除" + IHeadlineManager.pdfCredit + "积分,是否导出?")
                .setPositiveButton(R.string.confirm, (dialog, which) ->
                        presenter.deductCreditThenGetPDF(IyuUserManager.getInstance().getUserId(), headline, pdfType))
                .setNegativeButton(R.string.headline_next_time, null)
                .show();
    }

    /**
     * path is shown as the message and opened with ACTION_VIEW as a Uri. Copying it labels the
     * clip with the headline's title.
     */
    static void showDownloadPDFDialog(Context context, Headline headline, String path) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.headline_pdf_export_link_generated)
                .setMessage(path)
                .setPositiveButton(R.string.headline_download, (dialog, which) ->
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(path))))
                .setNegativeButton(android.R.string.copy, (dialog, which) ->
                        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                                .setPrimaryClip(ClipData.newPlainText(headline.title, path)))
                .show();
    }
}
