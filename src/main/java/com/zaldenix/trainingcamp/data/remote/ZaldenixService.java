/*
 * Declares raw GET downloads from the static2 host: getSound gives the undecoded ResponseBody and
 * getExplains gives the reply as a String.
 */
package com.zaldenix.trainingcamp.data.remote;

import io.reactivex.Single;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ZaldenixService {
    static String endPoint(String domain){
        return "http://static2."+domain+"/";
    }

    @GET
    Single<ResponseBody> getSound(@Url String url);

    @GET
    Single<String> getExplains(@Url String url);
}
