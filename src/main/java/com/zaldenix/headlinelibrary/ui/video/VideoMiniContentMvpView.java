/*
 * Callbacks through which VideoMiniContentPresenter hands results to the short-video screen; the
 * presenter calls each one only after checking that the view is still attached.
 */
package com.zaldenix.headlinelibrary.ui.video;

import com.zaldenix.headlinelibrary.data.model.DoingHandleInfo;
import com.zaldenix.headlinelibrary.data.model.FeedInfo;
import com.zaldenix.headlinelibrary.data.model.HeadlineDetail;
import com.zaldenix.imooclib.data.model.StudyGain;
import com.zaldenix.module.mvp.MvpView;

import java.util.List;

/**
 * What VideoMiniContentPresenter asks of the short-video screen.
 */
public interface VideoMiniContentMvpView extends MvpView {
    /**
     * vipStatus and credit are the first and second values of the credit call's answer pair.
     */
    void onAddCreditFinish(int vipStatus, int credit);

    void onFeedBeanLoaded(FeedInfo feedInfo, List<HeadlineDetail> data);

    void onPdfPathLoaded(String pdfPath);

    void onDoingHandleResult(DoingHandleInfo info);

    /**
     * type is the value that was passed to doingHandle, so the screen can tell which action
     * failed.
     */
    void onDoingHandleFailed(int type);

    void showToast(String message);

    void onFollowSucceed(int authorId);

    void onUnfollowSucceed(int authorId);

    void onFollowActionFailed();

    void onStudyRecordUploaded(StudyGain gain);
}
