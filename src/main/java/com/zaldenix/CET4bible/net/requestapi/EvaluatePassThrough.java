/*
 * Declares two Retrofit endpoints: one fetches a JpQQBean for an app id as an Observable, and the
 * other uploads multipart form fields as a Call.
 */
package com.zaldenix.CET4bible.net.requestapi;

import com.zaldenix.CET4bible.model.bean.JpQQBean;
import com.zaldenix.abilitytest.entity.EvaluteRecordResponse;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * Each map entry passed to uploadSingleFile becomes one multipart part named by its key, so
 * callers build the RequestBody values themselves.
 */
public interface EvaluatePassThrough {
    /**
     * 获取QQ群
     */
    @GET("/japanapi/getJpQQ.jsp")
    Observable<JpQQBean> getJpQQ(@Query("appid") int appid);

    /**
     * 上传评测解析结果
     */
    @Multipart
    @POST("/jtest/")
    Call<EvaluteRecordResponse> uploadSingleFile(@PartMap Map<String, RequestBody> params);
}
