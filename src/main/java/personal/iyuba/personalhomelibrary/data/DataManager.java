/*
 * Wraps the app's remote HTTP endpoints behind one process-wide object whose methods return RxJava
 * Single or Completable values. Each request method builds an absolute URL from a service endPoint
 * helper and CommonVars.domain or CommonVars.domainLong. It then often computes an MD5 request
 * signature with the private buildV2Sign family and calls the matching Retrofit service. Most
 * results run through the shared SingleParser transformer, while write-only calls turn the raw
 * response into a Completable through a response class's parse method. Two paged calls also pass
 * through applyPageChecker, and title lookups read and fill the shared VoaTitleCache.
 */
package personal.iyuba.personalhomelibrary.data;

import android.util.Base64;
import android.util.Pair;

import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.toolbox.EnDecodeUtils;
import com.zaldenix.module.toolbox.MD5;
import com.zaldenix.module.toolbox.SingleParser;
import com.zaldenix.retrofit2.creator.ServiceCreator;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleTransformer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import personal.iyuba.personalhomelibrary.Constant;
import personal.iyuba.personalhomelibrary.PersonalHomeManager;
import personal.iyuba.personalhomelibrary.data.local.CacheMiss;
import personal.iyuba.personalhomelibrary.data.local.VoaTitleCache;
import personal.iyuba.personalhomelibrary.data.model.Album;
import personal.iyuba.personalhomelibrary.data.model.AlbumList;
import personal.iyuba.personalhomelibrary.data.model.BlogWeb;
import personal.iyuba.personalhomelibrary.data.model.ChatListBean;
import personal.iyuba.personalhomelibrary.data.model.CommentDataBean;
import personal.iyuba.personalhomelibrary.data.model.DoingCommentList;
import personal.iyuba.personalhomelibrary.data.model.DoingDataBean;
import personal.iyuba.personalhomelibrary.data.model.DoingHandleResult;
import personal.iyuba.personalhomelibrary.data.model.DoingsInfo;
import personal.iyuba.personalhomelibrary.data.model.FeedInfo;
import personal.iyuba.personalhomelibrary.data.model.Follower;
import personal.iyuba.personalhomelibrary.data.model.Following;
import personal.iyuba.personalhomelibrary.data.model.GetGroup;
import personal.iyuba.personalhomelibrary.data.model.GroupInfo;
import personal.iyuba.personalhomelibrary.data.model.GroupTitle;
import personal.iyuba.personalhomelibrary.data.model.HeadlineCategory;
import personal.iyuba.personalhomelibrary.data.model.HeadlineTopCategory;
import personal.iyuba.personalhomelibrary.data.model.MemberBean;
import personal.iyuba.personalhomelibrary.data.model.NickNameBean;
import personal.iyuba.personalhomelibrary.data.model.NoticeBean;
import personal.iyuba.personalhomelibrary.data.model.NotifyBean;
import personal.iyuba.personalhomelibrary.data.model.ReplyListInfo;
import personal.iyuba.personalhomelibrary.data.model.ResultBean;
import personal.iyuba.personalhomelibrary.data.model.SearchUserItem;
import personal.iyuba.personalhomelibrary.data.model.SpeechListBean;
import personal.iyuba.personalhomelibrary.data.model.StudyMicroRecord;
import personal.iyuba.personalhomelibrary.data.model.StudySummary;
import personal.iyuba.personalhomelibrary.data.model.SumEvaluateDetail;
import personal.iyuba.personalhomelibrary.data.model.SumListenDetail;
import personal.iyuba.personalhomelibrary.data.model.SumReadDetail;
import personal.iyuba.personalhomelibrary.data.model.SumTestDetail;
import personal.iyuba.personalhomelibrary.data.model.SumWordDetail;
import personal.iyuba.personalhomelibrary.data.model.UpdateScoreInfo;
import personal.iyuba.personalhomelibrary.data.model.User;
import personal.iyuba.personalhomelibrary.data.model.UserBasicInfo;
import personal.iyuba.personalhomelibrary.data.model.UserDetailInfo;
import personal.iyuba.personalhomelibrary.data.model.VideoData;
import personal.iyuba.personalhomelibrary.data.model.Voa;
import personal.iyuba.personalhomelibrary.data.remote.AiResponse;
import personal.iyuba.personalhomelibrary.data.remote.AiService;
import personal.iyuba.personalhomelibrary.data.remote.ApiService;
import personal.iyuba.personalhomelibrary.data.remote.AppsResponse;
import personal.iyuba.personalhomelibrary.data.remote.AppsService;
import personal.iyuba.personalhomelibrary.data.remote.CmsService;
import personal.iyuba.personalhomelibrary.data.remote.CnApiResponse;
import personal.iyuba.personalhomelibrary.data.remote.CnApiService;
import personal.iyuba.personalhomelibrary.data.remote.DaxueResponse;
import personal.iyuba.personalhomelibrary.data.remote.DaxueService;
import personal.iyuba.personalhomelibrary.data.remote.VoaResponse;
import personal.iyuba.personalhomelibrary.data.remote.VoaService;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

import timber.log.Timber;

/**
 * Keeps no per-request state: the only fields are the service proxies, the title cache and the
 * credit timestamp formatter, and each method builds fresh request data on every call.
 */
public class DataManager {

    /**
     * Created eagerly when the class is initialised, so the constructor runs once and reads
     * PersonalHomeManager.debug only then; changing the debug flag later neither adds nor removes
     * logging.
     */
    private static DataManager sInstance = new DataManager();

    public static DataManager getInstance() {
        return sInstance;
    }

    /**
     * Retrofit proxies, one per backend, each created once in the constructor and reused by every
     * method that targets that backend.
     */
    private final CmsService mCmsService;
    private final DaxueService mDaxueService;
    private final AiService mAiService;
    private final CnApiService mCnApiService;
    private final AppsService mAppsService;
    private final VoaService mVoaService;
    private final ApiService mApiService;
    /**
     * Shared title cache: getVoaTitle reads from it, and getVoaDetails, getBBCDetails and
     * getLatestTitle write each successfully parsed Voa into it.
     */
    private final VoaTitleCache mVoaTitleCache;

