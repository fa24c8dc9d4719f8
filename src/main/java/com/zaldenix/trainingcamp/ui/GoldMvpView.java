/*
 * View contract that GoldPresenter drives: a wait-dialog toggle, toasts, a Context for string
 * lookup, and callbacks for loaded lessons, load failure and credit deduction.
 */
package com.zaldenix.trainingcamp.ui;

import android.content.Context;

import com.zaldenix.module.mvp.MvpView;

import java.util.List;

interface GoldMvpView extends MvpView {
    void setWaitDialog(boolean isNeed);

    void showToast(String toast);

    Context getContext();

    void onDataLoaded(List<LessonInfo> lessonInfos);

    void onDataLoadFailed();

    void onTryLessonCreditDeducted(String testType);
}
