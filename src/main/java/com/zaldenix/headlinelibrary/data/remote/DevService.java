/*
 * Declares Retrofit GET calls to the dev host that return JSON arrays, each element a DevResponse
 * wrapper that the caller parses on its own.
 */
package com.zaldenix.headlinelibrary.data.remote;

import java.util.List;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The dev host: which ads to show, and the app's own banner ads (getAdEntryAll.jsp).
 */
public interface DevService {

    static String endPoint(String domain) {
        return "http://dev." + domain + "/";
    }

    @GET
    Single<List<DevResponse.GetStreamType>> getStreamTypeInfo(@Url String url, @Query("appId") String appId,
                                                              @Query("flag") int flag, @Query("uid") int userId);

    /**
     * Takes the same three values as getStreamTypeInfo, in a different argument order.
     */
    @GET
    Single<List<DevResponse.ComplexAD>> getComplexAdInfo(@Url String url, @Query("flag") int flag,
                                                         @Query("appId") String appId, @Query("uid") int userId);
}
