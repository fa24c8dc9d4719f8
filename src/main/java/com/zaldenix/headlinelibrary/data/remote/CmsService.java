/*
 * Declares Retrofit GET calls to the cms host for news lists, news texts with or without video
 * data, and news PDF links. Each call takes its full URL via @Url and answers with an Answer
 * wrapper.
 */
package com.zaldenix.headlinelibrary.data.remote;

import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.data.model.HeadlineDetail;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The cms host: news lists, news texts and their PDFs.
 */
public interface CmsService {

    static String endPoint(String domain) {
        return "http://cms." + domain + "/";
    }

    /**
     * Pages by pageNumber and pageCounts, and carries a sign value the caller computes.
     */
    @GET
    Single<Answer.Items<Headline>> getHeadlines(@Url String url, @Query("uid") int uid, @Query("appid") String appId,
                                                @Query("type") String type, @Query("pageNumber") int pageNumber,
                                                @Query("pageCounts") int pageCount, @Query("format") String format,
                                                @Query("sign") String sign);

    /**
     * Sends two user keys, uid and userid, besides NewsId; the plain getDetail sends neither.
     */
    @GET
    Single<Answer.Items<HeadlineDetail>> getDetailVideo(@Url String url, @Query("NewsId") String id, @Query("uid") int uid,
                                                        @Query("userid") int userId, @Query("format") String format,
                                                        @Query("appid") String appId);

    @GET
    Single<Answer.Items<HeadlineDetail>> getDetail(@Url String url, @Query("NewsId") String id, @Query("format") String format,
                                                   @Query("appid") String appId);

    /**
     * The int named category is sent under the voaid key, as the id parameter is in the apps PDF
     * calls.
     */
    @GET
    Single<Answer.Item<String>> getNewsPdf(@Url String url, @Query("type") String type, @Query("appid") String appId,
                                           @Query("voaid") int category);

    /** The newest count items (older than maxid unless it is "0") of a category (0: all). */
    @GET
    Single<Answer.Items<Headline>> getNews(@Url String url, @Query("uid") int uid, @Query("pages") int count,
                                           @Query("pageNum") int pageNumber, @Query("maxid") String maxId,
                                           @Query("parentID") int category);

    /**
     * Adds appid, platform, format, an int sign and an int type to getNews' paging keys; count is
     * sent as pages and pageNumber as pageNum.
     */
    @GET
    Single<Answer.Items<Headline>> getNewsVideo(@Url String url, @Query("appid") String appId, @Query("platform") String platform,
                                                @Query("format") String format, @Query("sign") int sign, @Query("type") int type,
                                                @Query("uid") int uid, @Query("pages") int count, @Query("pageNum") int pageNumber,
                                                @Query("maxid") String maxId, @Query("parentID") int category);
}
