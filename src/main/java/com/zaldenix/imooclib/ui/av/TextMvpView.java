/*
 * View contract for text courses: VideoMvpView's load callbacks plus refresh results and a refresh
 * toggle.
 */
package com.zaldenix.imooclib.ui.av;

import java.util.List;

interface TextMvpView extends VideoMvpView {
    void setRefreshEnable(boolean enable);

    void onSubtitleRefreshSucceed(List<Subtitle> subtitles);

    void onSubtitleRefreshFail();
}
