/*
 * Gson-mapped response types for the user info endpoint on the api host, converted to Singles
 * through SingleParser.
 */
package com.zaldenix.imooclib.data.remote;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zaldenix.imooclib.data.model.UserBasicInfo;
import com.zaldenix.module.toolbox.SingleParser;

import io.reactivex.Single;

public interface CnApiResponse {

    class GetUserBasicInfo implements SingleParser<UserBasicInfo> {
        @SerializedName("result")
        public int result;

        @SerializedName("money")
        public int money;

        @SerializedName("credits")
        public int credit;

        /**
         * Starts as "" so a response without a message key still has a value before parse
         * substitutes its default text.
         */
        @SerializedName("message")
        public String message = "";

        @Override
        public Single<UserBasicInfo> parse() {

            // Success here is code 201, not the 1 used by the course responses.
            if (result == 201) {
                return Single.just(new UserBasicInfo(credit, money));
            } else {

                // Covers both a null and an empty message, so the error always carries readable
                // text.
                if (TextUtils.isEmpty(message)) {
                    message = "request user basic info failed";
                }
                return Single.error(new Throwable(message));
            }
        }
    }
}
