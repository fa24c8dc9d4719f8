/*
 * View contract for the purchase records screen: a wait dialog, error toasts and the loaded list.
 */
package com.zaldenix.imooclib.ui.record;

import com.zaldenix.imooclib.data.model.PurchaseRecord;
import com.zaldenix.module.mvp.MvpView;

import java.util.List;

interface PurchaseRecordMvpView extends MvpView {
    void showToast(String message);

    void setWaitDialog(boolean show);

    void onDataLoaded(List<PurchaseRecord> data);
}
