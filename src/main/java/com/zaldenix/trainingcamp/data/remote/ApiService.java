/*
 * Declares the Retrofit GET call that reports a score update and hands back the unparsed
 * ApiResponse.UpdateScore reply in a Single.
 */
package com.zaldenix.trainingcamp.data.remote;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {

    static String endPoint(String domain){
        return "http://api."+domain+"/";
    }

    /**
     * The full request address comes from url on each call, and each entry of params is sent as an
     * extra query parameter beside the named ones.
     */
    @GET
    Single<ApiResponse.UpdateScore> updateScore(@Url String url,
                                                @Query("mobile") int mobile,
                                                @Query("srid") int srid,
                                                @Query("uid") int uid,
                                                @Query("appid") String appId,
                                                @Query("flag") String source,
                                                @Query("format") String format,
                                                @QueryMap Map<String,String> params);

}
