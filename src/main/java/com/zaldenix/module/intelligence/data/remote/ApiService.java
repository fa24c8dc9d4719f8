/*
 * Retrofit GET calls to the user API, each returning an RxJava Single of its parsed answer. The
 * full address is passed per call through @Url, and every other argument becomes a query parameter
 * of the given name. The user id therefore goes out as "id" in one call and as "uid" in the other.
 */
package com.zaldenix.module.intelligence.data.remote;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {

    @GET
    Single<ApiResponse.GetUserDetailInfo> getUserDetailInfo(@Url String url,
                                                            @Query("protocol") String protocol,
                                                            @Query("platform") String platform,
                                                            @Query("format") String format,
                                                            @Query("id") int uid,
                                                            @Query("sign") String sign);

    /**
     * level and heytravelid are strings; Retrofit leaves a query parameter out when its value is
     * null.
     */
    @GET
    Single<ApiResponse.UpdateUserLevel> updateUserLevel(@Url String url,
                                                        @Query("protocol") String protocol,
                                                        @Query("platform") String platform,
                                                        @Query("format") String format,
                                                        @Query("uid") int uid,
                                                        @Query("sign") String sign,
                                                        @Query("level") String level,
                                                        @Query("heytravelid") String heytravelid);

    static String endPoint(String domain) {
        return "http://api." + domain + "/";
    }
}
