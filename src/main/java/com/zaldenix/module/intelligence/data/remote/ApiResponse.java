/*
 * Holds Gson-mapped response bodies whose parse() turns the decoded fields into an RxJava Single.
 * One reduces a string result to a boolean. The other either emits itself or fails depending on an
 * integer result code, and exposes its level strings as ints.
 */
package com.zaldenix.module.intelligence.data.remote;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zaldenix.module.toolbox.SingleParser;

import io.reactivex.Single;

public interface ApiResponse {
    class UpdateUserLevel implements SingleParser<Boolean> {
        @SerializedName("result")
        String result;

        @Override
        public Single<Boolean> parse() {
            // Emits true only when result is exactly the string "221". A null or any other value
            // emits false rather than an error.
            return Single.just("221".equals(result));
        }
    }

    class GetUserDetailInfo implements SingleParser<GetUserDetailInfo> {
        @SerializedName("result")
        int result;
        @SerializedName("message")
        String message;
        @SerializedName("plevel")
        public String plevel;        //水平
        @SerializedName("preadlevel")
        public String preadlevel; //朗读水平
        @SerializedName("ptalklevel")
        public String ptalklevel; //口语水平
        @SerializedName("glevel")
        public String glevel;          //目标水平
        @SerializedName("greadlevel")
        public String greadlevel;  //目标朗读水平
        @SerializedName("gtalklevel")
        public String gtalklevel;  //目标口语水平

        @Override
        public Single<GetUserDetailInfo> parse() {
            // Any result code other than 211 becomes an error Single, so subscribers only see
            // level fields from a response that passed this check.
            if (211 == result) {
                return Single.just(this);
            }
            return Single.error(new Throwable("wrong result"));
        }

        public int getPlevel() {
            return getIntFromString(plevel);
        }

        public int getPreadlevel() {
            return getIntFromString(preadlevel);
        }

        public int getPtalklevel() {
            return getIntFromString(ptalklevel);
        }

        public int getGlevel() {
            return getIntFromString(glevel);
        }

        public int getGreadlevel() {
            return getIntFromString(greadlevel);
        }

        public int getGtalklevel() {
            return getIntFromString(gtalklevel);
        }

        /**
         * Empty or null strings read as 0. A non-numeric value such as "3a" makes Integer.parseInt
         * throw NumberFormatException to the caller.
         */
        private int getIntFromString(String value) {
            if (TextUtils.isEmpty(value)) {
                return 0;
            }
            return Integer.parseInt(value);
        }
    }
}
