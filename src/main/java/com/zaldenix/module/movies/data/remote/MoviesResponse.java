/*
 * Answers of the series service, each a SingleParser that yields an RxJava Single. check succeeds
 * with the value when its condition holds and otherwise fails with a Throwable carrying the
 * message. The episode and detail lists need result "1" and a non-null data list. AddCredit needs
 * "200" and returns itself, and UploadStudyRecord needs "1" and returns the credit earned.
 */
package com.zaldenix.module.movies.data.remote;

import com.google.gson.annotations.SerializedName;
import com.zaldenix.module.movies.data.model.DetailInfo;
import com.zaldenix.module.movies.data.model.EpisodeInfo;
import com.zaldenix.module.toolbox.SingleParser;

import io.reactivex.Single;

import java.util.List;

public interface MoviesResponse {

    static <T> Single<T> check(boolean ok, T value, String message) {
        return ok ? Single.just(value) : Single.error(new Throwable(message));
    }

    class GetEpisodes implements SingleParser<List<EpisodeInfo>> {
        @SerializedName("result")
        String result;
        @SerializedName("data")
        List<EpisodeInfo> data;

        @Override
        public Single<List<EpisodeInfo>> parse() {
            // An empty list still succeeds; only a missing list or another result fails, with "no
            // episodes".
            return check("1".equals(result) && data != null, data, "no episodes");
        }
    }

    class GetDetails implements SingleParser<List<DetailInfo>> {
        @SerializedName("result")
        String result;
        @SerializedName("data")
        List<DetailInfo> data;

        @Override
        public Single<List<DetailInfo>> parse() {
            // Same rule as the episodes: an empty list succeeds, and a missing one fails with "no
            // details".
            return check("1".equals(result) && data != null, data, "no details");
        }
    }

    /** 200 is success: the credit just added and the new total. */
    class AddCredit implements SingleParser<AddCredit> {
        @SerializedName("result")
        String result;
        /**
         * The JSON key "money" fills addCredit.
         */
        @SerializedName("money")
        public int addCredit;
        @SerializedName("totalcredit")
        public int totalCredit;

        @Override
        public Single<AddCredit> parse() {
            // A result of "500" fails with "credit result 500".
            return check("200".equals(result), this, "credit result " + result);
        }
    }

    /** The credit ("jifen") that the record earned. */
    class UploadStudyRecord implements SingleParser<Integer> {
        @SerializedName("result")
        String result;
        @SerializedName("jifen")
        int credit;

        @Override
        public Single<Integer> parse() {
            return check("1".equals(result), credit, "study record result " + result);
        }
    }
}
