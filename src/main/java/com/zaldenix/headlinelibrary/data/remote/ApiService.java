/*
 * Retrofit calls for reporting a watched ad and for changing credit, each taking its full address
 * as the first argument and decoding into an ApiResponse type whose parse() yields the result.
 */
package com.zaldenix.headlinelibrary.data.remote;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 类说明：中文头条通用请求接口
 */

public interface ApiService {


    static String endPoint(String host) {
        return "http://api." + host + "/";
    }

    /**
     * Every argument after the address is sent as a query parameter, not as a body, even though
     * the method is POST.
     */
    @POST
    Single<ApiResponse.AdClickReward> adClickReward(
            @Url String endpoint,
            @Query("uid") int uid,
            @Query("appid") String appId,
            @Query("platform") int platform,
            @Query("ad_space") int adSpace,
            @Query("timeStr") String time,
            @Query("sign") String sign
    );

    @GET
    Single<ApiResponse.UpdateCredit> updateCredit(
            @Url String endpoint,
            @Query("mobile") int mobile,
            @Query("srid") int srid,
            @Query("uid") int uid,
            @Query("appid") String appId,
            @Query("idindex") int idIndex,
            @Query("flag") String flag
    );
}
