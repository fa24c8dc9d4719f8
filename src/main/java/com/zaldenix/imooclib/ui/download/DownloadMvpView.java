/*
 * Callbacks the presenter uses to reach the screen: a toast message, and the grouped packs once
 * they are loaded.
 */
package com.zaldenix.imooclib.ui.download;

import android.content.Context;

import com.zaldenix.module.mvp.MvpView;

import java.util.List;

interface DownloadMvpView extends MvpView {
    void showToast(String message);

    void onPacksLoaded(List<DownloadedPack> packs);

    Context getContext();
}
