/*
 * Gson-mapped response for the stream type request on the dev host, converted to a Single through
 * SingleParser.
 */
package com.zaldenix.imooclib.data.remote;

import com.google.gson.annotations.SerializedName;
import com.zaldenix.imooclib.data.model.StreamTypeInfo;
import com.zaldenix.module.toolbox.SingleParser;

import io.reactivex.Single;

public interface DevResponse {

    class GetStreamType implements SingleParser<StreamTypeInfo> {

        @SerializedName("result")
        public String result;

        @SerializedName("data")
        public StreamTypeInfo data;

        @Override
        public Single<StreamTypeInfo> parse() {
            // Compares the string "1" by calling equals on result, so result must be present in
            // the response for parse to return a Single.
            if (result.equals("1")) {
                return Single.just(data);
            } else {
                return Single.error(new Throwable());
            }
        }
    }
}
