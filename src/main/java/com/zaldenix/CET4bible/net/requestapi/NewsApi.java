package com.zaldenix.CET4bible.net.requestapi;

import com.zaldenix.CET4bible.bean.NewsDataBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit endpoint of the news headlines shown on the home page
 * (PassThroughConstant.GET_NEWS_DATA_URL).
 */
public interface NewsApi {
    /**
     * The leading slash resolves the path against the host, dropping any path of Retrofit's base
     * URL.
     */
    @GET("/zaldenix/titleApi.jsp")
    Observable<NewsDataBean> getNews(@Query("appid") String appid, @Query("maxCount") int maxCount);
}
