/*
 * Declares two GET calls on the same path, told apart by their protocol query value. Retrofit
 * turns each into an Observable that sends the request only when subscribed, and both replies are
 * parsed into UserBean.
 */
package com.zaldenix.CET4bible.net.requestapi;

import com.zaldenix.CET4bible.model.bean.UserBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit endpoints of the sign-in: the one-tap phone login (PassThroughConstant.LOGIN_GY_SEC_VERIFY)
 * and the login with name and password (PassThroughConstant.lOGIN_URL).
 */
public interface LoginApi {
    /**
     * Query names are case-sensitive: this call sends appId, while login sends appid.
     */
    @GET("/v2/api.zaldenix")
    Observable<UserBean> mobSecVerifyLogin(@Query("protocol") int protocol,
                                           @Query("appId") int appId,
                                           @Query("appkey") String appkey,
                                           @Query("opToken") String opToken,
                                           @Query("operator") String operator,
                                           @Query("token") String token);

    /**
     * Retrofit leaves a null username or password out of the URL instead of sending an empty
     * value.
     */
    @GET("/v2/api.zaldenix")
    Observable<UserBean> login(@Query("protocol") int protocol,
                               @Query("appid") String appid,
                               @Query("username") String username,
                               @Query("password") String password);
}
