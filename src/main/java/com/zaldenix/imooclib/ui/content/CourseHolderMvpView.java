/*
 * View contract for one course item: a toast and the loaded MbText list.
 */
package com.zaldenix.imooclib.ui.content;

import com.zaldenix.imooclib.data.model.MbText;
import com.zaldenix.module.mvp.MvpView;

import java.util.List;

interface CourseHolderMvpView extends MvpView {
    void showToast(String msg);

    void onMbTextsLoaded(List<MbText> texts);
}
