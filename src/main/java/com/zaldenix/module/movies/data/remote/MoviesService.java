/*
 * Declares Retrofit GET calls whose full address is passed in on each call through @Url, so one
 * interface reaches several hosts. Every other argument goes into the query string, and each
 * answer arrives as an RxJava Single of a MoviesResponse type.
 */
package com.zaldenix.module.movies.data.remote;

import java.util.Map;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The series' episodes and texts (apps.), the share credit (api.) and the study record (daxue.).
 */
public interface MoviesService {

    /**
     * The url argument replaces any base address, and seriesId picks which episode list comes
     * back.
     */
    @GET
    Single<MoviesResponse.GetEpisodes> getEpisodes(@Url String url, @Query("seriesId") String seriesId,
                                                   @Query("format") String format);

    @GET
    Single<MoviesResponse.GetDetails> getDetails(@Url String url, @Query("voaId") String voaId,
                                                 @Query("uid") String uid, @Query("format") String format);

    /**
     * The int arguments such as srid, uid and mobile go into the query as their decimal text.
     */
    @GET
    Single<MoviesResponse.AddCredit> addCredit(@Url String url, @Query("srid") int srid, @Query("uid") int uid,
                                               @Query("appid") String appId, @Query("idindex") int idIndex,
                                               @Query("mobile") int mobile, @Query("flag") String flag);

    /**
     * Each entry of record becomes its own query parameter, sent alongside the named parameters
     * that follow it.
     */
    @GET
    Single<MoviesResponse.UploadStudyRecord> uploadStudyRecord(@Url String url, @QueryMap Map<String, String> record,
                                                               @Query("DeviceId") String deviceId,
                                                               @Query("appName") String appName,
                                                               @Query("sign") String sign,
                                                               @Query("platform") String platform,
                                                               @Query("format") String format);
}
