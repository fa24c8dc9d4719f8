/*
 * Retrofit interface for the daxue host, with calls for posting a comment, reading comment counts
 * and comments page by page, and uploading a study record. Each call takes its method path as
 * @Url, resolved against the base URL from endPoint. Each returns the matching DaxueResponse
 * wrapper, whose parse method gives the final result.
 */
package com.zaldenix.imooclib.data.remote;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface DaxueService {

    @FormUrlEncoded
    @POST
    Single<DaxueResponse.SendCourseComment> sendCourseComment(@Url String method,
                                                              @Field("protocol") String protocol,
                                                              @Field("shuoshuotype") String shuoshuoType,
                                                              @Field("appName") String appName,
                                                              @Field("userid") String userId,
                                                              @Field("voaid") int voaId,
                                                              @Field("content") String content,
                                                              @Field("star") String star,
                                                              @Field("platform") String platform,
                                                              @Field("format") String format);

    /**
     * Takes the same query parameters as getCourseComment; only the response type, and so the
     * fields that are decoded, differ.
     */
    @GET
    Single<DaxueResponse.GetCourseCounts> getCourseCounts(@Url String method,
                                                          @Query("protocol") String protocol,
                                                          @Query("voaid") int courseId,
                                                          @Query("pageNumber") int pageNumber,
                                                          @Query("pageCounts") int pageCounts,
                                                          @Query("appName") String appName,
                                                          @Query("platform") String platform,
                                                          @Query("format") String format);

    /**
     * pageNumber and pageCounts select the page. The response's PageNumber is handed back by
     * GetCourseComment.parse together with the list.
     */
    @GET
    Single<DaxueResponse.GetCourseComment> getCourseComment(@Url String method,
                                                            @Query("protocol") String protocol,
                                                            @Query("voaid") int courseId,
                                                            @Query("pageNumber") int pageNumber,
                                                            @Query("pageCounts") int pageCounts,
                                                            @Query("appName") String appName,
                                                            @Query("platform") String platform,
                                                            @Query("format") String format);

    /**
     * Entries of typeMap are added as extra query parameters alongside the named ones. Device is
     * marked encoded, so Retrofit sends it without percent-encoding and the caller must pass an
     * already encoded value.
     */
    @GET
    Single<DaxueResponse.UploadRecord> uploadStudyRecord(@Url String method,
                                                         @QueryMap Map<String, String> typeMap,
                                                         @Query(value = "Device", encoded = true) String device,
                                                         @Query("DeviceId") String deviceId,
                                                         @Query("appId") String appId,
                                                         @Query("appName") String appName,
                                                         @Query("sign") String sign,
                                                         @Query("platform") String platform,
                                                         @Query("format") String format,
                                                         @Query("rewardVersion") int rewardVersion);

    /**
     * Uses the daxue subdomain and ends in "/" as Retrofit requires.
     */
    static String endPoint(String domain) {
        return "http://daxue." + domain + "/";
    }
}
