/*
 * Contract for a fragment that returns a report type with its question list and can pause its
 * player.
 */
package com.zaldenix.trainingcamp.ui;

import android.util.Pair;

import com.zaldenix.trainingcamp.data.model.IQuestionParcelable;

import java.util.ArrayList;

interface IReportFragment {
    Pair<String, ArrayList<? extends IQuestionParcelable>> getReportTypeAndQuestions();

    void checkAndPausePlayer();
}
