/*
 * Callbacks the presenter uses to drive the result screen: the loading dialog, messages, fatal
 * errors, the summary, and a mode's details split into display pages.
 */
package com.zaldenix.module.intelligence.ui;

import android.content.Context;
import android.util.SparseArray;

import com.zaldenix.core.me.sqlite.mode.TestResultDetail;
import com.zaldenix.module.mvp.MvpView;

import java.util.List;

public interface TestResultMvpView extends MvpView {
    void setLoadingDialog(boolean b);

    void showMessage(String message);

    void showError(String message);

    Context getContext();

    void onDataLoaded(TestResultHolder holder);

    void onTestDetailLoaded(SparseArray<List<TestResultDetail>> detailsMap);
}
