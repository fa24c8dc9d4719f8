/*
 * Declares Retrofit GET calls to the voa host for deleting and voting on users' works, publishing
 * merged audio or a single evaluated sentence, and fetching read-aloud audio data. Each call takes
 * its full URL in the url argument. Several Java parameter names differ from the query names the
 * server receives, so the annotations, not the names, decide what is sent.
 */
package com.zaldenix.headlinelibrary.data.remote;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The voa host: users' read-aloud works and their publishing.
 */
public interface VoaService {

    static String endPoint(String domain) {
        return "http://voa." + domain + "/";
    }

    @GET
    Single<VoaResponse.DeleteUserWork> deleteUserWork(@Url String url, @Query("protocol") String protocol, @Query("id") int id);

    @GET
    Single<VoaResponse.VoteComment> voteComment(@Url String url, @Query("protocol") String protocol, @Query("id") String id,
                                                @Query("userid") int uid);

    /**
     * The audioUrl argument is sent under username and paraId under score. text goes as content
     * and mode as shuoshuotype.
     */
    @GET
    Single<VoaResponse.SendMergeAudio> sendMergeAudio(@Url String url, @Query("protocol") String protocol, @Query("topic") String topic,
                                                      @Query("userId") int uid, @Query("username") String audioUrl,
                                                      @Query("content") String text, @Query("shuoshuotype") int mode,
                                                      @Query("voaid") int voaId, @Query("score") int paraId,
                                                      @Query("platform") String platform, @Query("format") String format);

    /**
     * Carries one sentence's result: paraId and indexId are sent as paraid and idIndex, and score
     * carries the evaluation score.
     */
    @GET
    Single<VoaResponse.SendEvaluateItem> sendEvaluateItem(@Url String url, @Query("protocol") String protocol, @Query("topic") String topic,
                                                          @Query("userId") int uid, @Query("videoUrl") String videoUrl,
                                                          @Query("content") String content, @Query("shuoshuotype") int mode,
                                                          @Query("voaid") int voaId, @Query("paraid") String paraId,
                                                          @Query("idIndex") String indexId, @Query("score") int score,
                                                          @Query("platform") String platform, @Query("format") String format);

    /**
     * voaType goes as topic, voaId as topicId, sortType as shuoshuoType and pageNumber as sort,
     * with the page number passed as a String.
     */
    @GET
    Single<VoaResponse.GetReadAudioData> getReadAudioData(@Url String url, @Query("uid") int uid, @Query("topic") String voaType,
                                                          @Query("topicId") String voaId, @Query("shuoshuoType") String sortType,
                                                          @Query("sort") String pageNumber, @Query("sign") String sign);
}
