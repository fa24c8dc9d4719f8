/*
 * Gson-mapped response types for the api host, each turning itself into a Single through
 * SingleParser.
 */
package com.zaldenix.imooclib.data.remote;

import android.util.Pair;

import com.google.gson.annotations.SerializedName;
import com.zaldenix.module.toolbox.SingleParser;

import io.reactivex.Single;

public interface ApiResponse {

    class AdClickReward implements SingleParser<Pair<Boolean, String>> {
        @SerializedName("result")
        public int result;

        @SerializedName("message")
        public String message;

        @Override
        public Single<Pair<Boolean, String>> parse() {
            // Never emits an error; result 200 maps to true, any other code maps to false, and
            // message is passed along in both cases.
            return Single.just(Pair.create(result == 200, message));
        }
    }
}
