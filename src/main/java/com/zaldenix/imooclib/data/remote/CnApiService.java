/*
 * Retrofit interface for fetching a user's credit and money from the api host; the method path is
 * passed as @Url and resolved against endPoint.
 */
package com.zaldenix.imooclib.data.remote;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface CnApiService {

    @GET
    Single<CnApiResponse.GetUserBasicInfo> getUserBasicInfo(@Url String method,
                                                            @Query("protocol") String protocol,
                                                            @Query("id") int userId,
                                                            @Query("sign") String sign,
                                                            @Query("appid") String appId,
                                                            @Query("platform") String platform,
                                                            @Query("format") String format);

    /**
     * Ends in "/" as Retrofit requires of a base URL; it builds the same address as
     * ApiService.endPoint.
     */
    static String endPoint(String domain) {
        return "http://api." + domain + "/";
    }
}
