/*
 * Retrofit interface for the dev host; the method path is passed as @Url and resolved against
 * endPoint.
 */
package com.zaldenix.imooclib.data.remote;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface DevService {

    /**
     * The body decodes to a JSON array, so each element is its own GetStreamType wrapper, and the
     * caller parses each one separately.
     */
    @GET
    Single<List<DevResponse.GetStreamType>> getStreamTypeInfo(@Url String method,
                                                              @Query("appId") String appId,
                                                              @Query("flag") int flag,
                                                              @Query("uid") int userId);

    /**
     * Uses the dev subdomain and ends in "/" as Retrofit requires.
     */
    static String endPoint(String domain) {
        return "http://dev." + domain + "/";
    }
}
