/*
 * Declares Retrofit endpoints for word data: fetching the latest version list, downloading words
 * and sentences for a level, reading and updating a user's word collection, and adding an unknown
 * word to the vocabulary book. The first two return Call objects and the rest return Observables,
 * so callers either enqueue or subscribe.
 */
package com.zaldenix.CET4bible.net.requestapi;

import com.zaldenix.CET4bible.bean.WordUpdateBean;
import com.zaldenix.CET4bible.bean.WordVersionList;
import com.zaldenix.CET4bible.bean.jppassthrough.Word2;
import com.zaldenix.CET4bible.model.bean.BaseBean;
import com.zaldenix.CET4bible.model.bean.WordCollect;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * getWordCollect takes int user and app ids, while updateWordCollect takes the same ids as
 * strings. The presenters in this package pass string ids to updateWordCollect and parse the word
 * id with Integer.parseInt before notifying their views.
 */
public interface WordUpdate {
    /**
     * 获取最新版本
     */
    @GET("/japanese/japanese/getVersionJson?")
    Call<WordVersionList> getLastestVersion();

    /**
     * 更新单词和句子
     */
    @GET("/japanapi/getJpWordSentenceAll.jsp?")
    Call<WordUpdateBean> updatingWordAndSentenceDetail(@Query("level") String level);

    /**
     * 获取单词收藏
     */
    @GET("/api/getWordCollect.jsp")
    Observable<BaseBean<List<Word2>>> getWordCollect(@Query("userid") int userid,
                                                    @Query("type") String type,
                                                    @Query("appid") int appid);

    /**
     * 更新单词收藏
     */
    @GET("/api/updateWordCollect.jsp")
    Observable<BaseBean<String>> updateWordCollect(@Query("userid") String userid,
                               @Query("wordid") String wordid,
                               @Query("type") String type,
                               @Query("appid") String appid);


    //遇到陌生单词，添加到生词本里
    @GET("/words/updateWord.jsp")
    Observable<WordCollect> updateWord(@Query("platform") String platform,
                               @Query("format") String format,
                               @Query("groupName") String groupName,
                               @Query("mod") String mod,
                               @Query("word") String word,
                               @Query("userId") int userId,
                               @Query("appId") int appId);
}
