/*
 * Declares the daxue host's calls: a GET for exam details and a POST that sends an exam record as
 * a prebuilt request body.
 */
package com.zaldenix.trainingcamp.data.remote;

import io.reactivex.Single;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface DaxueService {

    static String endPoint(String domain){
        return "http://daxue."+domain+"/";
    }

    /**
     * Query keys keep their exact casing, appId and TestMode included, and infoIds is sent under
     * testids as one string.
     */
    @GET
    Single<DaxueResponse.GetExamDetail> getExamDetail(@Url String url,
                                                      @Query("appId") String appid,
                                                      @Query("uid") int uid,
                                                      @Query("lesson") String lesson,
                                                      @Query("TestMode") String testMode,
                                                      @Query("mode") int mode,
                                                      @Query("sign") String sign,
                                                      @Query("format") String format,
                                                      @Query("testids") String infoIds);
    /**
     * The caller builds the RequestBody, so its content type and encoding are chosen outside this
     * interface.
     */
    @POST
    Single<DaxueResponse.UpdateExamRecord> updateExamRecord(@Url String url, @Body RequestBody body);
}
