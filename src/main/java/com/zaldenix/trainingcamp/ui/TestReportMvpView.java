/*
 * Callbacks TestReportPresenter uses to drive the report screen: toggle the wait dialog, then
 * deliver records or report none.
 */
package com.zaldenix.trainingcamp.ui;

import com.zaldenix.module.mvp.MvpView;
import com.zaldenix.trainingcamp.data.model.TestRecord;

import java.util.List;

interface TestReportMvpView extends MvpView {

    /**
     * 设置等待对话框状态
     */
    void setWaitDialog(boolean visible);

    /**
     * 数据加载完毕
     */
    void onDataLoaded(List<TestRecord> data);

    /**
     * 没有数据
     */
    void onNoData();
}
