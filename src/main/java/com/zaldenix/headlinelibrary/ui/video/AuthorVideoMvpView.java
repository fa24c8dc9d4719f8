/*
 * The callbacks AuthorVideoPresenter uses to drive the author screen: toggling the wait dialog,
 * toasts, page results or failures by page number, follow and unfollow outcomes, the
 * followed-author list, and a context for looking up strings.
 */
package com.zaldenix.headlinelibrary.ui.video;

import android.content.Context;

import com.zaldenix.headlinelibrary.data.model.AuthorStatistic;
import com.zaldenix.headlinelibrary.data.model.FollowAuthorInfo;
import com.zaldenix.headlinelibrary.data.model.TeacherInfo;
import com.zaldenix.headlinelibrary.data.model.VideoMiniData;
import com.zaldenix.module.mvp.MvpView;

import java.util.ArrayList;

public interface AuthorVideoMvpView extends MvpView {

    void setWaitDialog(boolean afterLoading);

    void showToast(String content);

    void onDataLoaded(int page, ArrayList<VideoMiniData> data, TeacherInfo info, AuthorStatistic statistic);

    void onDataLoadFailed(int page);

    void onFollowSucceed(int authorId);

    void onUnfollowSucceed(int authorId);

    void onFollowDataLoaded(ArrayList<FollowAuthorInfo> infoList, ArrayList<String> followAuthorIds);

    Context getContext();
}
