/*
 * View contract for a pack's content page: star counts, pack info, the user's buy records and the
 * outcome of a purchase.
 */
package com.zaldenix.imooclib.ui.content;

import android.content.Context;

import com.zaldenix.imooclib.data.model.BuyRecord;
import com.zaldenix.imooclib.data.model.CoursePackInfo;
import com.zaldenix.module.mvp.MvpView;

import java.util.List;

interface ContentMvpView extends MvpView {
    Context getContext();

    void showToast(String text);

    void onStarCountsLoaded(int starCount, int totalScore);

    void onCoursePackInfoLoaded(int packId, CoursePackInfo info);

    void onBuyRecordsLoaded(List<BuyRecord> records);

    void onPurchaseSucceed(String amount);

    /**
     * Receives the message to show when a purchase fails.
     */
    void onPurchaseFail(String message);
}
