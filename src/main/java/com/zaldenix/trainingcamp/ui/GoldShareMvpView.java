/*
 * View contract for the share presenter: a toast sink and a Context.
 */
package com.zaldenix.trainingcamp.ui;

import android.content.Context;

import com.zaldenix.module.mvp.MvpView;

interface GoldShareMvpView extends MvpView {
    void showToast(String toast);

    Context getContext();
}
