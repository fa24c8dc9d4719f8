/*
 * Lists the calls a series presenter makes on its screen: toasts, errors, a wait dialog, and the
 * arrival of episodes, details, comments, credit results and the uploaded study record. The reset
 * calls let the screen clear details and comments separately from loading new ones.
 */
package com.zaldenix.module.movies.ui.series;

import com.zaldenix.headlinelibrary.data.model.Comment;
import com.zaldenix.module.movies.data.model.DetailInfo;
import com.zaldenix.module.movies.data.model.EpisodeInfo;
import com.zaldenix.module.mvp.MvpView;

import java.util.List;

public interface SeriesMvpView extends MvpView {
    void showToast(String content);

    /** Shows the message; closing it closes the page. */
    void showError(String message);

    void setWaitingDialog(boolean show);

    void onSendCommentSucceed();

    void onEpisodesLoaded(List<EpisodeInfo> episodes);

    void resetDetails();

    void onDetailsLoaded(List<DetailInfo> details);

    void resetComments();

    void onLatestCommentsLoaded(List<Comment> latestComments, int commentCount);

    void onMoreCommentsLoaded(List<Comment> moreComments, int page);

    void finishRefreshLayout(boolean refresh);

    void onAddCreditFinish(int addCredit, int total);

    void onStudyRecordUploaded(int credit);
}
