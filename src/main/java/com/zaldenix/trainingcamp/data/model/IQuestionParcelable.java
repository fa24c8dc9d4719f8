/*
 * Lets any parcelable question wrapper hand out its underlying TestQuestion.
 */
package com.zaldenix.trainingcamp.data.model;

import android.os.Parcelable;

public interface IQuestionParcelable extends Parcelable {
    TestQuestion getTestQuestion();
}
