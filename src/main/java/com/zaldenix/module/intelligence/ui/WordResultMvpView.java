/*
 * Callbacks that WordResultPresenter drives on its view: loading state, toast and blocking error
 * messages, a Context for strings, the five category counts and the paged word details.
 */
package com.zaldenix.module.intelligence.ui;

import android.content.Context;
import android.util.SparseArray;

import com.zaldenix.core.me.sqlite.mode.WordDetail;
import com.zaldenix.module.mvp.MvpView;

import java.util.List;

interface WordResultMvpView extends MvpView {

    void setLoadingDialog(boolean isLoading);

    void showMessage(String message);

    void showError(String error);

    Context getContext();

    void onDataLoaded(int otherCount, int listeningCount, int speakingCount, int readingCount, int writingCount);

    void onWordDetailLoaded(SparseArray<List<WordDetail>> detailSparseArray);
}