    /**
     * Builds one OkHttpClient with 60-second connect, read and write timeouts, shared by all seven
     * services, so every request inherits the same limits.
     */
    private DataManager() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS);

        // Logging at BODY level prints whole request and response payloads, so it is attached only
        // when the debug flag is set.
        if (PersonalHomeManager.debug) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(interceptor);
        }

        OkHttpClient client = builder.build();
        SimpleXmlConverterFactory simpleXmlConverterFactory = SimpleXmlConverterFactory.create();
        GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create();
        RxJava2CallAdapterFactory rxJava2CallAdapterFactory = RxJava2CallAdapterFactory.create();

        // Every service gets the same base URL; each request method instead passes its own
        // absolute URL, built from an endPoint helper, as the first argument of the call.
        String stubUrl = "http://stub.stub";
        mCnApiService = ServiceCreator.createService(CnApiService.class, stubUrl, client, gsonConverterFactory, rxJava2CallAdapterFactory);
        mDaxueService = ServiceCreator.createService(DaxueService.class, stubUrl, client, gsonConverterFactory, rxJava2CallAdapterFactory);
        mAiService = ServiceCreator.createService(AiService.class, stubUrl, client, gsonConverterFactory, rxJava2CallAdapterFactory);
        mAppsService = ServiceCreator.createService(AppsService.class, stubUrl, client, gsonConverterFactory, rxJava2CallAdapterFactory);
        mCmsService = ServiceCreator.createService(CmsService.class, stubUrl, client, gsonConverterFactory, rxJava2CallAdapterFactory);
        mVoaService = ServiceCreator.createService(VoaService.class, stubUrl, client, gsonConverterFactory, rxJava2CallAdapterFactory);
        // ApiService is the only service given the Simple XML converter, matching the "xml" format
        // that addCredit requests; the other six decode responses with Gson.
        mApiService = ServiceCreator.createService(ApiService.class, stubUrl, client, simpleXmlConverterFactory, rxJava2CallAdapterFactory);

        mVoaTitleCache = VoaTitleCache.getInstance();
    }

    /**
     * Sends a photo plus text fields as one multipart request. The file goes in the uploadImage
     * part as octet-stream. uid and from are put into the map first, then every paramMap entry, so
     * a paramMap key named uid or from replaces those defaults. The response is reduced to
     * completion or error by CnApiResponse.UploadMood.parse.
     */
    public Completable uploadMood(int uid, File avatar, HashMap<String, String> paramMap) {
        MultipartBody.Part avatarBody = MultipartBody.Part.createFormData("uploadImage",
                avatar.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), avatar));
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("uid", RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(uid)));
        map.put("from", RequestBody.create(MediaType.parse("multipart/form-data"), "Android"));
        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
            map.put(entry.getKey(), RequestBody.create(MediaType.parse("multipart/form-data"),
                    entry.getValue()));
        }

        String url = CnApiService.endPoint(CommonVars.domainLong) + "v2/avatar/photo";

        return mCnApiService.uploadMood(url, map, avatarBody)
                .flatMapCompletable(CnApiResponse.UploadMood::parse);
    }

    /**
     * Unlike uploadMood, uid travels in the query string and the image is the only multipart part,
     * named file; success or failure comes from CnApiResponse.UploadAvatar.parse.
     */
    public Completable uploadAvatar(int uid, File avatar) {
        String url = CnApiService.endPoint(CommonVars.domainLong) + "v2/avatar?uid=" +
                uid;
        MultipartBody.Part avatarBody = MultipartBody.Part.createFormData("file",
                avatar.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), avatar));

        return mCnApiService.uploadAvatar(url, avatarBody)
                .flatMapCompletable(CnApiResponse.UploadAvatar::parse);
    }

    /**
     * Protocol 20001, signed over the protocol and uid through the int overload of buildV2Sign.
     * The empty map adds no extra fields, unlike the overload below that adds myid.
     */
    public Single<UserBasicInfo> getUserBasicInfo(int uid) {
        String url = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        String protocol = "20001";

        String sign = buildV2Sign(protocol, uid);

        HashMap<String, String> map = new HashMap<>();

        return mCnApiService.getUserBasicInfo(url, protocol, uid, sign, PersonalHomeManager.appId, "android", "json", map)
                .compose(applyParser());
    }

    /**
     * Same request as the one-argument overload with a myid field added; the signature still
     * covers only the protocol and uid, not myid.
     */
    public Single<UserBasicInfo> getUserBasicInfo(int uid, int myid) {
        String url = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        String protocol = "20001";

        String sign = buildV2Sign(protocol, uid);

        HashMap<String, String> map = new HashMap<>();
        map.put("myid", String.valueOf(myid));

        return mCnApiService.getUserBasicInfo(url, protocol, uid, sign, PersonalHomeManager.appId, "android", "json", map)
                .compose(applyParser());
    }

    /**
     * Protocol 30001 for a page of activity entries, signed over the protocol and uid; the app id
     * and page are sent unsigned.
     */
    public Single<List<DoingsInfo>> getDoings(int uid, int page) {
        String url = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        String protocol = "30001";

        String sign = buildV2Sign(protocol, uid);

        return mCnApiService.getDoings(url, protocol, uid, PersonalHomeManager.appId, page, sign, "android", "json")
                .compose(applyParser());
    }

    /**
     * Passes platform and format through from the caller instead of fixing them to android and
     * json; only the protocol and uid are signed, while pageNum, page and type are sent as given.
     */
    public Single<List<DoingDataBean>> getNewDoings(int uid, int pageNum, int page, int type, String platform, String format) {
        String url = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        String protocol = "31001";

        String sign = buildV2Sign(protocol, uid);

        return mCnApiService.getNewDoings(url, protocol, uid, pageNum, page, type, sign, platform, format)
                .compose(applyParser());
    }

    /**
     * Unsigned Daxue request with a fixed header flag of "0". The response is parsed into a pair
     * of page number and comments, and applyPageChecker then drops the list unless that page
     * number equals page.
     */
    public Single<List<CommentDataBean>> getCommentsList(String topicId, int page, int pageNum, int orderType, int userId) {
        String url = DaxueService.endPoint(CommonVars.domain) + "appApi/UnicomApi";
        String protocol = "60001";
        String platform = "android";
        String format = "json";
        String headFlg = "0";
        // The explicit type arguments fix the parser's output as a Pair, so the following map can
        // take applyPageChecker's Function; without them the output type could not be inferred
        // through compose.
        return mDaxueService.getCommentsList(url, protocol, platform, format, topicId, headFlg, page, pageNum, PersonalHomeManager.appId, orderType, userId)
                .compose(this.<DaxueResponse.Page<CommentDataBean>, Pair<Integer, List<CommentDataBean>>>applyParser())
                .map(applyPageChecker(page));
    }

    /**
     * Protocol 61001 on the Daxue UnicomApi endpoint; no signature is sent and the caller only
     * learns completion or error.
     */
    public Completable upVoteComment(String commentId) {
        String url = DaxueService.endPoint(CommonVars.domain) + "appApi/UnicomApi";
        String protocol = "61001";

        return mDaxueService.upVoteComment(url, protocol, commentId)
                .flatMapCompletable(DaxueResponse.UpVoteComment::parse);
    }

    /**
     * Protocol 61003 on the VOA UnicomApi endpoint with the work id; no signature, and the result
     * only signals completion or error.
     */
    public Completable deleteUserWork(int workId) {
        String url = VoaService.endPoint(CommonVars.domain) + "voa/UnicomApi";
        String protocol = "61003";

        return mVoaService.deleteUserWork(url, protocol, workId)
                .flatMapCompletable(VoaResponse.DeleteUserWork::parse);
    }

    /**
     * Sends protocol 61001 with the vote id to the VOA service's UnicomApi endpoint, unsigned;
     * completes or errors.
     */
    public Completable upVoteSpeech(String voteId) {
        String url = VoaService.endPoint(CommonVars.domain) + "voa/UnicomApi";
        String protocol = "61001";

        return mVoaService.upVoteSpeech(url, protocol, voteId)
                .flatMapCompletable(DaxueResponse.UpVoteComment::parse);
    }

    /**
     * Turns uid into its decimal string and delegates to the two-string form, so the hash input is
     * protocol, uid and the fixed suffix joined: protocol "20001" with uid 42 hashes "2000142"
     * followed by the suffix.
     */
    private String buildV2Sign(String protocol, int uid) {
        return buildV2Sign(protocol, String.valueOf(uid));
    }

    /**
     * Passes word and type straight to the AI service and returns the parsed translation string;
     * nothing is signed or encoded here.
     */
    public Single<String> getTranslate(String word, String type) {
        String url = AiService.endPoint(CommonVars.domain) + "test/translate";
        return mAiService.getTranslate(url, word, type)
                .compose(applyParser());
    }

    /**
     * Hashes the password with MD5 before anything else, so both the signature and the request
     * carry the hash, not the plain text. The signature is computed over the raw username, and
     * only then is the username encoded for transport; swapping those two steps would sign the
     * encoded form instead. The app id is fixed at "200" for this call.
     */
    public Single<Pair<String, User>> login(String username, String password) {
        String url = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";

        String protocol = "11001";
        String format = "json";
        String appid = "200";
        int type = 0;
        String ru = "0";

        password = MD5.getMD5ofStr(password);

        String sign = buildV2Sign(protocol, username + password);
        username = EnDecodeUtils.encode(username);

        // retry(2) resubscribes to the network Single up to twice after an error, giving at most
        // three attempts; it sits before compose, so errors raised by the parser are not retried.
        return mCnApiService.login(url, protocol, username, password,
                String.valueOf(type), ru, appid, sign, format).retry(2)
                .compose(applyParser());
    }

    /**
     * Fetches full details for a non-BBC item and, on success, stores the Voa in the title cache
     * so later getVoaTitle lookups can be answered from it.
     */
    public Single<Voa> getVoaDetails(int voaId, String type) {
        String url = AppsService.endPoint(CommonVars.domain) + "zaldenix/titleOneApi.jsp";
        return mAppsService.getVoaDetail(url, "android", voaId, type)
                .compose(this.<AppsResponse.Data<Voa>, Voa>applyParser())
                .doOnSuccess(new Consumer<Voa>() {
                    @Override
                    public void accept(Voa voa) throws Exception {
                        // Runs only after the parser succeeds, so a failed request or an
                        // unparsable response never reaches the cache.
                        mVoaTitleCache.putVoa(voa);
                    }
                });
    }

    /**
     * BBC counterpart of getVoaDetails using the minutes endpoint with fixed paging and format
     * arguments; the parsed Voa is cached the same way.
     */
    public Single<Voa> getBBCDetails(int voaId) {
        String url = AppsService.endPoint(CommonVars.domain) + "minutes/titleOneApi.jsp";
        return mAppsService.getBBCDetail(url, "android", 0, voaId, 1, 1, "json")
                .compose(this.<AppsResponse.Data<Voa>, Voa>applyParser())
                .doOnSuccess(new Consumer<Voa>() {
                    @Override
                    public void accept(Voa voa) throws Exception {
                        mVoaTitleCache.putVoa(voa);
                    }
                });
    }

    /**
     * Unsigned CMS request for one news id; the parsed result is a list of top-level headline
     * categories.
     */
    public Single<List<HeadlineTopCategory>> getNewsDetails(int newsId) {
        String url = CmsService.endPoint(CommonVars.domain) + "cmsApi/getNews.jsp";
        return mCmsService.getNewsDetail(url, newsId)
                .compose(applyParser());
    }

    /**
     * Cache-first lookup: the cache's Single either emits the stored Voa or fails. Only a
     * CacheMiss failure falls through to getLatestTitle, which fetches over the network and
     * refills the cache; any other error is passed on unchanged.
     */
    public Single<Voa> getVoaTitle(final int voaId, final String type) {
        return mVoaTitleCache.getVoaAsSingle(voaId)
                .onErrorResumeNext(new Function<Throwable, Single<Voa>>() {
                    @Override
                    public Single<Voa> apply(Throwable throwable) throws Exception {
                        if (throwable instanceof CacheMiss) {
                            return getLatestTitle(voaId, type);
                        }
                        return Single.error(throwable);
                    }
                });
    }

    /**
     * Picks the BBC title endpoint when isBBC(type) holds and the general title endpoint
     * otherwise. Both responses are parsed the same way and written to the cache on success. A
     * null type throws NullPointerException from isBBC before any request is built.
     */
    public Single<Voa> getLatestTitle(int voaId, String type) {
        String vUrl = AppsService.endPoint(CommonVars.domain) + "zaldenix/titleOneApi.jsp";
        String bbcUrl = AppsService.endPoint(CommonVars.domain) + "minutes/titleOneApi.jsp";
        return (isBBC(type) ?
                mAppsService.getBBCTitle(bbcUrl, voaId, 1, 1, 0, "android", "json") :
                mAppsService.getVoaTitle(vUrl, voaId, "json"))
                .compose(this.<AppsResponse.Data<Voa>, Voa>applyParser())
                .doOnSuccess(new Consumer<Voa>() {
                    @Override
                    public void accept(Voa voa) throws Exception {
                        mVoaTitleCache.putVoa(voa);
                    }
                });
    }

    /**
     * Matches exactly "bbc" or "bbcwordvideo", the same two keys getCategoryData routes to the BBC
     * list endpoint; the comparison is case-sensitive, and because equals is called on type, null
     * is not accepted.
     */
    private boolean isBBC(String type) {
        return type.equals("bbc") || type.equals("bbcwordvideo");
    }

    /**
     * Unsigned paged request on the VOA service. Like getCommentsList it parses to a page/list
     * pair and returns an empty list when the server's page number differs from page.
     */
    public Single<List<SpeechListBean>> getSpeechList(String userId, int page, int pageNum,
                                                      int orderType, int testMode) {
        String url = VoaService.endPoint(CommonVars.domain) + "voa/UnicomApi";
        String protocol = "60001";

        return mVoaService.getSpeechList(url, protocol, userId, page, pageNum,
                PersonalHomeManager.appId, orderType, testMode)
                .compose(this.<VoaResponse.Page<SpeechListBean>, Pair<Integer, List<SpeechListBean>>>applyParser())
                .map(applyPageChecker(page));
    }

    /**
     * Asks the credit endpoint to update a score through the XML-decoding ApiService. idIndex goes
     * into an extra query map, and the flag is a per-call timestamp token from buildCreditFlag, so
     * two calls within the same second send the same flag.
     */
    public Single<UpdateScoreInfo> addCredit(int uid, int idIndex, int srcId) {
        String url = ApiService.endPoint(CommonVars.domain) + "credits/updateScore.jsp";
        int type = 1;
        String format = "xml";
        Map<String, String> extraMap = new HashMap<>();
        extraMap.put("idindex", String.valueOf(idIndex));
        String flag = buildCreditFlag();

        return mApiService.updateScore(url, type, srcId, uid, PersonalHomeManager.appId, extraMap, flag, format)
                .compose(applyParser());
    }

    /**
     * Protocol 99001 is sent to the service as an int but signed as its string; the signature
     * covers the protocol and doId, not uid.
     */
    public Single<DoingHandleResult> doingHandle(int doId, int uid, int type) {
        String url = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        int protocol = 99001;
        String sign = buildV2Sign(String.valueOf(protocol), String.valueOf(doId));

        return mCnApiService.doingHandle(url, protocol, doId, uid, type, sign)
                .compose(applyParser());
    }

    /**
     * Unlike most methods, the caller supplies the sign value, so no hashing happens here;
     * protocol 99002 with a fixed json format.
     */
    public Single<DoingCommentList> getReplyList(int pageCount, int doId, String sign,
                                                 int pageNumber, String platform) {
        String url = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        int protocol = 99002;
        String format = "json";

        return mCnApiService.getCommentList(url, protocol, doId, sign, pageCount,
                format, pageNumber, platform)
                .compose(applyParser());
    }

    /**
     * Protocol 99003 for a user's feed summary, sent with no signature.
     */
    public Single<FeedInfo> getFeedInfo(int uid) {
        String url = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        int protocol = 99003;

        String format = "json";

        return mCnApiService.getFeedInfo(url, protocol, format, uid)
                .compose(applyParser());
    }

    /**
     * Signed over protocol 31003 and uid only; the other fields, including the text in express,
     * are sent as given without encoding.
     */
    public Single<ResultBean> sendRepeat(int uid, String userName, String express,
                                         String userPic, String deviceId, String platform,
                                         String type) {
        String url = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        String protocol = "31003";
        String format = "json";
        String sign = buildV2Sign(protocol, String.valueOf(uid));

        return mCnApiService.sendIyuCircle(url, protocol, format, "android", uid, userName,
                express, userPic, deviceId, platform, type, sign)
                .compose(applyParser());
    }

    /**
     * The signature covers uid, message and pic concatenated raw, while the request carries the
     * encoded message and pic. For uid 5, message "hi" and pic "", the two-string signer hashes
     * "300065hi" plus the suffix; a null message or pic would be signed as the text "null". The
     * app id is sent in the device id position.
     */
    public Single<Pair<Integer, Integer>> sendMood(int uid, String message, String pic) {
        String url = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        String protocol = "30006";
        String format = "json";
        String platform = "android";
        String sign = buildV2Sign(protocol, uid + message + pic);
        String deviceId = PersonalHomeManager.appId;

        return mCnApiService.sendMood(url, protocol, uid, deviceId, EnDecodeUtils.encode(message),
                EnDecodeUtils.encode(pic), platform, format, platform, sign)
                .compose(applyParser());
    }

    /**
     * Overload keyed by a string doId: protocol 30002, signed over the protocol and doId,
     * returning just the reply beans.
     */
    public Single<List<ReplyListInfo.ReplyBean>> getReplyList(String doId, int page,
                                                              String platform) {
        String url = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        String protocol = "30002";
        String sign = buildV2Sign(protocol, doId);

        return mCnApiService.getReplyList(url, protocol, doId, page, sign, platform)
                .compose(applyParser());
    }

    /**
     * Four strings select the four-argument buildV2Sign, so the hash covers protocol, uid, the raw
     * doingUser and the raw message plus the fixed suffix; doingUser and message are encoded only
     * for the request itself.
     */
    public Single<Pair<Boolean, Integer>> sendComment(int uid, String doId, String userName, String userPic, String username, String doingUser, String message, String pic, String guide) {
        String url = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        String protocol = "30007";
        String sign = buildV2Sign(protocol, String.valueOf(uid), doingUser, message);

        return mCnApiService.sendComment(url, protocol, doId, userPic, uid, userName, username,
                sign, EnDecodeUtils.encode(doingUser), EnDecodeUtils.encode(message),
                guide, pic)
                .compose(applyParser());
    }

    /**
     * Seven strings match no fixed-arity overload, so this resolves to the varargs buildV2Sign,
     * which adds no suffix of its own; that is why the suffix literal is passed explicitly as the
     * last piece. The signed order is protocol, doId, userPic, uid, message, userName. message is
     * signed raw but sent encoded, and guide is encoded too.
     */
    public Single<Pair<Boolean, Integer>> addComment(String doId, int uid, String userPic, String userName, String message, String guide, String doingUid) {
        String url = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        String protocol = "30005";
        String sign = buildV2Sign(protocol, doId, userPic, String.valueOf(uid),
                message, userName, "zaldenixV2");

        return mCnApiService.addComment(url, protocol, doId, uid, userName, userPic,
                EnDecodeUtils.encode(guide), EnDecodeUtils.encode(message), "json", doingUid,
                sign)
                .compose(applyParser());
    }

    /**
     * Protocol 51002, signed over the protocol and uid; page and pageSize pass through unsigned.
     */
    public Single<List<Follower>> getFollower(int uid, int page, int pageSize) {
        String url = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        String protocol = "51002";
        String sign = buildV2Sign(protocol, uid);

        return mCnApiService.getFollower(url, protocol, uid, page, pageSize, sign)
                .compose(applyParser());
    }

    /**
     * Protocol 51001, signed over the protocol and uid in the same way as getFollower.
     */
    public Single<List<Following>> getFollowing(int uid, int page, int pageSize) {
        String url = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        String protocol = "51001";
        String sign = buildV2Sign(protocol, uid);

        return mCnApiService.getFollowing(url, protocol, uid, page, pageSize, sign)
                .compose(applyParser());
    }

    /**
     * Only the bio and realname keys have their value encoded before sending; every other key is
     * sent as given. key.equals is called on the argument, so key must not be null.
     */
    public Completable editUserDetail(int uid, String key, String value) {
        String url = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        String protocol = "20003";
        String sign = buildV2Sign(protocol, uid);

        if (key.equals("bio") || key.equals("realname")) {
            value = EnDecodeUtils.encode(value);
        }

        return mCnApiService.editUserDetail(url, protocol, uid, key, value, sign, "android", "json")
                .flatMapCompletable(CnApiResponse.EditUserDetail::parse);
    }

    /**
     * Protocol 20002, signed over the protocol and uid, with fixed android platform and json
     * format.
     */
    public Single<UserDetailInfo> getUserDetail(int uid) {
        String url = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        String protocol = "20002";
        String sign = buildV2Sign(protocol, uid);

        return mCnApiService.getUserDetail(url, protocol, uid, sign, "android", "json")
                .compose(applyParser());
    }

    /**
     * uid + "" + flwid forces string concatenation rather than integer addition: uid 12 and flwid
     * 345 give "12345", not 357, and buildV2Sign then puts the protocol in front.
     */
    public Single<Pair<Boolean, Integer>> follow(int uid, int flwid) {
        String url = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        String protocol = "50001";
        String sign = buildV2Sign(protocol, uid + "" + flwid);

        return mCnApiService.follow(url, protocol, uid, flwid, sign)
                .compose(applyParser());
    }

    /**
     * Same signing scheme as follow with protocol 50002; the parsed result is a single Boolean.
     */
    public Single<Boolean> unfollow(int uid, int flwid) {
        String url = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        String protocol = "50002";
        String sign = buildV2Sign(protocol, uid + "" + flwid);

        return mCnApiService.unfollow(url, protocol, uid, flwid, sign)
                .compose(applyParser());
    }

    /**
     * The signature covers only the protocol and uid; the new username and password are sent as
     * given, with no hashing or encoding here.
     */
    public Single<Boolean> modifyName(int uid, String username, String password) {
        String url = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        String protocol = "10012";
        String format = "json";
        String sign = buildV2Sign(protocol, uid);

        return mCnApiService.modifyName(url, protocol, uid, username, password, sign, format)
                .compose(applyParser());
    }

    /**
     * Protocol 60002: the message is encoded for transport, and only the protocol and uid are
     * signed.
     */
    public Single<Pair<Boolean, Integer>> sendMessageLetter(int uid, String message, String type) {
        String url = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        String protocol = "60002";
        String sign = buildV2Sign(protocol, uid);

        return mCnApiService.sendMessageLetter(url, protocol, uid, EnDecodeUtils.encode(message), type, sign)
                .compose(applyParser());
    }

    /**
     * Protocol 99004, signed over the protocol and userid; rq, pageid, start and end pass through
     * unsigned.
     */
    public Single<List<VideoData>> getVideoList(int userid, int pageid, String rq, int start, int end) {
        String url = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        String protocol = "99004";
        String format = "json";
        String sign = buildV2Sign(protocol, String.valueOf(userid));

        return mCnApiService.getVideoList(url, protocol, format, sign, rq, userid, pageid, start, end)
                .compose(applyParser());
    }

    /**
     * Three strings select the three-argument overload, so the hash input is protocol, uid,
     * doingId and the suffix: uid 3 and doingId 40 give "99005340" followed by the suffix.
     */
    public Completable deleteDoing(int uid, int doingId) {
        String url = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        String protocol = "99005";
        String sign = buildV2Sign(protocol, String.valueOf(uid), String.valueOf(doingId));

        return mCnApiService.deleteDoing(url, protocol, "json", uid, doingId, sign)
                .flatMapCompletable(CnApiResponse.DeleteDoing::parse);
    }

    /**
     * Three-string signature over protocol, uid and type; page, num, groupId and classifyName are
     * sent but not signed. The parsed result pairs the albums with the album lists.
     */
    public Single<Pair<List<Album>, List<AlbumList>>> getAlbumPhotoList(int uid, int page, int type, int num, int groupId, String classifyName) {
        String url = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        String protocol = "99006";
        String format = "json";
        String sign = buildV2Sign(protocol, String.valueOf(uid), String.valueOf(type));

        return mCnApiService.getAlbum(url, protocol, format, uid, page, type, num, groupId,
                classifyName, sign)
                .compose(applyParser());
    }

    /**
     * Signs protocol, uid, type and groupid with the four-string overload. groupname is encoded
     * with the two-argument encode form before sending, while classifyname is sent as given.
     */
    public Completable handleAlbum(int uid, int type, int doid, int groupid, int add,
                                   String classifyname, String groupname) {
        String url = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        String protocol = "99007";
        String format = "json";
        String sign = buildV2Sign(protocol, String.valueOf(uid),
                String.valueOf(type), String.valueOf(groupid));

        String groupNameEncode = EnDecodeUtils.encode(groupname, 2);

        return mCnApiService.handleAlbum(url, protocol, uid, type, groupid, sign, format, doid, add, classifyname, groupNameEncode)
                .flatMapCompletable(CnApiResponse.HandleAlbum::parse);
    }

    /**
     * Three-string signature over protocol, userid and rq; rq is both signed and sent.
     */
    public Single<List<AlbumList>> getAlbumList(int userid, String rq) {
        String url = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        String protocol = "99008";

        String format = "json";
        String sign = buildV2Sign(protocol, String.valueOf(userid), rq);

        return mCnApiService.getAlbumList(url, protocol, format, userid, rq, sign)
                .compose(applyParser());
    }

    /**
     * The keyword is encoded for transport, and only the protocol and uid are signed; finduid,
     * page and flag are sent as given.
     */
    public Single<List<SearchUserItem>> searchUser(int uid, String keyword, int finduid, int page, int flag) {
        String url = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        String protocol = "52001";
        String sign = buildV2Sign(protocol, uid);

        return mCnApiService.searchUser(url, protocol, uid, EnDecodeUtils.encode(keyword),
                finduid, page, flag, sign)
                .compose(applyParser());
    }

    /**
     * Unsigned Daxue request. content is encoded with the two-argument encode, and the comment
     * type string "0" is parsed back to the int 0 for the call; the rank flag and device id are
     * fixed.
     */
    public Single<Pair<Boolean, Integer>> sendTextComment(int userId, int topicId, String content, String pic, String userName) {
        String url = DaxueService.endPoint(CommonVars.domain) + "appApi/UnicomApi";
        String protocol = "60003";
        String format = "json";
        String deviceId = "android";
        String commentTypeId = "0";
        int isRank = 0;
        String contentEncode = EnDecodeUtils.encode(content, 2);

        return mDaxueService.sendTextComment(url, protocol, pic, userName, contentEncode, isRank,
                Integer.parseInt(commentTypeId), userId, topicId, deviceId, format)
                .compose(applyParser());
    }

    /**
     * Date-based signature: MD5 of uid, a fixed word and today's date formatted by Constant.YMD.
     * It is computed when the method is called, not when the Single is subscribed, so a Single
     * built before the day changes still carries the earlier day's value.
     */
    public Single<List<StudyMicroRecord>> getStudyMicroRecord(int uid, int page, int pageNumber) {
        String url = DaxueService.endPoint(CommonVars.domain) + "ecollege/getStudyMicroRecord.jsp";

        StringBuilder signBuilder = new StringBuilder();
        signBuilder.append(uid).append("zaldenix").append(Constant.YMD.format(new Date()));
        String sign = MD5.getMD5ofStr(signBuilder.toString());

        return mDaxueService.getStudyMicroRecord(url, uid, page, pageNumber, sign)
                .compose(applyParser());
    }

    //获取用户总学习量
    public Single<StudySummary> getSumMicro(int uid, String platform) {
        // Same date-based signature as getStudyMicroRecord, sent with the caller's platform to the
        // home summary endpoint.
        String url = DaxueService.endPoint(CommonVars.domain) + "ecollege/getStudyMicroRecordHome.jsp";

        StringBuilder signBuilder = new StringBuilder();
        signBuilder.append(uid).append("zaldenix").append(Constant.YMD.format(new Date()));
        String sign = MD5.getMD5ofStr(signBuilder.toString());

        return mDaxueService.getSumMicro(url, uid, platform, sign)
                .compose(applyParser());
    }

    //获取听力总数据
    public Single<StudySummary> getSumListen(int uid, String platform) {
        // Five strings resolve to the varargs buildV2Sign, which adds no suffix: the hash covers
        // uid, platform, flag "0", testmode "0" and today's date, so uid 7 with platform "android"
        // hashes "7android00" followed by the date.
        String url = DaxueService.endPoint(CommonVars.domain) + "ecollege/getStudyRanking.jsp";

        String flag = "0";
        String testmode = "0";

        String sign = buildV2Sign(String.valueOf(uid), platform, flag, testmode, Constant.YMD.format(new Date()));
        int page = 0;
        String type = "listening";

        return mDaxueService.getSumListen(url, uid, platform, page, sign, 0, type)
                .compose(applyParser());
    }

    /**
     * Six strings also resolve to varargs, so the hash covers uid, ts, flag, testmode, lessonid
     * and the date, with no suffix; the same ts is also sent in the request.
     */
    public Single<StudySummary> getSumEvaluate(int uid, String platform, String ts) {
        String url = DaxueService.endPoint(CommonVars.domain) + "ecollege/getTopicRanking.jsp";

        String flag = "0";
        String testmode = "0";
        String lessonid = "0";

        String sign = buildV2Sign(String.valueOf(uid), ts, flag, testmode, lessonid, Constant.YMD.format(new Date()));

        int page = 0;
        return mDaxueService.getSumEvaluate(url, uid, platform, page, sign, 0, 0, 2, ts)
                .compose(applyParser());
    }

    //听力详细数据
    public Single<List<SumListenDetail>> getSumListenDetail(int uid, int pagenum, int pageid, int appid) {
        // buildV2Sign2 hashes only uid and today's date, with no protocol and no suffix; appid,
        // pagenum and pageid are sent unsigned.
        String url = DaxueService.endPoint(CommonVars.domain) + "ecollege/getStudyRecordByTestMode.jsp";
        String sign = buildV2Sign2(String.valueOf(uid), Constant.YMD.format(new Date()));

        return mDaxueService.getSumListenDetail(url, uid, appid, pagenum, pageid, sign)
                .compose(applyParser());
    }

    //答题详细数据
    public Single<List<SumTestDetail>> getSumTestDetail(int uid, int pagenum, int pageid, int appid) {
        // Same uid-and-date signature as getSumListenDetail, sent to the test record endpoint.
        String url = DaxueService.endPoint(CommonVars.domain) + "ecollege/getTestRecordDetail.jsp";
        String sign = buildV2Sign2(String.valueOf(uid), Constant.YMD.format(new Date()));

        return mDaxueService.getSumTestDetail(url, uid, appid, pagenum, pageid, sign)
                .compose(applyParser());
    }

    //单词详细数据
    public Single<List<SumWordDetail>> getSumWordDetail(int uid, int pagenum, int pageid, String type) {
        // Unsigned request in a fixed "detail" mode on the same endpoint getSumWord uses in "home"
        // mode; type is passed through.
        String url = DaxueService.endPoint(CommonVars.domain) + "ecollege/getPassHomePage.jsp";

        return mDaxueService.getSumWordDetail(url, uid, type, pagenum, pageid, "detail")
                .compose(applyParser());
    }

    //ai评测总数据
    public Single<StudySummary> getSumEvaluateAi(int uid, String pageflag, String userName, String platform) {
        // Unsigned AI service summary request; pageflag and userName pass through as given.
        String url = AiService.endPoint(CommonVars.domain) + "management/getHomePage.jsp";

        return mAiService.getSumEvaluate(url, uid, platform, pageflag, userName)
                .compose(applyParser());
    }

    //ai评测详细数据
    public Single<List<SumEvaluateDetail>> getSumEvaluateDetail(int uid, String username, int pagenum, int pageid, String pageflag) {
        // Unsigned, paged AI service request for evaluation details, using the same pageflag
        // scheme as getSumEvaluateAi.
        String url = AiService.endPoint(CommonVars.domain) + "management/getDetailInfo.jsp";

        return mAiService.getSumEvaluateDetail(url, uid, pageflag, username, pagenum, pageid)
                .compose(applyParser());
    }

    /**
     * Unsigned CMS request for recent reading records with a fixed json format.
     */
    public Single<List<SumReadDetail>> getSumReadDetail(int uid, int pageNum, int pageid) {
        String url = CmsService.endPoint(CommonVars.domain) + "newsApi/getRecentRV.jsp";

        return mCmsService.getSumReadDetail(url, uid, "json", pageNum, pageid)
                .compose(applyParser());
    }

    /**
     * Same five-part varargs signature as getSumListen (uid, platform, "0", "0", date) with no
     * suffix, sent to the test ranking endpoint.
     */
    public Single<StudySummary> getSumTest(int uid, String platform) {
        String url = DaxueService.endPoint(CommonVars.domain) + "ecollege/getTestRanking.jsp";

        String flag = "0";
        String testmode = "0";

        String sign = buildV2Sign(String.valueOf(uid), platform, flag, testmode, Constant.YMD.format(new Date()));
        int page = 0;

        return mDaxueService.getSumTest(url, uid, platform, page, sign, 0).compose(applyParser());
    }

    /**
     * 统计单词赛例训练数据
     */
    public Single<StudySummary> getSumTestExample(int uid, String type) {
        // Requests the example-training summary in "home" mode for the given type on the Daxue
        // service.
        String url = DaxueService.endPoint(CommonVars.domain) + "ecollege/getExampleHomePage.jsp";

        String sign = "0";
        String testmode = "0";

        sign = buildV2Sign(String.valueOf(uid), type, sign, testmode, Constant.YMD.format(new Date()));

        return mDaxueService.getSumTestExample(url, uid, "home", type).compose(applyParser());
    }

    public Single<StudySummary> getSumWord(int uid) {
        // Unsigned request in "home" mode, carrying the library's app id.
        String url = DaxueService.endPoint(CommonVars.domain) + "ecollege/getPassHomePage.jsp";
        String type = "home";

        return mDaxueService.getSumWord(url, uid, PersonalHomeManager.appId, type).compose(applyParser());
    }

    /**
     * This varargs signature puts testmode before flag, the reverse of getSumListen, so uid 7 with
     * platform "android" hashes "7android01" followed by the date. The order matters because the
     * pieces are joined with no separator.
     */
    public Single<StudySummary> getSumRead(int uid, String platform) {
        String testmode = "0";
        String flag = "1";
        String sign = buildV2Sign(String.valueOf(uid), platform, testmode, flag, Constant.YMD.format(new Date()));

        String url = CmsService.endPoint(CommonVars.domain) + "newsApi/getNewsRanking.jsp";

        return mCmsService.getSumRead(url, uid, platform, 1, 0, "reading", sign)
                .compose(applyParser());
    }

    /**
     * protocol + flag is string concatenation, so the request's protocol field is "200065", while
     * the signature uses the plain "20006" and user. The app id string is parsed to the int 242141
     * with Integer.valueOf.
     */
    public Single<BlogWeb> getBlogWeb(String user, int start, int end) {
        String url = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        String protocol = "20006";
        String format = "json";
        String appid = "242141";
        String flag = "5";
        String sign = buildV2Sign(protocol, user);

        return mCnApiService.getBlogWeb(url, protocol + flag, format, Integer.valueOf(appid), start, end, user, sign)
                .compose(applyParser());
    }

    /**
     * Routes a content type key to its list endpoint and query shape. Paired labels such as csvoa
     * and voavideo share one request, "meiyu" uses the same endpoint and method as "voa" with 198
     * instead of 0 in the last argument, and unknown keys fall back to the "voa" request. Each
     * case returns directly, so none falls through to the next, and a null type throws
     * NullPointerException from the string switch.
     */
    public Single<List<HeadlineCategory>> getCategoryData(String type, int pageNumber, int pageSize) {
        String url;
        switch (type) {
            case "news":
                url = CmsService.endPoint(CommonVars.domain) + "cmsApi/getMyNewsList.jsp";
                return mCmsService.getNewsCategoryData(url, "0", "0", pageSize, pageNumber,
                        "json", "0", 0)
                        .compose(applyParser());
            case "csvoa":
            case "voavideo":
                url = AppsService.endPoint(CommonVars.domain) + "zaldenix/titleChangSuApi.jsp";
                return mAppsService.getCSCategoryData(url, "android", "json",
                        PersonalHomeManager.appId, 0, pageNumber, pageSize, 0)
                        .compose(applyParser());
            case "topvideos":
                url = AppsService.endPoint(CommonVars.domain) + "zaldenix/titleTed.jsp";
                return mAppsService.getTopVideoCategoryData(url, "android", "json",
                        PersonalHomeManager.appId, "videoTopTitle", 0, pageNumber, pageSize, "")
                        .compose(applyParser());
            case "bbc":
            case "bbcwordvideo":
                url = AppsService.endPoint(CommonVars.domain) + "minutes/titleApi.jsp";
                return mAppsService.getBBCCategoryData(url, "android", "json",
                        PersonalHomeManager.appId, 0, pageNumber, pageSize, 0)
                        .compose(applyParser());
            case "voa":
                url = AppsService.endPoint(CommonVars.domain) + "zaldenix/titleApi.jsp";
                return mAppsService.getVOACategoryData(url, "android", "json",
                        PersonalHomeManager.appId, 0, pageNumber, pageSize, 0)
                        .compose(applyParser());
            case "ted":
                url = AppsService.endPoint(CommonVars.domain) + "zaldenix/titleTed.jsp";
                return mAppsService.getTEDCategoryData_0(url, "android", "json",
                        PersonalHomeManager.appId, 0, pageNumber, pageSize)
                        .compose(applyParser());
            case "meiyu":
                url = AppsService.endPoint(CommonVars.domain) + "zaldenix/titleApi.jsp";
                return mAppsService.getVOACategoryData(url, "android", "json",
                        PersonalHomeManager.appId, 0, pageNumber, pageSize, 198)
                        .compose(applyParser());
            case "japanvideos":
                url = AppsService.endPoint(CommonVars.domain) + "zaldenix/titleApi.jsp";
                return mAppsService.getJAPCategoryData(url, "android", "json",
                        PersonalHomeManager.appId, 0, pageNumber, pageSize, -1, "jp")
                        .compose(applyParser());
            default:
                url = AppsService.endPoint(CommonVars.domain) + "zaldenix/titleApi.jsp";
                return mAppsService.getVOACategoryData(url, "android", "json",
                        PersonalHomeManager.appId, 0, pageNumber, pageSize, 0)
                        .compose(applyParser());
        }
    }

    /**
     * The two-string signature takes uid first, then the protocol, plus the suffix. All fields
     * travel as multipart form parts, and the page size is fixed at 20.
     */
    public Single<List<ChatListBean.MessageUser>> getChatUser(int uid, int pageid) {
        String url = AiService.endPoint(CommonVars.domain) + "nlp/get_infolist/";
        int protocol = 20001;

        String platform = "android";
        String format = "json";
        String sign = buildV2Sign(String.valueOf(uid), String.valueOf(protocol));

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("from_uid", String.valueOf(uid))
                .addFormDataPart("pages", String.valueOf(pageid))
                .addFormDataPart("pageNum", "20")
                .addFormDataPart("protocol", String.valueOf(protocol))
                .addFormDataPart("platform", platform)
                .addFormDataPart("sign", sign)
                .addFormDataPart("format", format);

        return mAiService.getChatUserList(url, builder.build())
                .compose(applyParser());
    }

    /**
     * Signed like getChatUser over fromUid and protocol 60001. Paging, target user or group, the
     * caller's flag and a fixed version 2 all go into one multipart form.
     */
    public Single<AiResponse.GetMessage> getChatMessage(int fromUid, int gpid, int toUid,
                                                        int pageid, int pagenum, String flag) {
        String url = AiService.endPoint(CommonVars.domain) + "nlp/get_info/";

        int protocol = 60001;
        String platform = "android";
        String format = "json";
        int version = 2;

        String sign = buildV2Sign(String.valueOf(fromUid), String.valueOf(protocol));

        String toGroupID;

        toGroupID = (gpid != 0) ? String.valueOf(gpid) : "0";
        String formUid = String.valueOf(fromUid);
        String toUserID = String.valueOf(toUid);

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("from_uid", formUid)
                .addFormDataPart("to_groupid", toGroupID)
                .addFormDataPart("to_uid", toUserID)
                .addFormDataPart("pages", String.valueOf(pageid))
                .addFormDataPart("pageNum", String.valueOf(pagenum))
                .addFormDataPart("protocol", String.valueOf(protocol))
                .addFormDataPart("platform", platform)
                .addFormDataPart("sign", sign)
                .addFormDataPart("format", format)
                .addFormDataPart("flag", flag)
                .addFormDataPart("version", String.valueOf(version));

        return mAiService.getMessageList(url, builder.build())
                .compose(applyParser());
    }

    /**
     * Unsigned multipart request naming the acting user, the user to remove and the group.
     */
    public Single<Boolean> deleteMember(int uid, int tuid, int groupid) {
        String url = AiService.endPoint(CommonVars.domain) + "nlp/kickout/";
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("from_uid", String.valueOf(uid))
                .addFormDataPart("to_uid", String.valueOf(tuid))
                .addFormDataPart("groupid", String.valueOf(groupid));

        return mAiService.deleteMember(url, builder.build())
                .compose(applyParser());
    }

    /**
     * Joins the ids into one comma-separated to_uid field for a single request.
     */
    public Single<Boolean> deleteMembers(int fromUid, ArrayList<Integer> toUids, int groupid) {
        String url = AiService.endPoint(CommonVars.domain) + "nlp/kickmore/";
        String toUid = "";
        for (int uid :
                toUids) {
            toUid += uid + ",";
        }
        // Drops the trailing comma: ids 4 and 9 build "4,9," and become "4,9". An empty list
        // leaves "", and substring(0, -1) throws StringIndexOutOfBoundsException, so at least one
        // id is needed.
        toUid = toUid.substring(0, toUid.length() - 1);
        Timber.d("delete members ids: %s", toUid);
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("from_uid", String.valueOf(fromUid))
                .addFormDataPart("to_uid", toUid)
                .addFormDataPart("groupid", String.valueOf(groupid));

        return mAiService.deleteMembers(url, builder.build())
                .compose(applyParser());
    }

    /**
     * Unsigned multipart request with the user and group ids only.
     */
    public Single<Boolean> exitGroup(int uid, int groupid) {
        String url = AiService.endPoint(CommonVars.domain) + "nlp/quitgroup/";
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", String.valueOf(uid))
                .addFormDataPart("groupid", String.valueOf(groupid));

        return mAiService.exitGroup(url, builder.build())
                .compose(applyParser());
    }

    /**
     * validation is sent as the name field alongside the notify flag for the user's own
     * membership.
     */
    public Single<NotifyBean> editNotify(int uid, int groupid, String validation, int notifyflg) {
        String url = AiService.endPoint(CommonVars.domain) + "nlp/modifymbinfo/";
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", String.valueOf(uid))
                .addFormDataPart("name", validation)
                .addFormDataPart("notifyflg", String.valueOf(notifyflg))
                .addFormDataPart("groupid", String.valueOf(groupid));
        return mAiService.editNotify(url, builder.build())
                .compose(applyParser());
    }

    /**
     * Admin form of editNotify: fromUid acts on toUid's name within the group.
     */
    public Single<NickNameBean> editNotifyAdmin(int fromUid, int groupId, String name, int toUid) {
        String url = AiService.endPoint(CommonVars.domain) + "nlp/modifymbinfobyadmin/";
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("from_uid", String.valueOf(fromUid))
                .addFormDataPart("name", name)
                .addFormDataPart("to_uid", String.valueOf(toUid))
                .addFormDataPart("groupid", String.valueOf(groupId));
        return mAiService.editNotifyAdmin(url, builder.build())
                .compose(applyParser());
    }

    /**
     * The caller builds the whole request body; this only picks the URL and parses the Integer
     * result.
     */
    public Single<Integer> sendMessage(RequestBody body) {
        String url = AiService.endPoint(CommonVars.domain) + "nlp/send_msg/";
        return mAiService.sendMessage(url, body)
                .compose(applyParser());
    }

    /**
     * Returns the service's Single as is, with no applyParser step, so the GroupInfo comes
     * straight from the converter.
     */
    public Single<GroupInfo> getGroupInfo(int uid, int groupId) {
        String url = AiService.endPoint(CommonVars.domain) + "nlp/checkgroups/";
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", String.valueOf(uid))
                .addFormDataPart("groupid", String.valueOf(groupId));
        return mAiService.getGroupInfo(url, builder.build());
    }

    /**
     * The group id string is sent as given, and message travels as the reason field; the response
     * only signals completion or error.
     */
    public Completable setApplyGroup(int uid, String gropid, String groupuname, String groupuimage, String message) {
        String url = AiService.endPoint(CommonVars.domain) + "nlp/addgroup/";
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", String.valueOf(uid))
                .addFormDataPart("groupid", gropid)
                .addFormDataPart("reason", message)
                .addFormDataPart("groupuname", groupuname)
                .addFormDataPart("groupuimage", groupuimage);
        return mAiService.setApplyGroup(url, builder.build())
                .flatMapCompletable(AiResponse.ApplyGroup::parse);
    }

    /**
     * Unsigned multipart request for a page of notices.
     */
    public Single<List<NoticeBean>> getNoticeList(int uid, int pageId, int pageNum) {
        String url = AiService.endPoint(CommonVars.domain) + "nlp/notifyinfo/";
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", String.valueOf(uid))
                .addFormDataPart("pages", String.valueOf(pageId))
                .addFormDataPart("pageNum", String.valueOf(pageNum));
        return mAiService.getNoticeList(url, builder.build())
                .compose(applyParser());
    }

    /**
     * uid goes in as to_uid and fromuid as from_uid, with invalid sent as the validation field.
     */
    public Single<Boolean> setUserRequest(int uid, int fromuid, int groupid, String invalid) {
        String url = AiService.endPoint(CommonVars.domain) + "nlp/confirm/";
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("to_uid", String.valueOf(uid))
                .addFormDataPart("from_uid", String.valueOf(fromuid))
                .addFormDataPart("groupid", String.valueOf(groupid))
                .addFormDataPart("validation", invalid);
        return mAiService.setUserRequest(url, builder.build())
                .compose(applyParser());
    }

    /**
     * Adds a file part only when imgPath is non-empty; a null imgPath throws on isEmpty. The
     * part's filename is the full path string, quoted into a hand-written Content-Disposition
     * header, and OkHttp reads the file when the body is written.
     */
    public Single<AiResponse.GroupData> changeGroupInfo(int uid, int groupId, String groupName,
                                                        String description, String imgPath) {
        String url = AiService.endPoint(CommonVars.domain) + "nlp/modifygpinfo/";
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", String.valueOf(uid))
                .addFormDataPart("groupid", String.valueOf(groupId))
                .addFormDataPart("grouptitle", groupName)
                .addFormDataPart("groupdesc", description);
        if (!imgPath.isEmpty()) {
            File file = new File(imgPath);
            builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"file\"; filename=" + "\"" + imgPath + "\""),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        return mAiService.changeGroupInfo(url, builder.build())
                .compose(applyParser());
    }


    /**
     * Signed over fromuid then protocol 60001 plus the suffix, with uid, gpid and pid sent
     * unsigned.
     */
    public Single<ResultBean> withDraw(int fromuid, int uid, int gpid, int pid) {
        String url = AiService.endPoint(CommonVars.domain) + "nlp/withdraw/";
        String protocol = "60001";
        String format = "json";
        String platform = "android";

        String sign = buildV2Sign(String.valueOf(fromuid), protocol);

        return mAiService.withDraw(url, protocol, fromuid, uid, gpid, pid, platform, format, sign)
                .compose(applyParser());
    }

    /**
     * Signed over groupId then protocol 20001 plus the suffix, so the group, not the user, is in
     * the hash.
     */
    public Single<List<MemberBean>> getMemberList(int uid, int groupId) {
        String url = AiService.endPoint(CommonVars.domain) + "nlp/getmemberlist/";
        String protocol = "20001";

        String sign = buildV2Sign(String.valueOf(groupId), protocol);
        String platform = "android";
        String format = "json";

        return mAiService.getMemberList(url, protocol, groupId, uid, platform, format, sign)
                .compose(applyParser());
    }

    /**
     * Unsigned call to an AiService getGroupInfo overload that takes the user id and the group id
     * string, not a multipart body.
     */
    public Single<GetGroup> enterGroup(String gropid, int userid) {
        String url = AiService.endPoint(CommonVars.domain) + "nlp/entergroup/";

        return mAiService.getGroupInfo(url, userid, gropid)
                .compose(applyParser());
    }

    /**
     * Unsigned lookup of group titles by a group id string.
     */
    public Single<List<GroupTitle>> getGroupList(String gpid) {
        String url = AiService.endPoint(CommonVars.domain) + "nlp/getgroupbygpid/";

        return mAiService.getGroupList(url, gpid)
                .compose(applyParser());
    }

    /**
     * Timestamp pattern with second resolution in the China locale, shared by all calls to
     * buildCreditFlag.
     */
    private static final SimpleDateFormat CREDIT_SDF = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);

    //为每次请求生成签名
    private String buildCreditFlag() {
        // Formats the current time as 14 digits, encodes that string, takes its bytes in the
        // platform default charset and Base64-encodes them with DEFAULT flags, which wrap long
        // output and end with a newline.
        return Base64.encodeToString(EnDecodeUtils.encode(CREDIT_SDF.format(new Date())).getBytes(), Base64.DEFAULT);
    }

    /**
     * Joins both parts and the fixed suffix with no separator before hashing, so ("12", "3") and
     * ("1", "23") produce the same signature.
     */
    private String buildV2Sign(String svar1, String svar2) {
        StringBuilder mStringBuilder = new StringBuilder();
        mStringBuilder.append(svar1)
                .append(svar2)
                .append("zaldenixV2");
        return MD5.getMD5ofStr(mStringBuilder.toString());
    }

    /**
     * Three-part form of the same scheme: parts in order, then the fixed suffix, hashed with MD5.
     */
    private String buildV2Sign(String svar1, String svar2, String svar3) {
        StringBuilder mStringBuilder = new StringBuilder();
        mStringBuilder.append(svar1)
                .append(svar2).append(svar3)
                .append("zaldenixV2");
        return MD5.getMD5ofStr(mStringBuilder.toString());
    }

    /**
     * Four-part form of the same scheme; sendComment and handleAlbum reach it.
     */
    private String buildV2Sign(String svar1, String svar2, String svar3, String svar4) {
        StringBuilder mStringBuilder = new StringBuilder();
        mStringBuilder.append(svar1)
                .append(svar2).append(svar3)
                .append(svar4)
                .append("zaldenixV2");
        return MD5.getMD5ofStr(mStringBuilder.toString());
    }

    /**
     * Reached only when no fixed-arity overload fits, as with five or more strings. Unlike those
     * overloads it adds no suffix, so a caller that needs the suffix passes it as the last
     * argument, as addComment does.
     */
    private String buildV2Sign(String... svar) {
        StringBuilder mStringBuilder = new StringBuilder();
        for (String s : svar) {
            mStringBuilder.append(s);
        }
        return MD5.getMD5ofStr(mStringBuilder.toString());
    }

    /**
     * Joins two parts with no suffix; used by the study-detail calls with uid and today's date.
     */
    private String buildV2Sign2(String svar1, String svar2) {
        StringBuilder mStringBuilder = new StringBuilder();
        mStringBuilder.append(svar1)
                .append(svar2);
        return MD5.getMD5ofStr(mStringBuilder.toString());
    }

    /**
     * Returns the one shared transformer from SingleParser for every call. T and R are chosen by
     * the caller, and the conversion is unchecked, so R is not verified at compile time.
     */
    private <T, R> SingleTransformer<T, R> applyParser() {
        return SingleParser.parseTransformer;
    }

    /**
     * Keeps a parsed page only when its reported page number is positive and equals requestPage;
     * otherwise it returns a new empty list. With requestPage 3, the pair (3, items) yields items
     * and (2, items) yields an empty list, and requestPage 0 always yields an empty list.
     * pair.first is unboxed for the comparison, so a null page number throws.
     */
    private <T> Function<Pair<Integer, List<T>>, List<T>> applyPageChecker(final int requestPage) {
        return new Function<Pair<Integer, List<T>>, List<T>>() {
            @Override
            public List<T> apply(Pair<Integer, List<T>> pair) throws Exception {
                if (pair.first > 0 && pair.first == requestPage) {
                    return pair.second;
                } else {
                    // Page not exist
                    return new ArrayList<>();
                }
            }
        };
    }
}
