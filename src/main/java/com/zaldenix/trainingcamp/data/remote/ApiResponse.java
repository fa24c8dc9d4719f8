/*
 * Maps the api host's score-update reply with Gson, and parse turns it into a Single that holds
 * either an UpdateScoreInfo or an error.
 */
package com.zaldenix.trainingcamp.data.remote;

import com.google.gson.annotations.SerializedName;
import com.zaldenix.module.toolbox.SingleParser;
import com.zaldenix.trainingcamp.data.model.UpdateScoreInfo;

import io.reactivex.Single;

public interface ApiResponse {
    class UpdateScore implements SingleParser<UpdateScoreInfo> {
        @SerializedName("result")
        public int result;
        @SerializedName("addcredit")
        public int creditChange;
        @SerializedName("message")
        public String message = "";
        @SerializedName("totalcredit")
        public int totalCredit;
        @SerializedName("days")
        public int days;
        @SerializedName("money")
        public int money;

        @Override
        public Single<UpdateScoreInfo> parse() {
            // Both 200 and 201 count as success. Any other code fails, including the 0 that result
            // keeps when the reply has no result key.
            if (result != 200 && result != 201) {
                return Single.error(new Throwable("update score failed."));
            }
            return Single.just(new UpdateScoreInfo(creditChange, totalCredit, days, money, message));
        }
    }
}
