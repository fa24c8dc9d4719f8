/*
 * Callbacks for the author search screen: author lists keyed by level for the full list and for a
 * search, one load failure shared by both, and follow results that carry the author id and the row
 * position to update.
 */
package com.zaldenix.headlinelibrary.ui.video;

import com.zaldenix.headlinelibrary.data.model.TeacherInfo;
import com.zaldenix.module.mvp.MvpView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * What AuthorSearchPresenter asks of the author search screen.
 */
public interface AuthorSearchMvpView extends MvpView {
    void setWaitDialog(boolean show);

    void showToast(String message);

    void onTeacherInfoLoaded(HashMap<Integer, ArrayList<TeacherInfo>> infoMap);

    void onQueryInfoLoaded(HashMap<Integer, ArrayList<TeacherInfo>> infoMap);

    void onTeacherInfoLoadFailed();

    void onFollowSucceed(int uid, int adapterPosition);

    void onUnfollowSucceed(int uid, int adapterPosition);
}
