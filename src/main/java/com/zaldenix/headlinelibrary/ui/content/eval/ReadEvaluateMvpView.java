/*
 * View callbacks driven by the reading-evaluation presenter: switches for the loading, error,
 * merge and publish dialog states, plus result callbacks for loaded sentences, a resolved
 * headline, added credit, and merge and publish outcomes.
 */
package com.zaldenix.headlinelibrary.ui.content.eval;

import android.content.Context;

import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.imooclib.data.model.StudyGain;
import com.zaldenix.headlinelibrary.manager.evaluate.ReadEvaluateItem;
import com.zaldenix.module.mvp.MvpView;

import java.util.List;

interface ReadEvaluateMvpView extends MvpView {
    void showToast(String msg);

    void setErrorText(boolean isNeeded);

    void setWaitingContainer(boolean isNeeded);

    void setContents(boolean isLoadSuccess);

    void setMergeDialog(boolean isNeeded);

    void setPublishDialog(boolean isNeeded);

    void setPublishEnable(boolean isNeeded);

    void onUploadStudyRecordSuccess(StudyGain studyGain);

    void onEvaluateItemsLoaded(List<ReadEvaluateItem> items, Headline headline);

    void onHeadlineFixed(Headline headline);

    void onShareCreditAdded(int uid, int credit);

    void onMergeSucceed(String shareUrl, MergeAudioMeta metas);

    void onMergeFail();

    /**
     * isAllEvaluated is taken from the merge metadata's isAllDone flag.
     */
    void onPublishCompleted(int id, String path, boolean isAllEvaluated, MergeAudioResponse audioResponse);

    /**
     * The presenter uses this to look up the publish-failure message string.
     */
    Context getContext();
}
