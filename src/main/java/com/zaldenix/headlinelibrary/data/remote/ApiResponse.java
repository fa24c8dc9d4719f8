/*
 * Gson-mapped reply bodies for the ad-reward and credit-update requests; each parse() turns its
 * decoded status fields into an RxJava Single, so callers receive a value or an error rather than
 * raw codes.
 */
package com.zaldenix.headlinelibrary.data.remote;

import android.util.Pair;

import com.google.gson.annotations.SerializedName;
import com.zaldenix.module.toolbox.SingleParser;

import io.reactivex.Single;

public interface ApiResponse {

    /**
     * 上传观看广告回执信息返回信息
     */
    class AdClickReward implements SingleParser<Pair<Boolean, String>> {

        @SerializedName("result") public int result;
        @SerializedName("message") public String message;

        @Override
        public Single<Pair<Boolean, String>> parse() {
            // Never fails: any result other than 200 still emits, with false first, e.g. result
            // 500 gives (false, message).
            return Single.just(Pair.create(result == 200, message));
        }
    }

    class UpdateCredit implements SingleParser<Pair<Integer, Integer>> {

        @SerializedName("result") public int result;
        @SerializedName("message") public String message;
        @SerializedName("addcredit") public int creditChange;
        @SerializedName("totalcredit") public int totalCredit;

        @Override
        public Single<Pair<Integer, Integer>> parse() {
            // Both 200 and 201 count as success and the Pair is (added, total), so addcredit 5
            // with totalcredit 40 yields (5, 40).
            if (result == 200 || result == 201) {
                return Single.just(new Pair<>(creditChange, totalCredit));
            } else {
                return Single.error(new Throwable("update score failed."));
            }
        }
    }
}
