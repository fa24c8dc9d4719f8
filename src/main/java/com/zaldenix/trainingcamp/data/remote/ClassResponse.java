/*
 * Maps the class host's replies with Gson, and each class's parse turns its reply into an Rx
 * result. GetLessonId, GetTestQuestion and GetProgress share one pattern: result 1 means success,
 * a missing list becomes an empty one, and any other result becomes an error. UploadStudyProgress
 * carries no data and resolves to a Completable.
 */
package com.zaldenix.trainingcamp.data.remote;

import com.google.gson.annotations.SerializedName;
import com.zaldenix.module.toolbox.CompletableParser;
import com.zaldenix.module.toolbox.SingleParser;
import com.zaldenix.trainingcamp.data.model.LessonID;
import com.zaldenix.trainingcamp.data.model.StudyProgressInfo;
import com.zaldenix.trainingcamp.data.model.TestQuestion;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public interface ClassResponse {
    class GetLessonId implements SingleParser<List<LessonID>> {
        @SerializedName("Total") public int total;
        @SerializedName("result") public int result;
        @SerializedName("LessonList") public List<LessonID> data;
        @Override
        public Single<List<LessonID>> parse() {
            if (result == 1){
                // A success reply without LessonList yields an empty list rather than null, so
                // callers can iterate with no null check.
                if (data == null)
                    data = new ArrayList<>();
                return Single.just(data);
            }
            return Single.error(new Throwable("get lesson id failed."));
        }
    }

    class GetTestQuestion implements SingleParser<ArrayList<TestQuestion>> {
        @SerializedName("result") public int result;
        @SerializedName("lesson") public String lesson;
        @SerializedName("Time") public int time;
        @SerializedName("Total") public int total;
        @SerializedName("TestList") public ArrayList<TestQuestion> data;
        @Override
        public Single<ArrayList<TestQuestion>> parse() {
            // Only result 1 succeeds. lesson, time and total are mapped but play no part in parse.
            if (result == 1){
                if (data == null)
                    data = new ArrayList<>();
                return Single.just(data);
            }
            return Single.error(new Throwable("get test question failed."));
        }
    }

    class UploadStudyProgress implements CompletableParser {
        @SerializedName("result") public int result;
        @SerializedName("message") public String message;
        @Override
        public Completable parse() {
            if (result == 1){
                return Completable.complete();
            }
            // The server's message becomes the error text. Without a message key it stays null and
            // the Throwable has no text.
            return Completable.error(new Throwable(message));
        }
    }


    class GetProgress implements SingleParser<List<StudyProgressInfo>> {
        @SerializedName("result") public int result;
        @SerializedName("message") public String message;
        @SerializedName("total") public int total;
        @SerializedName("data") public List<StudyProgressInfo> data;
        @Override
        public Single<List<StudyProgressInfo>> parse() {
            if (result == 1){
                if (data == null)
                    data = new ArrayList<>();
                return Single.just(data);
            }
            // The error text again comes from message, which stays null when the key is absent.
            return Single.error(new Throwable(message));
        }
    }

}
