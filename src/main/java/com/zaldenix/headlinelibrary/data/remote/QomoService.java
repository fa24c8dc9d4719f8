/*
 * Declares Retrofit GET calls to the qomo host for following authors, listing teachers, short
 * videos and their comments, handling a feed, and fetching a document link. Each call takes its
 * full request URL in the url argument. Answer.Item and Answer.Items carry a single result or a
 * list, while FeedBean pairs a video's FeedInfo with its subtitle list. Several calls, such as
 * getTeacher, getMiniComment and getPdf, send no sign argument of their own.
 */
package com.zaldenix.headlinelibrary.data.remote;

import com.zaldenix.headlinelibrary.data.model.AuthorVideoMiniPack;
import com.zaldenix.headlinelibrary.data.model.DoingHandleInfo;
import com.zaldenix.headlinelibrary.data.model.FollowAuthorInfo;
import com.zaldenix.headlinelibrary.data.model.MiniComment;
import com.zaldenix.headlinelibrary.data.model.TeacherInfo;
import com.zaldenix.headlinelibrary.data.model.VideoMiniData;

import java.util.Map;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The qomo host: short videos, their authors, likes and comments.
 */
public interface QomoService {

    static String endPoint(String domain) {
        return "http://qomo." + domain + "/";
    }

    /**
     * Following an author sends both the user's uid and the authorId. The answer is a
     * QomoResponse.FoAuthor, which extends Answer.Done.
     */
    @GET
    Single<QomoResponse.FoAuthor> foAuthor(@Url String url, @Query("appid") String appId, @Query("protocol") String protocol,
                                           @Query("uid") int uid, @Query("authorId") int authorId, @Query("format") String format,
                                           @Query("sign") String sign);

    /**
     * This is the only call here that also sends a token. Paging is by pageNumber and pageCounts.
     */
    @GET
    Single<Answer.Items<FollowAuthorInfo>> getFollowAuthor(@Url String url, @Query("appid") String appId, @Query("protocol") String protocol,
                                                           @Query("uid") int uid, @Query("pageNumber") int pageNumber,
                                                           @Query("pageCounts") int pageCount, @Query("format") String format,
                                                           @Query("sign") String sign, @Query("token") String token);

    /**
     * Apart from appid, protocol and uid, every query parameter comes from the params map, so
     * paging or filters are whatever the caller puts there.
     */
    @GET
    Single<Answer.Items<TeacherInfo>> getTeacher(@Url String url, @Query("appid") String appId, @Query("protocol") String protocol,
                                                 @Query("uid") int uid, @QueryMap Map<String, String> params);

    /**
     * Sends fixed paging arguments, plus one query parameter for each entry in params.
     */
    @GET
    Single<Answer.Items<VideoMiniData>> getVideoMini(@Url String url, @Query("protocol") String protocol, @Query("format") String format,
                                                     @Query("sign") String sign, @Query("type") String type, @Query("appid") String appId,
                                                     @Query("uid") int uid, @Query("pageNumber") int pageNumber,
                                                     @Query("pageCounts") int pageCount, @QueryMap Map<String, String> params);

    /**
     * Unlike getVideoMini, the answer is a single AuthorVideoMiniPack item rather than a list,
     * selected by authorId.
     */
    @GET
    Single<Answer.Item<AuthorVideoMiniPack>> getVideoMiniByAuthor(@Url String url, @Query("protocol") String protocol,
                                                                  @Query("format") String format, @Query("sign") String sign,
                                                                  @Query("type") String type, @Query("appid") String appId,
                                                                  @Query("uid") int uid, @Query("pageNumber") int pageNumber,
                                                                  @Query("pageCounts") int pageCount, @Query("authorId") int authorId);

    /**
     * The search key is sent under the name content; the other arguments mirror getVideoMini.
     */
    @GET
    Single<Answer.Items<VideoMiniData>> searchVideoMini(@Url String url, @Query("protocol") String protocol, @Query("content") String key,
                                                        @Query("sign") String sign, @Query("type") String type, @Query("appid") String appId,
                                                        @Query("uid") int uid, @Query("pageNumber") int pageNumber,
                                                        @Query("pageCounts") int pageCount, @QueryMap Map<String, String> params);

    /**
     * The voaId argument goes out as id. QomoResponse.FeedBean turns the answer into a pair of the
     * FeedInfo and its subtitle texts.
     */
    @GET
    Single<QomoResponse.FeedBean> getFeedBean(@Url String url, @Query("id") String voaId, @Query("protocol") String protocol,
                                              @Query("format") String format, @Query("sign") String sign,
                                              @Query("appid") String appId, @Query("uid") int uid);

    /**
     * operation is passed through as an int chosen by the caller. feedId is an int here, while
     * sendMiniComment takes it as a String.
     */
    @GET
    Single<Answer.Item<DoingHandleInfo>> doingHandle(@Url String url, @Query("protocol") String protocol, @Query("format") String format,
                                                     @Query("uid") int uid, @Query("feedId") int feedId,
                                                     @Query("operation") int operation, @Query("appid") String appId,
                                                     @Query("sign") String sign);

    /**
     * Sends neither appid nor sign, and subUid is passed through as a string.
     */
    @GET
    Single<Answer.Items<MiniComment>> getMiniComment(@Url String url, @Query("protocol") String protocol, @Query("format") String format,
                                                     @Query("pageNumber") int pageNumber, @Query("voaid") String voaId,
                                                     @Query("pageCounts") int pageCount, @Query("subUid") String subUid);

    /**
     * The comment is sent through a GET, so content travels URL-encoded in the query string.
     * voaid, chapterId and feedId are all sent together with it.
     */
    @GET
    Single<QomoResponse.SendMiniComment> sendMiniComment(@Url String url, @Query("protocol") String protocol, @Query("format") String format,
                                                         @Query("appid") String appId, @Query("uid") int uid,
                                                         @Query("appName") String appName, @Query("voaid") String voaId,
                                                         @Query("chapterId") int chapterId, @Query("feedId") String feedId,
                                                         @Query("content") String content, @Query("shuoshuotype") String shuoshuoType,
                                                         @Query("sign") String sign);

    /**
     * Unlike the other calls, this one sends no protocol or uid, and the answer item is a plain
     * String.
     */
    @GET
    Single<Answer.Item<String>> getPdf(@Url String url, @Query("type") String type, @Query("sub") String sub,
                                       @Query("category") int category, @Query("appid") String appId, @Query("size") int size);
}
