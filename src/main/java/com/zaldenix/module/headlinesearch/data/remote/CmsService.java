/*
 * Declares the Retrofit request for the CMS search and the helper that builds the CMS host URL
 * from a domain.
 */
package com.zaldenix.module.headlinesearch.data.remote;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface CmsService {
    static String endPoint(String domain) {
        return "http://cms." + domain + "/";
    }

    // search
    @GET
    Single<CmsResponse.SearchHeadline> searchHeadline(@Url String url,
                                                      @Query("uid") int userId,
                                                      @Query("appid") String appId,
                                                      @Query("value") String value,
                                                      @Query("pageNum") int pageNum,
                                                      @Query("pageSize") int pageSize,
                                                      @Query("format") String format,
                                                      @Query("sign") String sign,
                                                      @QueryMap Map<String, String> otherParams);
}
