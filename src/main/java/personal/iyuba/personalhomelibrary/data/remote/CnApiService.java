/*
 * Retrofit calls for the api host covering login, profiles, moods and their comments, follows,
 * albums, videos and user search. Every method takes its full address through @Url. Each returns a
 * Single of either Answers.Data, whose parse yields the payload on result 1, or a Done subclass
 * from CnApiResponse, whose parse yields a Completable. Query keys are sent exactly as named;
 * Retrofit skips a String parameter passed as null, while int parameters always go out.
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

public interface CnApiService {

    /**
     * A multipart POST: each map entry becomes a form part named by its key, and the prepared
     * MultipartBody.Part is added as it stands, carrying its own name and content.
     */
    @Multipart
    @POST
    Single<CnApiResponse.UploadMood> uploadMood(@Url String url, @PartMap Map<String, RequestBody> map, @Part MultipartBody.Part avatarBody);

    /**
     * Sends only the one prepared part; success or failure arrives through UploadAvatar's
     * Completable parse.
     */
    @Multipart
    @POST
    Single<CnApiResponse.UploadAvatar> uploadAvatar(@Url String url, @Part MultipartBody.Part avatarBody);

    /**
     * The QueryMap adds keys of the caller's choosing on top of the fixed ones; a key repeated
     * there is sent a second time rather than replacing the first.
     */
    @GET
    Single<CnApiResponse.Data<UserBasicInfo>> getUserBasicInfo(@Url String url, @Query("protocol") String protocol, @Query("uid") int uid, @Query("sign") String sign, @Query("appid") String appid, @Query("platform") String platform, @Query("format") String format, @QueryMap Map<String, String> map);

    @GET
    Single<CnApiResponse.Data<List<DoingsInfo>>> getDoings(@Url String url, @Query("protocol") String protocol, @Query("uid") int uid, @Query("appid") String appid, @Query("page") int page, @Query("sign") String sign, @Query("platform") String platform, @Query("format") String format);

    /**
     * Unlike getDoings, this pages with pageNum and page, adds a type, and takes no appid.
     */
    @GET
    Single<CnApiResponse.Data<List<DoingDataBean>>> getNewDoings(@Url String url, @Query("protocol") String protocol, @Query("uid") int uid, @Query("pageNum") int pageNum, @Query("page") int page, @Query("type") int type, @Query("sign") String sign, @Query("platform") String platform, @Query("format") String format);

    /**
     * On result 1, the payload is a pair of a String and the User.
     */
    @GET
    Single<CnApiResponse.Data<Pair<String, User>>> login(@Url String url, @Query("protocol") String protocol, @Query("username") String username, @Query("password") String password, @Query("p4") String p4, @Query("ru") String ru, @Query("appid") String appid, @Query("sign") String sign, @Query("format") String format);

    /**
     * protocol is an int here, as in getCommentList and getFeedInfo, whereas the other calls send
     * it as a String.
     */
    @GET
    Single<CnApiResponse.Data<DoingHandleResult>> doingHandle(@Url String url, @Query("protocol") int protocol, @Query("doId") int doId, @Query("uid") int uid, @Query("type") int type, @Query("sign") String sign);

    @GET
    Single<CnApiResponse.Data<DoingCommentList>> getCommentList(@Url String url, @Query("protocol") int protocol, @Query("doId") int doId, @Query("sign") String sign, @Query("pageCount") int pageCount, @Query("format") String format, @Query("pageNumber") int pageNumber, @Query("platform") String platform);

    @GET
    Single<CnApiResponse.Data<FeedInfo>> getFeedInfo(@Url String url, @Query("protocol") int protocol, @Query("format") String format, @Query("uid") int uid);

    /**
     * platform and platform2 both go out under the key platform, so the query carries that key
     * twice, in parameter order.
     */
    @GET
    Single<CnApiResponse.Data<ResultBean>> sendIyuCircle(@Url String url, @Query("protocol") String protocol, @Query("format") String format, @Query("platform") String platform, @Query("uid") int uid, @Query("userName") String userName, @Query("express") String express, @Query("userPic") String userPic, @Query("deviceId") String deviceId, @Query("platform") String platform2, @Query("type") String type, @Query("sign") String sign);

    /**
     * Has the same doubled platform key as sendIyuCircle; the payload is a pair of ints.
     */
    @GET
    Single<CnApiResponse.Data<Pair<Integer, Integer>>> sendMood(@Url String url, @Query("protocol") String protocol, @Query("uid") int uid, @Query("deviceId") String deviceId, @Query("p4") String p4, @Query("p5") String p5, @Query("platform") String platform, @Query("format") String format, @Query("platform") String platform2, @Query("sign") String sign);

    @GET
    Single<CnApiResponse.Data<List<ReplyListInfo.ReplyBean>>> getReplyList(@Url String url, @Query("protocol") String protocol, @Query("doId") String doId, @Query("page") int page, @Query("sign") String sign, @Query("platform") String platform);

    /**
     * userName and username are sent as two distinct keys, and both go out on every call.
     */
    @GET
    Single<CnApiResponse.Data<Pair<Boolean, Integer>>> sendComment(@Url String url, @Query("protocol") String protocol, @Query("doId") String doId, @Query("userPic") String userPic, @Query("uid") int uid, @Query("userName") String userName, @Query("username") String username, @Query("sign") String sign, @Query("p8") String p8, @Query("p9") String p9, @Query("guide") String guide, @Query("pic") String pic);

    @GET
    Single<CnApiResponse.Data<Pair<Boolean, Integer>>> addComment(@Url String url, @Query("protocol") String protocol, @Query("doId") String doId, @Query("uid") int uid, @Query("userName") String userName, @Query("userPic") String userPic, @Query("p6") String p6, @Query("p7") String p7, @Query("format") String format, @Query("doingUid") String doingUid, @Query("sign") String sign);

    /**
     * The follower and following lists both page by page and pageSize.
     */
    @GET
    Single<CnApiResponse.Data<List<Follower>>> getFollower(@Url String url, @Query("protocol") String protocol, @Query("uid") int uid, @Query("page") int page, @Query("pageSize") int pageSize, @Query("sign") String sign);

    @GET
    Single<CnApiResponse.Data<List<Following>>> getFollowing(@Url String url, @Query("protocol") String protocol, @Query("uid") int uid, @Query("page") int page, @Query("pageSize") int pageSize, @Query("sign") String sign);

    /**
     * Changes one profile field per call, named by key and given its new value; the EditUserDetail
     * answer reports only success or failure.
     */
    @GET
    Single<CnApiResponse.EditUserDetail> editUserDetail(@Url String url, @Query("protocol") String protocol, @Query("uid") int uid, @Query("key") String key, @Query("value") String value, @Query("sign") String sign, @Query("platform") String platform, @Query("format") String format);

    @GET
    Single<CnApiResponse.Data<UserDetailInfo>> getUserDetail(@Url String url, @Query("protocol") String protocol, @Query("uid") int uid, @Query("sign") String sign, @Query("platform") String platform, @Query("format") String format);

    /**
     * follow yields a pair payload while unfollow yields a plain Boolean, and both are gated by
     * result 1.
     */
    @GET
    Single<CnApiResponse.Data<Pair<Boolean, Integer>>> follow(@Url String url, @Query("protocol") String protocol, @Query("uid") int uid, @Query("flwid") int flwid, @Query("sign") String sign);

    @GET
    Single<CnApiResponse.Data<Boolean>> unfollow(@Url String url, @Query("protocol") String protocol, @Query("uid") int uid, @Query("flwid") int flwid, @Query("sign") String sign);

    @GET
    Single<CnApiResponse.Data<Boolean>> modifyName(@Url String url, @Query("protocol") String protocol, @Query("uid") int uid, @Query("username") String username, @Query("password") String password, @Query("sign") String sign, @Query("format") String format);

    @GET
    Single<CnApiResponse.Data<Pair<Boolean, Integer>>> sendMessageLetter(@Url String url, @Query("protocol") String protocol, @Query("uid") int uid, @Query("p3") String p3, @Query("type") String type, @Query("sign") String sign);

    @GET
    Single<CnApiResponse.Data<List<VideoData>>> getVideoList(@Url String url, @Query("protocol") String protocol, @Query("format") String format, @Query("sign") String sign, @Query("rq") String rq, @Query("userid") int userid, @Query("pageid") int pageid, @Query("start") int start, @Query("end") int end);

    /**
     * Deletion reports through DeleteDoing's Completable, so no payload comes back.
     */
    @GET
    Single<CnApiResponse.DeleteDoing> deleteDoing(@Url String url, @Query("protocol") String protocol, @Query("format") String format, @Query("uid") int uid, @Query("doingId") int doingId, @Query("sign") String sign);

    /**
     * One call returns two lists at once, paired as Album entries and AlbumList entries.
     */
    @GET
    Single<CnApiResponse.Data<Pair<List<Album>, List<AlbumList>>>> getAlbum(@Url String url, @Query("protocol") String protocol, @Query("format") String format, @Query("uid") int uid, @Query("page") int page, @Query("type") int type, @Query("num") int num, @Query("groupId") int groupId, @Query("classifyName") String classifyName, @Query("sign") String sign);

    /**
     * classifyname and groupNameEncode are Strings and are dropped from the query when null, while
     * type, groupid, doid and add are always sent.
     */
    @GET
    Single<CnApiResponse.HandleAlbum> handleAlbum(@Url String url, @Query("protocol") String protocol, @Query("uid") int uid, @Query("type") int type, @Query("groupid") int groupid, @Query("sign") String sign, @Query("format") String format, @Query("doid") int doid, @Query("add") int add, @Query("classifyname") String classifyname, @Query("groupNameEncode") String groupNameEncode);

    @GET
    Single<CnApiResponse.Data<List<AlbumList>>> getAlbumList(@Url String url, @Query("protocol") String protocol, @Query("format") String format, @Query("userid") int userid, @Query("rq") String rq, @Query("sign") String sign);

    @GET
    Single<CnApiResponse.Data<List<SearchUserItem>>> searchUser(@Url String url, @Query("protocol") String protocol, @Query("uid") int uid, @Query("p3") String p3, @Query("finduid") int finduid, @Query("page") int page, @Query("flag") int flag, @Query("sign") String sign);

    @GET
    Single<CnApiResponse.Data<BlogWeb>> getBlogWeb(@Url String url, @Query("p1") String p1, @Query("format") String format, @Query("p3") int p3, @Query("start") int start, @Query("end") int end, @Query("user") String user, @Query("sign") String sign);

    /**
     * Builds the same base address as ApiService.endPoint, so both interfaces point at one api
     * host.
     */
    static String endPoint(String domain) {
        return "http://api." + domain + "/";
    }
}
