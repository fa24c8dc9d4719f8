/*
 * Declares Retrofit GET calls to the api host for a user's basic info and for posting to a circle.
 * endPoint builds the host root from a domain, and each call takes its full request URL in the url
 * argument, so the caller decides the path.
 */
package com.zaldenix.headlinelibrary.data.remote;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The v2 api of the long domain: user info and circle posts.
 */
public interface CnApiService {

    static String endPoint(String domain) {
        return "http://api." + domain + "/";
    }

    @GET
    Single<CnApiResponse.GetUserBasicInfo> getUserBasicInfo(@Url String url, @Query("protocol") String protocol, @Query("id") int userId,
                                                            @Query("sign") String sign, @Query("appid") String appId,
                                                            @Query("platform") String platform, @Query("format") String format);

    /**
     * The post is sent as a GET, so content, title and pic travel URL-encoded in the query string.
     */
    @GET
    Single<CnApiResponse.SendIyuCircle> sendIyuCircle(@Url String url, @Query("protocol") String protocol, @Query("format") String format,
                                                      @Query("platform") String platform, @Query("uid") int uid,
                                                      @Query("content") String content, @Query("type") String type,
                                                      @Query("id") String id, @Query("title") String title,
                                                      @Query("feedid") String feedId, @Query("pic") String pic, @Query("sign") String sign);
}
