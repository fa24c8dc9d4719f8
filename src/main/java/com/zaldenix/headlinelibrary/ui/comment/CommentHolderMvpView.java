/*
 * Callbacks through which a comment presenter hands translation results, a finished up-vote and
 * toast messages back to its view.
 */
package com.zaldenix.headlinelibrary.ui.comment;

import com.zaldenix.headlinelibrary.data.model.Comment;
import com.zaldenix.module.mvp.MvpView;

/**
 * What the presenter asks of its screen.
 */
public interface CommentHolderMvpView extends MvpView {

    void onTranslateResult(Comment comment, String result);

    void onUpVoteSucceed(Comment comment, int uid);

    void showToast(String message);
}
