/*
 * Callbacks for a title list screen: pages of videos and headlines with their page number, the
 * latest headlines, the stream ad types, and switches for endless scrolling, the swipe refresh and
 * toasts.
 */
package com.zaldenix.headlinelibrary.ui.title;

import android.content.Context;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.data.model.VideoMiniData;
import com.zaldenix.module.mvp.MvpView;
import java.util.List;

/**
 * What the presenter asks of its screen.
 */
public interface TitleMvpView extends MvpView {

    Context getContext();

    void onDataLoaded(List<VideoMiniData> list, int currentPage);

    void onLatestLoaded(List<Headline> list);

    void onMoreLoaded(List<Headline> list, int currentPage);

    void onStreamTypesLoaded(int[] strategyTypes);

    void setRecyclerEndless(boolean isEnable);

    void setSwipe(boolean isRefresh);

    void showToast(String text);
}
