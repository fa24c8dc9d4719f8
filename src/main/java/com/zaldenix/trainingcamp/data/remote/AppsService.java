/*
 * Declares two GET lookups on the apps host that reply in the same GetVoaInfo shape and differ
 * only in sending ids as voaids or bbcids.
 */
package com.zaldenix.trainingcamp.data.remote;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface AppsService {

    static String endPoint(String domain){
        return "http://apps."+domain+"/";
    }

    /**
     * ids goes out as one string, so any joining of several ids must be done before the call.
     */
    @GET
    Single<AppsResponse.GetVoaInfo> getVoaInfo(@Url String url,
                                                   @Query("voaids") String ids,
                                                   @Query("type") String type,
                                                   @Query("parentID") int parentID);
    @GET
    Single<AppsResponse.GetVoaInfo> getBBCInfo(@Url String url,
                                               @Query("bbcids") String ids,
                                               @Query("type") String type,
                                               @Query("parentID") int parentID);
}
