/*
 * Retrofit calls for the voa host that delete a user's work, upvote a speech and read a paged
 * speech list.
 */
package personal.iyuba.personalhomelibrary.data.remote;

import android.util.Pair;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import personal.iyuba.personalhomelibrary.data.model.*;
import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface VoaService {

    @GET
    Single<VoaResponse.DeleteUserWork> deleteUserWork(@Url String url, @Query("protocol") String protocol, @Query("workId") int workId);

    /**
     * Reuses DaxueResponse.UpVoteComment as its answer type, so it completes or fails the same
     * way.
     */
    @GET
    Single<DaxueResponse.UpVoteComment> upVoteSpeech(@Url String url, @Query("protocol") String protocol, @Query("voteId") String voteId);

    /**
     * Page.parse gives the page number paired with the SpeechListBean list.
     */
    @GET
    Single<VoaResponse.Page<SpeechListBean>> getSpeechList(@Url String url, @Query("protocol") String protocol, @Query("userId") String userId, @Query("page") int page, @Query("pageNum") int pageNum, @Query("appid") String appid, @Query("orderType") int orderType, @Query("testMode") int testMode);

    /**
     * Base address for the voa host, ending in a slash.
     */
    static String endPoint(String domain) {
        return "http://voa." + domain + "/";
    }
}
