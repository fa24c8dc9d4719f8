/*
 * Declares a Retrofit endpoint that fetches domain information as a DomainBean, keyed by an app id
 * and two short strings sent as query parameters.
 */
package com.zaldenix.CET4bible.net.requestapi;

import com.zaldenix.CET4bible.bean.DomainBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DomainApi {
    /**
     * 获取域名
     */
    @GET("/api/getDomain.jsp")
    Observable<DomainBean> getDomain(@Query("appId") int appId,
                                     @Query("short1") String short1,
                                     @Query("short2") String short2);
}
