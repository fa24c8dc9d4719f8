/*
 * View contract for slide-image courses: first-load and refresh callbacks, each with success or
 * failure, plus a refresh toggle.
 */
package com.zaldenix.imooclib.ui.av;

import com.zaldenix.imooclib.data.model.MbText;

import java.util.List;

interface PPTMvpView extends AVMvpView {
    void setRefreshEnable(boolean enable);

    void onPPTImagesLoaded(List<MbText> result);

    void onPPTLoadFail();

    void onPPTRefreshedSucceed(List<MbText> data);

    void onPPTRefreshFailed();
}
