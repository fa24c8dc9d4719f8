/*
 * Retrofit GET calls to the statistics service. Each returns an RxJava Single of a DaxueResponse
 * type, except word details, which come back as a raw Gson JsonObject. Every call takes its full
 * address through @Url, and the named arguments become query parameters. The paged calls ask for
 * page pageNumber holding pageCounts rows, filtered by TestMode. LearnResultPresenter asks for
 * learn detail pages from 1 upward until one comes back short.
 */
package com.zaldenix.module.intelligence.data.remote;

import com.google.gson.JsonObject;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface DaxueService {

    /**
     * testMode goes out as the "TestMode" parameter, capitalised as the service expects, next to
     * lower-case uid.
     */
    @GET
    Single<DaxueResponse.GetLearnDetails> getLearnDetails(@Url String url,
                                                          @Query("uid") int uid,
                                                          @Query("TestMode") int testMode,
                                                          @Query("pageNumber") int pageNumber,
                                                          @Query("pageCounts") int pageCounts,
                                                          @Query("sign") String sign,
                                                          @Query("format") String format);

    /**
     * Sends only the uid, with no sign or format, as getUserLearnRecord does.
     */
    @GET
    Single<DaxueResponse.GetTestResult> getTestResult(@Url String url, @Query("uid") int uid);

    @GET
    Single<DaxueResponse.GetTestDetails> getTestDetails(@Url String url,
                                                        @Query("uid") int uid,
                                                        @Query("TestMode") int testMode,
                                                        @Query("pageNumber") int pageNumber,
                                                        @Query("pageCounts") int pageCounts,
                                                        @Query("sign") String sign,
                                                        @Query("format") String format);

    @GET
    Single<DaxueResponse.GetUserLearnRecord> getUserLearnRecord(@Url String url, @Query("uid") int uid);

    @GET
    Single<DaxueResponse.GetUserResultRank> getUserResultRank(@Url String url,
                                                              @Query("uid") int uid,
                                                              @Query("format") String format);

    /**
     * Returns the JSON object as received, for the caller to read field by field, unlike the other
     * calls, which return a parser type.
     */
    @GET
    Single<JsonObject> getWordDetails(@Url String url,
                                      @Query("uid") int uid,
                                      @Query("bid") int bid,
                                      @Query("sign") String sign,
                                      @Query("format") String format);

    @GET
    Single<DaxueResponse.GetWordResult> getWordResult(@Url String url,
                                                      @Query("uid") int uid,
                                                      @Query("sign") String sign,
                                                      @Query("format") String format);

    static String endPoint(String domain) {
        return "http://daxue." + domain + "/";
    }
}
