/*
 * Declares a Retrofit GET that updates points on sign-in by sending six query parameters and
 * returns a SignBean as a Call.
 */
package com.zaldenix.CET4bible.net.requestapi;

import com.zaldenix.activity.sign.SignBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Every argument is a String, so callers convert numeric ids to text before calling.
 */
public interface ScoreApi {
    /**
     * 签到更新积分
     */
    @GET("/credits/updateScore.jsp?")
    Call<SignBean> updateJifen(@Query("srid") String srid,
                               @Query("mobile") String mobile,
                               @Query("flag") String flag,
                               @Query("uid") String uid,
                               @Query("appid") String appid,
                               @Query("idindex") String idindex);
}
