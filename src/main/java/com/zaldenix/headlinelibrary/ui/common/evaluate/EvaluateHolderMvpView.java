/*
 * Callbacks EvaluateHolderPresenter makes on a sentence's holder. They toggle the item's send
 * image, show toasts given as text or as a resource id, and report a finished send.
 */
package com.zaldenix.headlinelibrary.ui.common.evaluate;

import android.content.Context;

import com.zaldenix.headlinelibrary.data.model.ReadVoiceComment;
import com.zaldenix.headlinelibrary.manager.evaluate.ReadEvaluateItem;
import com.zaldenix.module.mvp.MvpView;

/**
 * What EvaluateHolderPresenter asks of a sentence's holder.
 */
public interface EvaluateHolderMvpView extends MvpView {
    void checkAndSetSendImageClickable(ReadEvaluateItem result, boolean enable);

    void showToast(String msg);

    void showToast(int msg);

    Context getContext();

    /**
     * re receives the uid that was passed to EvaluateHolderPresenter.send, and rvc is the second
     * value of the send result.
     */
    void onSendComplete(ReadEvaluateItem result, int re, ReadVoiceComment rvc);
}
