/*
 * Callbacks a comment screen receives: the first page of comments, a further numbered page, a sent
 * comment, a translation, the end of a refresh or a load, a waiting dialog and messages.
 */
package com.zaldenix.headlinelibrary.ui.comment;

import com.zaldenix.headlinelibrary.data.model.Comment;
import com.zaldenix.module.mvp.MvpView;
import java.util.List;

/**
 * What the presenter asks of its screen.
 */
public interface CommentMvpView extends MvpView {

    void onLatestDataLoaded(List<Comment> data);

    /**
     * page is the number of the page that data belongs to.
     */
    void onMoreDataLoaded(List<Comment> data, int page);

    void onSendCommentSucceed();

    void onTranslateResult(String result);

    /**
     * isRefresh tells whether a refresh or a load of more data has ended.
     */
    void setFinishAction(boolean isRefresh);

    void setWaitingDialog(boolean isShow);

    void showMessage(String message);
}
