/*
 * Declares a single Retrofit GET that fetches a JpQQBean2 for a given type string, returned as an
 * Observable.
 */
package com.zaldenix.CET4bible.net.requestapi;

import com.zaldenix.CET4bible.model.bean.JpQQBean2;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface QQApi {
    /**
     * 获取QQ
     */
    @GET("/m_login/getQQGroup.jsp")
    Observable<JpQQBean2> getQQGroup(@Query("type") String type);
}
