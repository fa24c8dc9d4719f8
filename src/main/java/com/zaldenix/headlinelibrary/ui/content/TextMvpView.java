package com.zaldenix.headlinelibrary.ui.content;

import com.zaldenix.imooclib.data.model.StudyGain;

/**
 * What the presenter asks of its screen.
 */
public interface TextMvpView extends ContentMvpView {

    void onStudyRecordUploaded(int wordCount, int speed, StudyGain gain);
}
