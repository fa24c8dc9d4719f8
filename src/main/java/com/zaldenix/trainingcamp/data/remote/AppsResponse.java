/*
 * Maps the apps host's lookup reply, and parse turns it into either the VoaInfo list or an error.
 */
package com.zaldenix.trainingcamp.data.remote;

import com.google.gson.annotations.SerializedName;
import com.zaldenix.module.toolbox.SingleParser;
import com.zaldenix.trainingcamp.data.model.VoaInfo;

import io.reactivex.Single;

import java.util.List;

public interface AppsResponse {
    class GetVoaInfo implements SingleParser<List<VoaInfo>> {
        @SerializedName("total")
        public String total;
        @SerializedName("data")
        public List<VoaInfo> data;
        @Override
        public Single<List<VoaInfo>> parse() {
            // Only a non-empty data list succeeds. A null or empty list fails whatever total says,
            // so callers never get an empty list.
            if (data != null && data.size() >0) {
                return Single.just(data);
            }
            return Single.error(new Throwable("get voa info failed."));
        }
    }
}
