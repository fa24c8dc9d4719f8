/*
 * View contract for a single subtitle load, with one success and one failure callback.
 */
package com.zaldenix.imooclib.ui.av;

import java.util.List;

interface VideoMvpView extends AVMvpView {
    void onSubtitleLoaded(List<Subtitle> subtitles);

    void onSubtitleLoadFail();
}
