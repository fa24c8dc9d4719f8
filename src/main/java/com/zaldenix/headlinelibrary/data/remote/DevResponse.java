/*
 * Wraps the dev host's answers. parse() turns a result of "1" into a Single of data, and anything
 * else into an error carrying a Throwable with no message.
 */
package com.zaldenix.headlinelibrary.data.remote;

import com.google.gson.annotations.SerializedName;
import com.zaldenix.headlinelibrary.data.model.ComplexAdInfo;
import com.zaldenix.imooclib.data.model.StreamTypeInfo;
import com.zaldenix.module.toolbox.SingleParser;

import io.reactivex.Single;

/**
 * Answers of getAdEntryAll.jsp, one per array element.
 */
public interface DevResponse {

    class GetStreamType implements SingleParser<StreamTypeInfo> {
        @SerializedName("result") public String result;
        @SerializedName("data") public StreamTypeInfo data;

        @Override
        public Single<StreamTypeInfo> parse() {
            // The check is written as "1".equals(result), so a missing result (null) takes the
            // error branch instead of throwing.
            return "1".equals(result) ? Single.just(data) : Single.error(new Throwable());
        }
    }

    class ComplexAD implements SingleParser<ComplexAdInfo> {
        @SerializedName("result") public String result;
        @SerializedName("data") public ComplexAdInfo data;

        @Override
        public Single<ComplexAdInfo> parse() {
            return "1".equals(result) ? Single.just(data) : Single.error(new Throwable());
        }
    }
}
