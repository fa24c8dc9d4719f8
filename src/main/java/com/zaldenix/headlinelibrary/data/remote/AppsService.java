/*
 * Declares Retrofit GET calls to the apps host for sentence texts, single titles, paged title
 * lists and PDF links of the voa, bbc, ted and song families. Every call takes its full URL via
 * @Url, so endPoint only supplies a base. Each reply is an Answer wrapper whose parse decides
 * success.
 */
package com.zaldenix.headlinelibrary.data.remote;

import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.data.model.HeadlineDetail;

import java.util.Map;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The apps host: voa/bbc/ted/song title lists, texts and PDFs.
 */
public interface AppsService {

    static String endPoint(String domain) {
        return "http://apps." + domain + "/";
    }

    /**
     * The three text calls differ only in the id key they send: bbcid, SongId or voaid.
     */
    @GET
    Single<Answer.Items<HeadlineDetail>> getBBCDetails(@Url String url, @Query("bbcid") String id, @Query("format") String format);

    @GET
    Single<Answer.Items<HeadlineDetail>> getSongDetails(@Url String url, @Query("SongId") String id, @Query("format") String format);

    @GET
    Single<Answer.Items<HeadlineDetail>> getDetails(@Url String url, @Query("voaid") String id, @Query("format") String format);

    /**
     * Fetches one bbc title by bbcid, sending the paging keys pages and pageNum and the category
     * key parentID with it.
     */
    @GET
    Single<Answer.Item<Headline>> getBBCTitle(@Url String url, @Query("bbcid") String id, @Query("pages") int pages,
                                              @Query("pageNum") int pageNum, @Query("parentID") int parentId,
                                              @Query("type") String platform, @Query("format") String format);

    @GET
    Single<Answer.Item<Headline>> getVoaTitle(@Url String url, @Query("voaid") String id, @Query("format") String format);

    /**
     * pageNumber fills the pages key and pageCount fills the pageNum key; maxid sends the id that
     * paging continues from.
     */
    @GET
    Single<Answer.Items<Headline>> getBBCData(@Url String url, @Query("type") String platform, @Query("format") String format,
                                              @Query("appid") String appId, @Query("maxid") String maxId, @Query("pages") int pageNumber,
                                              @Query("pageNum") int pageCount, @Query("parentID") int parentId);

    /**
     * Same keys as getBBCData, plus every entry of params added as a further query key.
     */
    @GET
    Single<Answer.Items<Headline>> getVoaData(@Url String url, @Query("type") String platform, @Query("format") String format,
                                              @Query("appid") String appId, @Query("maxid") String maxId, @Query("pages") int pageNumber,
                                              @Query("pageNum") int pageCount, @Query("parentID") int parentId,
                                              @QueryMap Map<String, Object> params);

    /**
     * Unlike the voa and bbc lists, it sends no parentID key; any extra keys come only from
     * params.
     */
    @GET
    Single<Answer.Items<Headline>> getTEDData(@Url String url, @Query("type") String platform, @Query("format") String format,
                                              @Query("appid") String appId, @Query("maxid") String maxId, @Query("pages") int pageNumber,
                                              @Query("pageNum") int pageCount, @QueryMap Map<String, Object> params);

    @GET
    Single<Answer.Items<Headline>> getCSVoaData(@Url String url, @Query("type") String platform, @Query("format") String format,
                                                @Query("appid") String appId, @Query("maxid") String maxId, @Query("pages") int pageNumber,
                                                @Query("pageNum") int pageCount, @Query("parentID") int parentId);

    /**
     * The four PDF calls share one shape: a type key, the appid, and the numeric item id sent as
     * voaid, answered with a single string.
     */
    @GET
    Single<Answer.Item<String>> getBBCPdf(@Url String url, @Query("type") String type, @Query("appid") String appId, @Query("voaid") int id);

    @GET
    Single<Answer.Item<String>> getJAPPdf(@Url String url, @Query("type") String type, @Query("appid") String appId, @Query("voaid") int id);

    @GET
    Single<Answer.Item<String>> getVoaPdf(@Url String url, @Query("type") String type, @Query("appid") String appId, @Query("voaid") int id);

    @GET
    Single<Answer.Item<String>> getSongPdf(@Url String url, @Query("type") String type, @Query("appid") String appId, @Query("voaid") int id);
}
