/*
 * Callbacks for the followed-authors feed: pages of videos with their page number, the followed
 * authors together with their ids as strings, the stream ad types, the swipe refresh state and
 * toasts.
 */
package com.zaldenix.headlinelibrary.ui.video;

import android.content.Context;
import com.zaldenix.headlinelibrary.data.model.FollowAuthorInfo;
import com.zaldenix.headlinelibrary.data.model.VideoMiniData;
import com.zaldenix.module.mvp.MvpView;
import java.util.ArrayList;
import java.util.List;

/**
 * What the presenter asks of its screen.
 */
public interface FollowTitleMvpView extends MvpView {

    Context getContext();

    void onDataLoaded(List<VideoMiniData> data, int getCurrentPage);

    void onFollowDataLoaded(ArrayList<FollowAuthorInfo> authors, ArrayList<String> authorIds);

    void onStreamTypesLoaded(int[] list);

    void setSwipe(boolean isSwipe);

    void showToast(String msg);
}
