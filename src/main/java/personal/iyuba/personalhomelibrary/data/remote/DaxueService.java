/*
 * Retrofit calls for the daxue host that read topic comments, post a text comment, upvote, and
 * fetch study summaries with their detail lists. The summary calls all return a StudySummary
 * inside Answers.Data. The detail calls return lists paged by pagenum and pageid. Comments come in
 * Answers.Page, which pairs the page number with the list.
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

public interface DaxueService {

    /**
     * Page.parse hands back the page number together with the CommentDataBean list.
     */
    @GET
    Single<DaxueResponse.Page<CommentDataBean>> getCommentsList(@Url String url, @Query("protocol") String protocol, @Query("platform") String platform, @Query("format") String format, @Query("topicId") String topicId, @Query("headFlg") String headFlg, @Query("page") int page, @Query("pageNum") int pageNum, @Query("appid") String appid, @Query("orderType") int orderType, @Query("userId") int userId);

    /**
     * Only the comment id is sent; the result is a Done whose parse completes or fails.
     */
    @GET
    Single<DaxueResponse.UpVoteComment> upVoteComment(@Url String url, @Query("protocol") String protocol, @Query("commentId") String commentId);

    @GET
    Single<DaxueResponse.Data<Pair<Boolean, Integer>>> sendTextComment(@Url String url, @Query("protocol") String protocol, @Query("pic") String pic, @Query("userName") String userName, @Query("contentEncode") String contentEncode, @Query("isRank") int isRank, @Query("p6") int p6, @Query("userId") int userId, @Query("topicId") int topicId, @Query("deviceId") String deviceId, @Query("format") String format);

    @GET
    Single<DaxueResponse.Data<List<StudyMicroRecord>>> getStudyMicroRecord(@Url String url, @Query("uid") int uid, @Query("page") int page, @Query("pageNumber") int pageNumber, @Query("sign") String sign);

    @GET
    Single<DaxueResponse.Data<StudySummary>> getSumMicro(@Url String url, @Query("uid") int uid, @Query("platform") String platform, @Query("sign") String sign);

    @GET
    Single<DaxueResponse.Data<StudySummary>> getSumListen(@Url String url, @Query("uid") int uid, @Query("platform") String platform, @Query("page") int page, @Query("sign") String sign, @Query("p5") int p5, @Query("type") String type);

    /**
     * Besides page and sign, this sends three numbered ints and a String ts, which is dropped when
     * null.
     */
    @GET
    Single<DaxueResponse.Data<StudySummary>> getSumEvaluate(@Url String url, @Query("uid") int uid, @Query("platform") String platform, @Query("page") int page, @Query("sign") String sign, @Query("p5") int p5, @Query("p6") int p6, @Query("p7") int p7, @Query("ts") String ts);

    /**
     * appid is an int in the detail calls but a String in getSumWord.
     */
    @GET
    Single<DaxueResponse.Data<List<SumListenDetail>>> getSumListenDetail(@Url String url, @Query("uid") int uid, @Query("appid") int appid, @Query("pagenum") int pagenum, @Query("pageid") int pageid, @Query("sign") String sign);

    @GET
    Single<DaxueResponse.Data<List<SumTestDetail>>> getSumTestDetail(@Url String url, @Query("uid") int uid, @Query("appid") int appid, @Query("pagenum") int pagenum, @Query("pageid") int pageid, @Query("sign") String sign);

    /**
     * This detail call takes type and p5 in place of appid and sign.
     */
    @GET
    Single<DaxueResponse.Data<List<SumWordDetail>>> getSumWordDetail(@Url String url, @Query("uid") int uid, @Query("type") String type, @Query("pagenum") int pagenum, @Query("pageid") int pageid, @Query("p5") String p5);

    @GET
    Single<DaxueResponse.Data<StudySummary>> getSumTest(@Url String url, @Query("uid") int uid, @Query("platform") String platform, @Query("page") int page, @Query("sign") String sign, @Query("p5") int p5);

    @GET
    Single<DaxueResponse.Data<StudySummary>> getSumTestExample(@Url String url, @Query("uid") int uid, @Query("p2") String p2, @Query("type") String type);

    @GET
    Single<DaxueResponse.Data<StudySummary>> getSumWord(@Url String url, @Query("uid") int uid, @Query("appid") String appid, @Query("type") String type);

    /**
     * Base address for the daxue host, with the trailing slash that relative paths need.
     */
    static String endPoint(String domain) {
        return "http://daxue." + domain + "/";
    }
}
