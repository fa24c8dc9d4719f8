package com.zaldenix.headlinelibrary.ui.content;

/**
 * What VideoPresenter asks of the video screen besides the content calls.
 */
public interface VideoMvpView extends AVMvpView {

    /**
     * The ad types as loaded for the user, passed on unchanged.
     */
    void onStreamTypesLoaded(int[] types);
}
