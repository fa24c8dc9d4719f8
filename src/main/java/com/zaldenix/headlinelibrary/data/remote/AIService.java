/*
 * Declares Retrofit calls to the ai host for merging recordings, translating text and listing a
 * user's evaluation records. Each call takes its full URL through @Url, and endPoint builds a base
 * from http, the ai subdomain, the domain and a trailing slash.
 */
package com.zaldenix.headlinelibrary.data.remote;

import com.zaldenix.headlinelibrary.data.model.RecordEvaluate;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The ai host: merging recordings, translation and evaluation records.
 */
public interface AIService {

    static String endPoint(String domain) {
        return "http://ai." + domain + "/";
    }

    @FormUrlEncoded
    @POST
    Single<Answer.Item<String>> composeJPAudio(@Url String url, @Field("audios") String audios, @Field("type") String type);

    @FormUrlEncoded
    @POST
    Single<Answer.Item<String>> getTranslate(@Url String url, @Field("type") String type, @Field("q") String text);

    @GET
    Single<Answer.Items<RecordEvaluate>> getEvaluateRecord(@Url String url, @Query("uid") int uid, @Query("topic") String type);
}
