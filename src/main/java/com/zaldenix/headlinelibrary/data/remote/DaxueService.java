/*
 * Declares Retrofit GET calls to the daxue host for the evaluation rank, study and read records,
 * comments, likes and listening records. Every method carries MixedConverterFactory.JSON, which
 * none of the other service interfaces here do. Every method also takes its full request URL
 * through @Url, so endPoint only supplies the root that callers build on. Each answer arrives as
 * one Single value of the matching DaxueResponse type.
 */
package com.zaldenix.headlinelibrary.data.remote;

import com.zaldenix.retrofit2.converter.mixed.MixedConverterFactory;

import java.util.Map;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The daxue host: comments, likes, study records and the reading rank.
 */
public interface DaxueService {

    static String endPoint(String domain) {
        return "http://daxue." + domain + "/";
    }

    /**
     * Paging goes out under the server's names: pageNumber is sent as start and pageCount as
     * total.
     */
    @MixedConverterFactory.JSON
    @GET
    Single<DaxueResponse.GetEvalRankList> getEvalRankList(@Url String url, @Query("uid") int uid, @Query("topic") String topic,
                                                          @Query("topicid") String topicId, @Query("start") int pageNumber,
                                                          @Query("total") int pageCount, @Query("sign") String sign);

    /**
     * Each entry of stuff becomes its own query parameter next to the fixed ones. The flag
     * argument is sent under the name DeviceId. Unlike uploadReadRecord, this call carries
     * readCount and a sign parameter.
     */
    @MixedConverterFactory.JSON
    @GET
    Single<DaxueResponse.UploadRecord> uploadStudyRecord(@Url String url, @QueryMap Map<String, String> stuff, @Query("DeviceId") String flag,
                                                         @Query("readCount") String readCount, @Query("appId") String appId,
                                                         @Query("TestNumber") String testNumber, @Query("sign") String sign,
                                                         @Query("platform") String platform, @Query("format") String format,
                                                         @Query("DataChecked") int dataChecked);

    /**
     * Uses the same answer type and map handling as uploadStudyRecord, but sends no DeviceId,
     * readCount or sign.
     */
    @MixedConverterFactory.JSON
    @GET
    Single<DaxueResponse.UploadRecord> uploadReadRecord(@Url String url, @QueryMap Map<String, String> stuff, @Query("appId") String appId,
                                                        @Query("TestNumber") String testNumber, @Query("platform") String platform,
                                                        @Query("format") String format, @Query("DataChecked") int dataChecked);

    @MixedConverterFactory.JSON
    @GET
    Single<DaxueResponse.UpVoteComment> upVoteComment(@Url String url, @Query("protocol") String protocol, @Query("id") String id);

    /**
     * Every entry of extra is appended as a further query parameter, so callers can add fields
     * without changing this signature. The user id is sent as userid and the item id as voaid.
     */
    @MixedConverterFactory.JSON
    @GET
    Single<DaxueResponse.SendComment> sendComment(@Url String url, @Query("protocol") String protocol, @Query("platform") String platform,
                                                  @Query("format") String format, @Query("appName") String appName,
                                                  @Query("topic") String topic, @Query("shuoshuotype") String shuoshuoType,
                                                  @Query("userid") int uid, @Query("voaid") String id, @Query("content") String content,
                                                  @Query("selection") String selection, @QueryMap Map<String, String> extra);

    /**
     * Paging uses pageNumber and pageCounts here, not the start and total names of
     * getEvalRankList.
     */
    @MixedConverterFactory.JSON
    @GET
    Single<DaxueResponse.GetComment> getComment(@Url String url, @Query("protocol") String protocol, @Query("platform") String platform,
                                                @Query("format") String format, @Query("topic") String topic, @Query("voaid") String id,
                                                @Query("pageNumber") int pageNumber, @Query("pageCounts") int pageCount,
                                                @Query("appName") String appName);

    @MixedConverterFactory.JSON
    @GET
    Single<DaxueResponse.GetLikeCount> getLikeCounts(@Url String url, @Query("protocol") String protocol, @Query("platform") String platform,
                                                     @Query("appId") String appId, @Query("appName") String appName, @Query("userId") int uid);

    /**
     * Takes the same parameters as getLikeCounts plus dataId.
     */
    @MixedConverterFactory.JSON
    @GET
    Single<DaxueResponse.GiveFive> giveFive(@Url String url, @Query("protocol") String protocol, @Query("platform") String platform,
                                            @Query("appId") String appId, @Query("appName") String appName, @Query("userId") int uid,
                                            @Query("dataId") String dataId);

    /**
     * The server's names differ from the Java ones: page is sent as Pageth, pageCount as
     * NumPerPage and topic as Lesson.
     */
    @MixedConverterFactory.JSON
    @GET
    Single<DaxueResponse.GetRecordListen> getListenRecord(@Url String url, @Query("uid") int uid, @Query("format") String format,
                                                          @Query("Pageth") int page, @Query("NumPerPage") int pageCount,
                                                          @Query("TestMode") int testMode, @Query("Lesson") String topic,
                                                          @Query("sign") String sign);
}
