/*
 * View contract for a comment list. It covers loading the latest comments and further pages,
 * sending a comment, and controlling the wait dialog, toasts and refresh layout.
 */
package com.zaldenix.imooclib.ui.content;

import android.content.Context;

import com.zaldenix.imooclib.data.model.CourseComment;
import com.zaldenix.module.mvp.MvpView;

import java.util.List;

interface CommentMvpView extends MvpView {
    Context getContext();

    void showToast(String text);

    void setWaitDialog(boolean show);

    void setRefreshLayoutFinish(boolean refresh);

    void setRefreshLayoutEnable(boolean refresh, boolean enable);

    void onLatestLoaded(List<CourseComment> data);

    /**
     * pageNum tells which page the added comments belong to.
     */
    void onMoreLoaded(List<CourseComment> data, int pageNum);

    void onSendCommentResult(boolean result);
}
