/*
 * The view side of question loading: a Context, a wait dialog to show or hide, one callback per
 * part that receives its loaded questions, and one for a failed load.
 */
package com.zaldenix.trainingcamp.ui;

import android.content.Context;

import com.zaldenix.module.mvp.MvpView;
import com.zaldenix.trainingcamp.data.model.ExamQuestion;
import com.zaldenix.trainingcamp.data.model.TestQuestion;
import com.zaldenix.trainingcamp.data.model.WordQuestion;

import java.util.ArrayList;

interface TrainCampMvpView extends MvpView {
    Context getContext();

    void setWaitDialog(boolean show);

    void onSentenceQuestionLoaded(ArrayList<TestQuestion> questions);

    void onWordQuestionLoaded(ArrayList<WordQuestion> questions);

    void onExamQuestionLoaded(ArrayList<ExamQuestion> questions);

    void onLoadQuestionFailed();
}
