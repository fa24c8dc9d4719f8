/*
 * Retrofit interface for the api host; the caller passes the method path as @Url, resolved against
 * the base URL from endPoint.
 */
package com.zaldenix.imooclib.data.remote;

import io.reactivex.Single;

import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * 广告点击的奖励
     */
    @POST
    Single<ApiResponse.AdClickReward> adClickReward(@Url String method,
                                                    @Query("uid") int uid,
                                                    @Query("appid") String appid,
                                                    @Query("platform") int platform,
                                                    @Query("ad_space") int adType,
                                                    @Query("timeStr") String timeStr,
                                                    @Query("sign") String sign);

    static String endPoint(String domain) {
        return "http://api." + domain + "/";
    }
}
