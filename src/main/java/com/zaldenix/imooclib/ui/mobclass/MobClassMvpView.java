/*
 * Callbacks through which MobClassPresenter drives its screen: refresh state, toasts, a wait
 * dialog, and results for course types, the banner with the first course page, later pages and
 * stream types.
 */
package com.zaldenix.imooclib.ui.mobclass;

import android.content.Context;

import com.zaldenix.imooclib.data.model.CoursePackDataBean;
import com.zaldenix.imooclib.data.model.CourseTypeDataBean;
import com.zaldenix.imooclib.data.model.SlideShowDataBean;
import com.zaldenix.module.mvp.MvpView;

import java.util.List;

interface MobClassMvpView extends MvpView {

    void finishRefreshLayout(boolean refresh);

    Context getContext();

    void showToast(String text);

    void setWaitDialog(boolean show);

    void onTypeLoaded(List<CourseTypeDataBean> types);

    void onLoadTypeFail();

    /**
     * fromLocal is true when the course list came from the database rather than the network.
     */
    void onLatestDataLoaded(List<SlideShowDataBean> slides, List<CoursePackDataBean> courses, boolean fromLocal);

    void onMoreDataLoaded(List<CoursePackDataBean> courses, int page);

    void onStreamTypesLoaded(int[] types);

}
