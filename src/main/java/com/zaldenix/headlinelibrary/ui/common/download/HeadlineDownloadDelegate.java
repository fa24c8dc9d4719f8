/*
 * What a headline download manager needs from its screen: a way to toggle the download button, a
 * notice when a completed task's file is missing, a Context and the headline being downloaded.
 */
package com.zaldenix.headlinelibrary.ui.common.download;

import android.content.Context;

import com.zaldenix.headlinelibrary.data.model.Headline;

/**
 * The screen a HeadlineDownloadManager downloads for.
 */
public interface HeadlineDownloadDelegate {
    void setDownloadBtn(boolean enabled);

    void onCompletedTaskFileMissed();

    Context getContext();

    Headline getHeadline();
}
