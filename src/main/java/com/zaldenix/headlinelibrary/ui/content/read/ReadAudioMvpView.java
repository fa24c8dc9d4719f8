/*
 * Callbacks for a screen that lists the user's read-aloud works: the loaded list, a deletion
 * reported with the deleted item and its position, a wait dialog whose text can change, toasts,
 * and a Context.
 */
package com.zaldenix.headlinelibrary.ui.content.read;

import android.content.Context;
import com.zaldenix.headlinelibrary.data.model.ReadAudioBean;
import com.zaldenix.module.mvp.MvpView;
import java.util.List;

/**
 * What the presenter asks of its screen.
 */
public interface ReadAudioMvpView extends MvpView {

    Context getContext();

    void onDeleteWorkSucceed(ReadAudioBean bean, int position);

    void onReadAudioDataLoaded(List<ReadAudioBean> dataList);

    void setWaitDialog(boolean isShow);

    void setWaitDialogContent(String content);

    void showToast(String message);
}
