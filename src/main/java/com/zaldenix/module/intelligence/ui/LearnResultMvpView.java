/*
 * Callbacks the learn-result presenter uses to drive its screen: loading dialog, toast and error
 * messages, the summary holder, paged detail lists keyed by page number, and a Context.
 */
package com.zaldenix.module.intelligence.ui;

import android.content.Context;
import android.util.SparseArray;

import com.zaldenix.module.intelligence.data.mode.LearnDetail;
import com.zaldenix.module.mvp.MvpView;

import java.util.List;

public interface LearnResultMvpView extends MvpView {
    void setLoadingDialog(boolean visible);

    void showMessage(String message);

    void showError(String error);

    void onDataLoaded(LearnResultHolder holder);

    void onLearnDetailLoaded(SparseArray<List<LearnDetail>> data);

    Context getContext();
}
