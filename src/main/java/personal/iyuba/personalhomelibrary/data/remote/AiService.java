/*
 * Retrofit declarations for the ai host. Each method takes its full address through @Url, so the
 * caller builds it, and returns a Single that fires the request once subscribed. All but two
 * results come wrapped in Answers.Data, whose parse turns result 1 into the payload. The POST
 * methods send a RequestBody that the caller has already encoded.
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

public interface AiService {

    @GET
    Single<AiResponse.Data<String>> getTranslate(@Url String url, @Query("word") String word, @Query("type") String type);

    @GET
    Single<AiResponse.Data<StudySummary>> getSumEvaluate(@Url String url, @Query("uid") int uid, @Query("platform") String platform, @Query("pageflag") String pageflag, @Query("userName") String userName);

    @GET
    Single<AiResponse.Data<List<SumEvaluateDetail>>> getSumEvaluateDetail(@Url String url, @Query("uid") int uid, @Query("pageflag") String pageflag, @Query("username") String username, @Query("pagenum") int pagenum, @Query("pageid") int pageid);

    @POST
    Single<AiResponse.Data<List<ChatListBean.MessageUser>>> getChatUserList(@Url String url, @Body RequestBody body);

    @POST
    Single<AiResponse.Data<AiResponse.GetMessage>> getMessageList(@Url String url, @Body RequestBody body);

    @POST
    Single<AiResponse.Data<Boolean>> deleteMember(@Url String url, @Body RequestBody body);

    @POST
    Single<AiResponse.Data<Boolean>> deleteMembers(@Url String url, @Body RequestBody body);

    @POST
    Single<AiResponse.Data<Boolean>> exitGroup(@Url String url, @Body RequestBody body);

    @POST
    Single<AiResponse.Data<NotifyBean>> editNotify(@Url String url, @Body RequestBody body);

    @POST
    Single<AiResponse.Data<NickNameBean>> editNotifyAdmin(@Url String url, @Body RequestBody body);

    @POST
    Single<AiResponse.Data<Integer>> sendMessage(@Url String url, @Body RequestBody body);

    /**
     * Returns GroupInfo bare, not inside Answers.Data, so no result check applies here; it shares
     * its name with the GET getGroupInfo below, and Java tells the two apart by their parameter
     * lists.
     */
    @POST
    Single<GroupInfo> getGroupInfo(@Url String url, @Body RequestBody body);

    /**
     * ApplyGroup is a Done, so the caller learns of success or failure through its Completable
     * parse, with no payload.
     */
    @POST
    Single<AiResponse.ApplyGroup> setApplyGroup(@Url String url, @Body RequestBody body);

    @POST
    Single<AiResponse.Data<List<NoticeBean>>> getNoticeList(@Url String url, @Body RequestBody body);

    @POST
    Single<AiResponse.Data<Boolean>> setUserRequest(@Url String url, @Body RequestBody body);

    @POST
    Single<AiResponse.Data<AiResponse.GroupData>> changeGroupInfo(@Url String url, @Body RequestBody body);

    /**
     * Every argument goes out as a query parameter; the int ones are always sent, while Retrofit
     * leaves out a String passed as null.
     */
    @GET
    Single<AiResponse.Data<ResultBean>> withDraw(@Url String url, @Query("protocol") String protocol, @Query("fromuid") int fromuid, @Query("uid") int uid, @Query("gpid") int gpid, @Query("pid") int pid, @Query("platform") String platform, @Query("format") String format, @Query("sign") String sign);

    @GET
    Single<AiResponse.Data<List<MemberBean>>> getMemberList(@Url String url, @Query("protocol") String protocol, @Query("groupId") int groupId, @Query("uid") int uid, @Query("platform") String platform, @Query("format") String format, @Query("sign") String sign);

    @GET
    Single<AiResponse.Data<GetGroup>> getGroupInfo(@Url String url, @Query("userid") int userid, @Query("gropid") String gropid);

    @GET
    Single<AiResponse.Data<List<GroupTitle>>> getGroupList(@Url String url, @Query("gpid") String gpid);

    /**
     * Puts the ai host label before the domain and ends with a slash, so relative paths resolve
     * beneath the address.
     */
    static String endPoint(String domain) {
        return "http://ai." + domain + "/";
    }
}
