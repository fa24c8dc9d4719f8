package com.zaldenix.headlinelibrary.ui.content;

import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.imooclib.data.model.StudyGain;

/**
 * What AVPresenter asks of the audio/video screen besides the content calls.
 */
public interface AVMvpView extends ContentMvpView {

    void onStudyRecordUploaded(StudyGain gain);

    void onLikeInfoUpdated(Headline headline, String agree, String count);
}
