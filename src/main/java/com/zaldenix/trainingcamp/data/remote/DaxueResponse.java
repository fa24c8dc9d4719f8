/*
 * Maps the daxue host's replies with Gson. GetExamDetail resolves to an android Pair of right and
 * wrong TestRecord lists, and UpdateExamRecord resolves to the credit value. Both treat result 1
 * as success and otherwise fail with the server's text.
 */
package com.zaldenix.trainingcamp.data.remote;

import android.util.Pair;

import com.google.gson.annotations.SerializedName;
import com.zaldenix.module.toolbox.SingleParser;
import com.zaldenix.trainingcamp.data.model.TestRecord;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public interface DaxueResponse {
    class GetExamDetail implements SingleParser<Pair<List<TestRecord>,List<TestRecord>>> {
        @SerializedName("result")
        public int result;
        @SerializedName("uid")
        public int uid;
        @SerializedName("lesson")
        public String lesson;
        @SerializedName("testMode")
        public String testMode;
        @SerializedName("mode")
        public String mode;
        @SerializedName("totalRight")
        public int totalRight;
        @SerializedName("totalWrong")
        public int totalWrong;
        @SerializedName("dataRight")
        public List<TestRecord> dataRight;
        @SerializedName("dataWrong")
        public List<TestRecord> dataWrong;
        @SerializedName("msg")
        public String msg;

        @Override
        public Single<Pair<List<TestRecord>,List<TestRecord>>> parse() {
            if (result == 1){
                // Both lists are replaced by empty ones when absent, so on success Pair.first
                // (right answers) and Pair.second (wrong answers) are never null.
                if (dataWrong == null) dataWrong = new ArrayList<>();
                if (dataRight == null) dataRight = new ArrayList<>();
                return Single.just(Pair.create(dataRight,dataWrong));
            }
            // Here the error text comes from msg, not message.
            return Single.error(new Throwable(msg));
        }
    }

    class UpdateExamRecord implements SingleParser<Integer>{
        @SerializedName("result") public int result;
        /**
         * Either the jiFen or the jifen key fills credit. If neither is present, credit stays 0
         * and a success still yields 0.
         */
        @SerializedName(value = "jiFen", alternate = "jifen")
        public int credit;
        @SerializedName("message") public String message;

        @Override
        public Single<Integer> parse() {
            if (result == 1){
                return Single.just(credit);
            }
            return Single.error(new Throwable(message));
        }
    }
}
