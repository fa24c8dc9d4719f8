/*
 * Provides one process-wide gateway to the app's remote services. It turns each remote operation
 * into an RxJava Single or Completable. A public method builds a full endpoint URL from a
 * service's endPoint and CommonVars.domain or domainLong, and where the service asks for one it
 * computes an MD5 sign from request values, a fixed text and often the current day. It then calls
 * the matching service proxy. Responses go through applyParser or a response class's parse via
 * flatMapCompletable, and usually a map that rewrites fields such as type, sound or pic. URLs and
 * signs are computed when the method is called, not when the returned stream is subscribed.
 */
package com.zaldenix.headlinelibrary.data;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.zaldenix.headlinelibrary.Constant;
import com.zaldenix.headlinelibrary.HeadlineType;
import com.zaldenix.headlinelibrary.IHeadlineManager;
import com.zaldenix.headlinelibrary.data.model.AuthorVideoMiniPack;
import com.zaldenix.headlinelibrary.data.model.Comment;
import com.zaldenix.headlinelibrary.data.model.ComplexAdInfo;
import com.zaldenix.headlinelibrary.data.model.DoingHandleInfo;
import com.zaldenix.headlinelibrary.data.model.FeedInfo;
import com.zaldenix.headlinelibrary.data.model.FollowAuthorInfo;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.data.model.HeadlineDetail;
import com.zaldenix.headlinelibrary.data.model.LikeInfo;
import com.zaldenix.headlinelibrary.data.model.MiniComment;
import com.zaldenix.headlinelibrary.data.model.RankUser;
import com.zaldenix.headlinelibrary.data.model.ReadAudioBean;
import com.zaldenix.headlinelibrary.data.model.ReadVoiceComment;
import com.zaldenix.headlinelibrary.data.model.RecordEvaluate;
import com.zaldenix.headlinelibrary.data.model.RecordListen;
import com.zaldenix.headlinelibrary.data.model.SendMergeAudioResult;
import com.zaldenix.imooclib.data.model.StreamTypeInfo;
import com.zaldenix.imooclib.data.model.StudyGain;
import com.zaldenix.headlinelibrary.data.model.StudyRecord;
import com.zaldenix.headlinelibrary.data.model.TeacherInfo;
import com.zaldenix.headlinelibrary.data.model.UserBasicInfo;
import com.zaldenix.headlinelibrary.data.model.UserEvaluateResult;
import com.zaldenix.headlinelibrary.data.model.VideoMiniData;
import com.zaldenix.headlinelibrary.data.model.Word;
import com.zaldenix.headlinelibrary.data.remote.AIService;
import com.zaldenix.headlinelibrary.data.remote.ApiService;
import com.zaldenix.headlinelibrary.data.remote.AppsService;
import com.zaldenix.headlinelibrary.data.remote.CmsService;
import com.zaldenix.headlinelibrary.data.remote.CnApiResponse;
import com.zaldenix.headlinelibrary.data.remote.CnApiService;
import com.zaldenix.headlinelibrary.data.remote.DaxueResponse;
import com.zaldenix.headlinelibrary.data.remote.DaxueService;
import com.zaldenix.headlinelibrary.data.remote.DevResponse;
import com.zaldenix.headlinelibrary.data.remote.DevService;
import com.zaldenix.headlinelibrary.data.remote.QomoResponse;
import com.zaldenix.headlinelibrary.data.remote.QomoService;
import com.zaldenix.headlinelibrary.data.remote.VoaResponse;
import com.zaldenix.headlinelibrary.data.remote.VoaService;
import com.zaldenix.headlinelibrary.data.remote.WordResponse;
import com.zaldenix.headlinelibrary.data.remote.WordService;
import com.zaldenix.headlinelibrary.manager.evaluate.ReadEvaluateItem;
import com.zaldenix.headlinelibrary.util.HeadlineTransformUtils;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.toolbox.EnDecodeUtils;
import com.zaldenix.module.toolbox.MD5;
import com.zaldenix.module.toolbox.SingleParser;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.retrofit2.converter.mixed.MixedConverterFactory;
import com.zaldenix.retrofit2.creator.ServiceCreator;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

import timber.log.Timber;

/**
 * Holds the shared HTTP client, the converter and call-adapter factories, and one proxy per remote
 * service. All of them are created once in the private constructor and reached through
 * getInstance.
 */
public class DataManager {

    /**
     * Created eagerly during class initialization. Static fields run in source order, so
     * CREDIT_SDF, declared further down, is still null while this constructor runs. The
     * constructor must not use it, directly or through the credit helpers.
     */
    private static final DataManager sInstance = new DataManager();
    public static DataManager getInstance() {
        return sInstance;
    }

    /**
     * One client is shared by every service proxy, so timeouts and the debug logging interceptor
     * apply to all requests made here.
     */
    private final OkHttpClient mClient;
    private final GsonConverterFactory mGsonFactory;
    private final SimpleXmlConverterFactory mXmlFactory;
    private final RxJava2CallAdapterFactory mRxJavaFactory;

    /**
     * The service proxies are final and built in the constructor. Methods only pick a proxy and
     * pass it a per-call URL.
     */
    private final CmsService mCmsService;
    private final CnApiService mCnApiService;
    private final ApiService mApiService;
    private final DaxueService mDaxueService;
    private final DevService mDevService;
    private final WordService mWordService;
    private final AppsService mAppsService;
    private final AIService mAIService;
    private final VoaService mVoaService;
    private final QomoService mQomoService;

    /**
     * These accessors hand out the same instances the proxies use, so other code can build
     * services on the same client and converters instead of creating new ones.
     */
    public OkHttpClient okHttpClient() {
        return mClient;
    }

    public GsonConverterFactory gsonFactory() {
        return mGsonFactory;
    }

    public SimpleXmlConverterFactory xmlFactory() {
        return mXmlFactory;
    }

    public RxJava2CallAdapterFactory rxJavaFactory() {
        return mRxJavaFactory;
    }

    /**
     * Sets 30-second read and write timeouts and leaves the connect timeout at the OkHttp default.
     * Then it builds the converter factories and creates each proxy with the converter its
     * responses need.
     */
    private DataManager() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);
        // In debug builds whole request and response bodies are logged, which makes every call
        // made through this client visible in the log.
        if (IHeadlineManager.debug) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(interceptor);
        }
        mClient = builder.build();
        mGsonFactory = GsonConverterFactory.create();
        mXmlFactory = SimpleXmlConverterFactory.create();
        mRxJavaFactory = RxJava2CallAdapterFactory.create();
        // Chooses Gson or SimpleXml per response type, based on the JSON or XML marker class it is
        // registered with. Only the Daxue service receives this mixed factory.
        MixedConverterFactory converterFactory = new MixedConverterFactory.Builder()
                .add(MixedConverterFactory.JSON.class, mGsonFactory)
                .add(MixedConverterFactory.XML.class, mXmlFactory)
                .build();
        // One base URL string is shared by all proxies. The public methods pass a complete URL
        // built from endPoint and the domain as the first argument of each service call.
        String baseUrl = "http://stub.stub";
        mCmsService = ServiceCreator.createService(CmsService.class, baseUrl, mClient, mGsonFactory, mRxJavaFactory);
        mCnApiService = ServiceCreator.createService(CnApiService.class, baseUrl, mClient, mGsonFactory, mRxJavaFactory);
        mApiService = ServiceCreator.createService(ApiService.class, baseUrl, mClient, mGsonFactory, mRxJavaFactory);
        // Daxue responses may be JSON or XML, so this proxy gets the mixed converter rather than
        // plain Gson.
        mDaxueService = ServiceCreator.createService(DaxueService.class, baseUrl, mClient, converterFactory, mRxJavaFactory);
        mDevService = ServiceCreator.createService(DevService.class, baseUrl, mClient, mGsonFactory, mRxJavaFactory);
        // Word responses are parsed with the XML converter only.
        mWordService = ServiceCreator.createService(WordService.class, baseUrl, mClient, mXmlFactory, mRxJavaFactory);
        mAppsService = ServiceCreator.createService(AppsService.class, baseUrl, mClient, mGsonFactory, mRxJavaFactory);
        mAIService = ServiceCreator.createService(AIService.class, baseUrl, mClient, mGsonFactory, mRxJavaFactory);
        mVoaService = ServiceCreator.createService(VoaService.class, baseUrl, mClient, mGsonFactory, mRxJavaFactory);
        mQomoService = ServiceCreator.createService(QomoService.class, baseUrl, mClient, mGsonFactory, mRxJavaFactory);
    }

    /**
     * Resolves to completion or an error according to DeleteUserWork.parse applied to the server
     * reply, and carries no value.
     */
    public Completable deleteUserWork(int id) {
        String url = VoaService.endPoint(CommonVars.domain) + "voa/UnicomApi";
        //noinspection deprecation
        return mVoaService.deleteUserWork(url, "61003", id)
                .flatMapCompletable(VoaResponse.DeleteUserWork::parse);
    }

    /**
     * Up-vote and down-vote share the same endpoint and service method. Only the operation code
     * string passed second differs between them.
     */
    public Completable upVoteCircleComment(String id, int uid) {
        String url = VoaService.endPoint(CommonVars.domain) + "voa/UnicomApi";
        //noinspection deprecation
        return mVoaService.voteComment(url, "61001", id, uid)
                .flatMapCompletable(VoaResponse.VoteComment::parse);
    }

    /**
     * Mirrors upVoteCircleComment with a different operation code; the comment id and user id are
     * passed the same way.
     */
    public Completable downVoteCircleComment(String id, int uid) {
        String url = VoaService.endPoint(CommonVars.domain) + "voa/UnicomApi";
        //noinspection deprecation
        return mVoaService.voteComment(url, "61002", id, uid)
                .flatMapCompletable(VoaResponse.VoteComment::parse);
    }

    /**
     * When set to a non-empty value it replaces the merge URL that composeAudio would otherwise
     * build. It persists on the singleton until set again, and null or empty restores the default
     * choice.
     */
    private String extraMergeAudioUrl;
    public void setExtraMergeAudioUrl(String url) {
        extraMergeAudioUrl = url;
    }
    /**
     * Picks the merge URL in priority order: the override from setExtraMergeAudioUrl, then the
     * jtest path when type is exactly "japanvideos", then the test path for any other type,
     * including null. The parsed reply is emitted as a String.
     */
    public Single<String> composeAudio(String audioUrl, String type, String uniqueId) {
        String url;
        if (!TextUtils.isEmpty(extraMergeAudioUrl)) {
            url = extraMergeAudioUrl;
        } else if ("japanvideos".equals(type)) {
            url = AIService.endPoint(CommonVars.domain) + "jtest/merge/";
        } else {
            url = AIService.endPoint(CommonVars.domain) + "test/merge/";
        }
        //noinspection deprecation
        return mAIService.composeJPAudio(url, uniqueId, audioUrl)
                .compose(applyParser());
    }

    /**
     * The topic sent is derived from type through HeadlineType.getTopic. The fixed 4 takes the
     * place of the value sendEvaluateItem passes as 2 and marks as mode; uniqueness of the request
     * rests on voaId and paraId.
     */
    public Single<SendMergeAudioResult> sendMergeAudio(int uid, String audioUrl, String text, int voaId, int paraId, String type) {
        String endpoint = VoaService.endPoint(CommonVars.domain) + "voa/UnicomApi";
        //noinspection deprecation
        return mVoaService.sendMergeAudio(endpoint, "60002",
                HeadlineType.getTopic(type),
                uid,
                audioUrl,
                text,
                4,
                voaId,
                paraId,
                "android",
                "json"
        ).compose(applyParser());
    }

    /**
     * Posts one read-evaluation item and pairs the parsed integer with a ReadVoiceComment. The
     * comment is built from the returned string together with item.url, the item's own audio URL.
     */
    public Single<Pair<Integer, ReadVoiceComment>> sendEvaluateItem(int uid, String videoUrl, final ReadEvaluateItem item) {
        String endpoint = VoaService.endPoint(CommonVars.domain) + "voa/UnicomApi";
        //noinspection deprecation
        return mVoaService.sendEvaluateItem(endpoint, "60002",
                HeadlineType.getTopic(item.type),
                uid,
                videoUrl,
                item.url,
                2,//mode
                item.voaid,
                item.paraID,
                item.indexID,
                item.readScore,
                "android",
                "json")
                .compose(applyParser())
                .map(new Function<Pair<Integer, String>, Pair<Integer, ReadVoiceComment>>() {
                    // Runs after applyParser, so it receives the already-parsed (Integer, String)
                    // pair and keeps the integer unchanged as the first element.
                    @Override
                    public Pair<Integer, ReadVoiceComment> apply(Pair<Integer, String> integerStringPair) throws Exception {
                        // item.url comes from the final parameter captured by this anonymous
                        // class, not from the server reply.
                        ReadVoiceComment comment = new ReadVoiceComment(integerStringPair.second, item.url);
                        return new Pair<>(integerStringPair.first, comment);
                    }
                });
    }

    /**
     * @param uid        User id.
     * @param voaType    Audio type code. Same as
     *                   {@link VoaService#getReadAudioData(String, int, String, String, String, String, String)}
     * @param voaID      Audio ID.
     * @param sortType   Sort order.
     * @param pageNumber Current page.
     * @return Single of one page's result.
     */
    public Single<List<ReadAudioBean>> getReadAudioData(int uid, String voaType, String voaID, String sortType, String pageNumber) {
        // The page number and sort type are passed through as strings; this method does not
        // validate or convert them.
        String endpoint = VoaService.endPoint(CommonVars.domain) + "voa/getWorksByUserId.jsp";
        // The sign is the MD5 of the uid, a fixed method name and today's date as formatted by
        // Constant.SDF_DAY. A request built before that formatted date changes carries the old
        // day's sign.
        String sign = MD5.getMD5ofStr(uid + "getWorksByUserId" + Constant.SDF_DAY.format(new Date()));
        //noinspection deprecation
        return mVoaService.getReadAudioData(endpoint,
                uid,
                voaType,
                voaID,
                sortType,
                pageNumber,
                sign)
                .compose(applyParser());
    }

    /**
     * Returns the parsed pair: the first element is a single RankUser and the second is the page
     * of ranked users.
     */
    public Single<Pair<RankUser, List<RankUser>>> getEvalRankList(int uid, Headline h, int pageNumber, int pageCount) {
        String url = DaxueService.endPoint(CommonVars.domain) + "ecollege/getTopicRanking.jsp";
        String topic = HeadlineType.getTopic(h.type);
        // Values are concatenated without separators before hashing. For uid 5, topic "t", id 9,
        // page 1 and count 20 the hashed text starts with "5t9120", followed by the formatted
        // date.
        String sign = MD5.getMD5ofStr(uid + topic + h.id + pageNumber + pageCount + Constant.SDF_DAY.format(new Date()));
        //noinspection deprecation
        return mDaxueService.getEvalRankList(url,
                uid,
                topic,
                h.id,
                pageNumber,
                pageCount,
                sign)
                .compose(applyParser());
    }

    /**
     * The record's fields go as a map from getStuff. readCount and testNumber are forwarded as
     * given, and the fixed 1 is the value labelled dataChecked.
     */
    public Single<StudyGain> uploadStudyRecord(StudyRecord record, String readCount, String testNumber) {
        String endpoint = DaxueService.endPoint(CommonVars.domain) + "ecollege/updateStudyRecordNew.jsp";
        // The device model name from Build.MODEL is sent in the first flag field.
        String flag = Build.MODEL;
        // The second flag is an MD5 sign over the record's uid and start time plus today's date;
        // see buildStudyRecordSign.
        String flag1 = buildStudyRecordSign(record);
        //noinspection deprecation
        return mDaxueService.uploadStudyRecord(endpoint,
                record.getStuff(),
                flag,
                readCount,
                IHeadlineManager.appId,
                testNumber,
                flag1,
                "android",
                "json",
                1//dataChecked
        ).compose(applyParser());
    }

    /**
     * Unlike uploadStudyRecord it sends getReadStuff's map and no device model or record sign,
     * only the app id, the test number and the fixed flags.
     */
    public Single<StudyGain> uploadReadRecord(StudyRecord record, String testNumber) {
        String endpoint = DaxueService.endPoint(CommonVars.domain) + "ecollege/updateNewsStudyRecord.jsp";
        // The map comes from the record and is passed straight to the service without copying or
        // checks.
        Map<String, String> stuff = record.getReadStuff();
        //noinspection deprecation
        return mDaxueService.uploadReadRecord(endpoint,
                stuff,
                IHeadlineManager.appId,
                testNumber,
                "android",
                "json",
                1//dataChecked
        ).compose(applyParser());
    }

    /**
     * Hashes uid, then startTime, then the SDF_DAY date, appended without separators. Their string
     * forms are concatenated in that order, so changing the order changes the sign.
     */
    private String buildStudyRecordSign(StudyRecord record) {
        StringBuilder builder = new StringBuilder();
        builder.append(record.uid);
        builder.append(record.startTime);
        builder.append(Constant.SDF_DAY.format(new Date()));
        return MD5.getMD5ofStr(builder.toString());
    }

    /**
     * Looks up a single word. The parsed Dict is converted to the app's Word model by
     * transformDictToWord.
     */
    public Single<Word> getWord(String word) {
        String endPoint = WordService.endPoint(CommonVars.domain) + "words/apiWord.jsp";
        //noinspection deprecation
        return mWordService.getWord(endPoint, word)
                .compose(applyParser())
                .map(this::transformDictToWord);
    }

    /**
     * The pronunciation is passed through EnDecodeUtils.decode before it is stored. The word,
     * audio and definition are used as received, and the examples are copied by reference from the
     * Dict.
     */
    private Word transformDictToWord(WordResponse.Dict dict) {
        Word word = new Word(dict.word, dict.getAudio(), EnDecodeUtils.decode(dict.getPronunciation()), dict.definition);
        word.examples = dict.getExamples();
        return word;
    }

    /**
     * Sends the whole list as one comma-joined string with the "insert" action. The reply is
     * checked by Update.parse.
     */
    public Completable insertWords(int uid, List<String> wordList) {
        String endpoint = WordService.endPoint(CommonVars.domain) + "words/updateWord.jsp";
        String words = buildUpdateWords(wordList);
        //noinspection deprecation
        return mWordService.updateWords(endpoint, uid, "insert", "Zaldenix", words)
                .flatMapCompletable(WordResponse.Update::parse);
    }

    /**
     * Joins with commas and no spaces. For ["a", "b", "c"] it returns "a,b,c", for a single word
     * just that word, and for an empty list "". A null element is appended as "null".
     */
    private String buildUpdateWords(List<String> wordList) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < wordList.size(); i++) {
            if (i == 0) {
                builder.append(wordList.get(i));
            } else {
                builder.append(",").append(wordList.get(i));
            }
        }
        return builder.toString();
    }

    /**
     * Ad click reward of credits.
     *
     * @return Single of tuple (success or exception, credit info).
     */
    public Single<Pair<Boolean, String>> adClickReward(int uid, int dotType, int page) {
        // Returns a pair whose Boolean reports success and whose String carries the credit
        // information, as produced by the parser.
        String url = ApiService.endPoint(CommonVars.domain) + "credits/adClickReward.jsp";
        // The timestamp is in whole seconds since the epoch. The same value goes into both the
        // request and the sign, so they must be built from this one variable.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // The sign is the MD5 of uid, app id, a fixed suffix and the seconds timestamp.
        String sign = MD5.getMD5ofStr(uid + IHeadlineManager.appId + "zaldenixV2" + timestamp);
        //noinspection deprecation
        return mApiService.adClickReward(url, uid, IHeadlineManager.appId, dotType, page, timestamp, sign)
                .compose(applyParser());
    }

    /**
     * Deduct user's credit.
     *
     * @param credit Credit count to deduct.
     */
    public Single<Pair<Integer, Integer>> deductCredit(int uid, int credit) {
        // Uses the same service call as addCredit, but with a fixed 40 where addCredit passes the
        // caller's type. The fixed 1 is sent as the first argument in both.
        String url = ApiService.endPoint(CommonVars.domain) + "credits/updateScore.jsp";
        // The flag encodes the current time; see buildCreditFlag.
        String flag = buildCreditFlag();
        //noinspection deprecation
        return mApiService.updateCredit(url, 1, 40, uid, IHeadlineManager.appId, credit, flag)
                .compose(applyParser());
    }

    /**
     * The caller chooses type. uid, app id, credit and the time flag are sent exactly as in
     * deductCredit.
     */
    public Single<Pair<Integer, Integer>> addCredit(int uid, int credit, int type) {
        String url = ApiService.endPoint(CommonVars.domain) + "credits/updateScore.jsp";
        String flag = buildCreditFlag();
        //noinspection deprecation
        return mApiService.updateCredit(url, 1, type, uid, IHeadlineManager.appId, credit, flag)
                .compose(applyParser());
    }

    /**
     * The translation type and the text go to the service in that order, and the parsed reply is
     * emitted as a String.
     */
    public Single<String> getTranslate(String text, String type) {
        String endpoint = AIService.endPoint(CommonVars.domain) + "test/translate";
        //noinspection deprecation
        return mAIService.getTranslate(endpoint, type, text)
                .compose(applyParser());
    }

    /**
     * Sends the paging values as given with a format of "json". The sign covers only the type and
     * the current day, not the uid or the page.
     */
    public Single<List<Headline>> getHeadlines(int uid, String type, int pageNumber, int pageCount) {
        String endpoint = CmsService.endPoint(CommonVars.domain) + "dataapi/jsp/getTitle.jsp";
        // buildSign hashes a fixed prefix, the day count from buildTimestamp and type, so the sign
        // changes once per day in UTC+8.
        String sign = buildSign(type);
        //noinspection deprecation
        return mCmsService.getHeadlines(endpoint, uid, IHeadlineManager.appId, type, pageNumber, pageCount, "json", sign)
                .compose(applyParser());
    }

    /**
     * Calls the Daxue endpoint with its own vote code and the comment id only; no user id is sent.
     */
    public Completable upVoteComment(String id) {
        String endpoint = DaxueService.endPoint(CommonVars.domain) + "appApi/UnicomApi";
        //noinspection deprecation
        return mDaxueService.upVoteComment(endpoint, "61001", id)
                .flatMapCompletable(DaxueResponse.UpVoteComment::parse);
    }

    /**
     * Maps "news" to "headline" and "bbcwordvideo" to "bbc" and returns any other type, including
     * null, unchanged. sendComment and getComment both apply it so reading and posting use the
     * same type name.
     */
    private String fixCommentType(String type) {
        if ("news".equals(type)) {
            return "headline";
        }
        if ("bbcwordvideo".equals(type)) {
            return "bbc";
        }
        return type;
    }

    /**
     * The content is encoded with EnDecodeUtils before it is sent. "yes" is sent as the selection
     * value, and the fixed "0" goes in the field before uid.
     */
    public Completable sendComment(String appName, String type, int uid, String id, String content, String shuoshuoType) {
        String endpoint = DaxueService.endPoint(CommonVars.domain) + "appApi/UnicomApi";
        String optContent = EnDecodeUtils.encode(content);
        String selection = "yes";
        Map<String, String> data = new HashMap<>();
        // backId is added to the extra map only when shuoshuoType is non-empty, so an empty value
        // and null both omit the field.
        if (!TextUtils.isEmpty(shuoshuoType)) {
            data.put("backId", shuoshuoType);
        }
        String fixedType = fixCommentType(type);
        //noinspection deprecation
        return mDaxueService.sendComment(endpoint, "60002", "android", "json", appName, fixedType, "0", uid, id, optContent, selection, data)
                .flatMapCompletable(DaxueResponse.SendComment::parse);
    }

    /**
     * Returns the parsed comment list only when the page number reported by the server matches the
     * requested one.
     */
    public Single<List<Comment>> getComment(String type, String appName, String id, int pageNumber, int pageCount) {
        String endpoint = DaxueService.endPoint(CommonVars.domain) + "appApi/UnicomApi";
        String fixedType = fixCommentType(type);
        //noinspection deprecation
        return mDaxueService.getComment(endpoint, "60001", "android", "json", fixedType, id, pageNumber, pageCount, appName)
                .compose(applyParser()).map(new Function<Pair<List<Comment>, Integer>, List<Comment>>() {
                    @Override
                    public List<Comment> apply(Pair<List<Comment>, Integer> listIntegerPair) throws Exception {
                        List<Comment> list = listIntegerPair.first;
                        // The server's page number is unboxed for the comparison. For a request of
                        // page 3 that the server answers as page 2, the result is an empty list
                        // rather than page 2's comments.
                        if (pageNumber == (int) listIntegerPair.second) {
                            return list;
                        }
                        return new ArrayList<>();
                    }
                });
    }

    /**
     * Chooses endpoint and service method by the raw type. Each branch then stamps type and id
     * onto every returned detail through fixDetailFunc. A null type throws NullPointerException
     * from the String switch.
     */
    public Single<List<HeadlineDetail>> getDetails(String type, String id) {
        switch (type) {
            case "headline": {
                String endPoint = CmsService.endPoint(CommonVars.domain) + "cmsApi/getText.jsp";
                // The current user's id is read here and passed twice, in two separate fields of
                // the request.
                int uid = IyuUserManager.getInstance().getUserId();
                return mCmsService.getDetailVideo(endPoint, id, uid, uid, "json", IHeadlineManager.appId)
                        .compose(applyParser())
                        .map(fixDetailFunc(type, id));
            }
            case "news": {
                String endPoint = CmsService.endPoint(CommonVars.domain) + "cmsApi/getText.jsp";
                return mCmsService.getDetail(endPoint, id, "json", IHeadlineManager.appId)
                        .compose(applyParser())
                        .map(fixDetailFunc(type, id));
            }
            // Both BBC types share one endpoint. The detail is still stamped with the original
            // type, so "bbcwordvideo" stays distinct from "bbc".
            case "bbc":
            case "bbcwordvideo": {
                String url = AppsService.endPoint(CommonVars.domain) + "minutes/textAllApi.jsp";
                return mAppsService.getBBCDetails(url, id, "json")
                        .compose(applyParser())
                        .map(fixDetailFunc(type, id));
            }
            case "song": {
                String endPoint = AppsService.endPoint(CommonVars.domain) + "afterclass/getText.jsp";
                //noinspection deprecation
                return mAppsService.getSongDetails(endPoint, id, "json")
                        .compose(applyParser())
                        .map(fixDetailFunc(type, id));
            }
            // Every type not listed above, for example "voa", uses this generic text endpoint.
            default: {
                String endPoint = AppsService.endPoint(CommonVars.domain) + "zaldenix/textExamApi.jsp";
                //noinspection deprecation
                return mAppsService.getDetails(endPoint, id, "json")
                        .compose(applyParser())
                        .map(fixDetailFunc(type, id));
            }
        }
    }

    /**
     * Overwrites type and headlineId on each detail in place and returns the same list, so the
     * server's values for those fields are replaced.
     */
    private Function<List<HeadlineDetail>, List<HeadlineDetail>> fixDetailFunc(final String type, final String id) {
        return new Function<List<HeadlineDetail>, List<HeadlineDetail>>() {
            @Override
            public List<HeadlineDetail> apply(List<HeadlineDetail> details) throws Exception {
                for (HeadlineDetail detail : details) {
                    detail.type = type;
                    detail.headlineId = id;
                }
                return details;
            }
        };
    }


    // ********* Util *********

    private String buildCreditFlag() {
        // Formats the current time with CREDIT_SDF (yyyyMMddHHmmss, default time zone),
        // URL-encodes it, which leaves the digits as they are, and Base64-encodes the result with
        // Android's DEFAULT flags, which add a trailing line break. If the encoding lookup fails,
        // the method falls through and returns "".
        try {
            return Base64.encodeToString(URLEncoder.encode(CREDIT_SDF.format(new Date()), "utf-8").getBytes(), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    private String buildDetailSign(String type, String voaId) {
        StringBuilder builder = new StringBuilder("zaldenix");
        builder.append(buildTimestamp()).append(voaId).append(type);
        return MD5.getMD5ofStr(builder.toString());
    }

    /**
     * MD5 of a fixed prefix, the day count from buildTimestamp and type, appended in that order.
     */
    public String buildSign(String type) {
        StringBuilder builder = new StringBuilder("zaldenix");
        builder.append(buildTimestamp()).append(type);
        return MD5.getMD5ofStr(builder.toString());
    }

    /**
     * Turns the current time into a whole-day number, so signs built from it stay the same for a
     * whole day.
     */
    private String buildTimestamp() {
        // The time is shifted by eight hours before integer division by 86400, so days roll over
        // at midnight UTC+8. For 1,000,000 seconds: (1,000,000 + 28,800) / 86,400 = 11.
        long timestamp = (new Date().getTime() / 1000 + 3600 * 8) / (3600 * 24);
        return Long.toString(timestamp);
    }

    public Completable sendIyuCircle(int uid, String content, Headline headline, String feedID) {
        // Uses domainLong rather than domain. The post carries the headline's type, id, title and
        // picture from getPic plus the given feed id.
        String endpoint = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        //noinspection deprecation
        String sign = buildV2Sign("31003", uid);
        return mCnApiService.sendIyuCircle(endpoint, "31003", "json", "android", uid, EnDecodeUtils.encode(content),
                headline.type, headline.id, headline.title, feedID, headline.getPic(), sign)
                .flatMapCompletable(CnApiResponse.SendIyuCircle::parse);
    }

    public Single<UserBasicInfo> getUserBasicInfo(int uid) {
        String endpoint = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        //noinspection deprecation
        String sign = buildV2Sign("20001", uid);
        return mCnApiService.getUserBasicInfo(endpoint, "20001", uid, sign, IHeadlineManager.appId, "android", "json")
                .compose(applyParser());
    }

    /**
     * Appends the prefix, then each argument's toString in order, then a fixed suffix, and returns
     * the MD5. For "50001" with uid 7 and author 42 the hashed text begins "500017" followed by
     * "42".
     */
    private String buildV2Sign(String prefix, Object... objects) {
        StringBuilder builder = new StringBuilder();
        builder.append(prefix);
        for (Object o : objects) {
            builder.append(o);
        }
        builder.append("zaldenixV2");
        return MD5.getMD5ofStr(builder.toString());
    }

    public Single<StreamTypeInfo> getStreamType(int userID) {
        String endpoint = DevService.endPoint(CommonVars.domain) + "getAdEntryAll.jsp";
        // Falls back to the main app id when no separate ad app id is configured, whether it is
        // null or empty.
        String appID = TextUtils.isEmpty(IHeadlineManager.adAppId) ? IHeadlineManager.appId : IHeadlineManager.adAppId;
        return mDevService.getStreamTypeInfo(endpoint, appID, 2, userID)
                .map(new Function<List<DevResponse.GetStreamType>, DevResponse.GetStreamType>() {
                    @Override
                    public DevResponse.GetStreamType apply(List<DevResponse.GetStreamType> getStreamTypes) throws Exception {
                        // Keeps only the first element. An empty list makes get(0) throw, which
                        // the Single emits as an error before the parser runs.
                        return getStreamTypes.get(0);
                    }
                })
                .compose(applyParser());
    }

    public Single<ComplexAdInfo> getBannerAdInfo(int appID) {
        String endpoint = DevService.endPoint(CommonVars.domain) + "getAdEntryAll.jsp";
        String appID2 = TextUtils.isEmpty(IHeadlineManager.adAppId) ? IHeadlineManager.appId : IHeadlineManager.adAppId;
        // Sends the int appID argument together with the string app id chosen below. adPicker
        // reduces the list to its first ad before parsing.
        return mDevService.getComplexAdInfo(endpoint, 4, appID2, appID)
                .compose(adPicker)
                .compose(applyParser());
    }

    // ********* Value pack *********

    public <R> SingleTransformer<SingleParser<R>, R> applyParser() {
        //noinspection unchecked
        return (SingleTransformer<SingleParser<R>, R>) SingleParser.parseTransformer;
    }

    private <T> Function<Pair<Integer, List<T>>, List<T>> applyPageChecker(final int pageNumber) {
        return new Function<Pair<Integer, List<T>>, List<T>>() {
            @Override
            public List<T> apply(Pair<Integer, List<T>> listIntegerPair) throws Exception {
                if (listIntegerPair.first <= 0) {
                    return new ArrayList<>();
                }
                if (listIntegerPair.first == pageNumber) {
                    return listIntegerPair.second;
                }
                return new ArrayList<>();
            }
        };
    }

    /**
     * Appends each headline's pic to a static image host built from CommonVars.domain and tags
     * each item as "news". The items are changed in place, so the prefix is added once per
     * response.
     */
    public Single<List<Headline>> getNews(int uid, final int pageNumber, final int pageCount, String type, int adType) {
        String url = CmsService.endPoint(CommonVars.domain) + "cmsApi/getMyNewsList.jsp";
        return mCmsService.getNews(url, uid, pageNumber, pageCount, type, adType)
                .compose(applyParser())
                .map(new Function<List<Headline>, List<Headline>>() {
                    @Override
                    public List<Headline> apply(List<Headline> NewsBeans) throws Exception {
                        for (Headline h : NewsBeans) {
                            // The domain is read when the map runs, not when getNews is called.
                            h.pic = "http://staticvip." + CommonVars.domain + "/cms/news/image/" + h.pic;
                            h.type = "news";
                        }
                        return NewsBeans;
                    }
                });
    }

    /**
     * Uses the same endpoint as getNews but a different service method with extra fixed values.
     * Items are tagged "headline" instead of "news".
     */
    public Single<List<Headline>> getNewsVideo(int uid, final int pageNumber, final int pageCount, String type, int adType) {
        String url = CmsService.endPoint(CommonVars.domain) + "cmsApi/getMyNewsList.jsp";
        // The fixed 0 and 3 are passed in the positions shown, before the uid and paging values.
        return mCmsService.getNewsVideo(url, IHeadlineManager.appId, "android", "json", 0,
                3, uid, pageNumber, pageCount, type, adType)
                .compose(applyParser())
                .map(new Function<List<Headline>, List<Headline>>() {
                    @Override
                    public List<Headline> apply(List<Headline> NewsBeans) throws Exception {
                        for (Headline h : NewsBeans) {
                            h.pic = "http://staticvip." + CommonVars.domain + "/cms/news/image/" + h.pic;
                            h.type = "headline";
                        }
                        return NewsBeans;
                    }
                });
    }

    //编辑收藏动作
    public Completable followAuthor(int uid, int authorId) {
        // Follow and unfollow call the same service method and differ only in the operation code,
        // which is also the sign prefix.
        String url = QomoService.endPoint(CommonVars.domainLong) + "v2/api.qomolama";
        // The sign hashes the code, uid and authorId in that order, so the author id is covered by
        // the sign.
        String ff = buildV2Sign("50001", uid, authorId);
        return mQomoService.foAuthor(url, IHeadlineManager.appId, "50001", uid, authorId, "json", ff)
                .flatMapCompletable(QomoResponse.FoAuthor::parse);
    }

    //编辑取消收藏动作
    public Completable unfollowAuthor(int uid, int authorId) {
        String url = QomoService.endPoint(CommonVars.domainLong) + "v2/api.qomolama";
        String ff = buildV2Sign("50002", uid, authorId);
        // Identical to followAuthor apart from the operation code.
        return mQomoService.foAuthor(url, IHeadlineManager.appId, "50002", uid, authorId, "json", ff)
                .flatMapCompletable(QomoResponse.FoAuthor::parse);

    }

    //讲师收藏列表
    public Single<ArrayList<FollowAuthorInfo>> getFollowAuthor(int uid, int pageNumber, int pageCount, String token) {
        // The sign covers only the operation code and uid. pageNumber, pageCount and the token are
        // sent but not signed.
        String url = QomoService.endPoint(CommonVars.domainLong) + "v2/api.qomolama";
        String ff = buildV2Sign("51001", uid);
        return mQomoService.getFollowAuthor(url, IHeadlineManager.appId, "51001", uid, pageNumber, pageCount, "json", ff, token)
                .compose(applyParser());
    }

    //讲师分组查询接口
    public Single<ArrayList<TeacherInfo>> getTeacher(int uid) {
        // Sends an empty parameter map and no sign; searchTeacher reuses the same service method
        // with a filled map.
        String url = QomoService.endPoint(CommonVars.domainLong) + "v2/api.qomolama";
        HashMap<String, String> param = new HashMap<>();
        return mQomoService.getTeacher(url, IHeadlineManager.appId, "99016", uid, param)
                .compose(applyParser());
    }

    /**
     * Asks for page 1 with 50 results; there is no paging parameter, so matches past the fiftieth
     * are not requested.
     */
    public Single<ArrayList<TeacherInfo>> searchTeacher(int uid, String keywords) {
        String url = QomoService.endPoint(CommonVars.domainLong) + "v2/api.qomolama";
        Map<String, String> param = new HashMap<>();
        param.put("content", keywords);
        // Numbers are put as strings because the map is typed String to String.
        param.put("pageCounts", 50 + "");
        param.put("pageNumber", 1 + "");
        param.put("sign", buildV2Sign("99017", uid));
        return mQomoService.getTeacher(url, IHeadlineManager.appId, "99017", uid, param)
                .compose(applyParser());
    }

    //视频类型（详情）请求接口
    public Single<ArrayList<VideoMiniData>> getVideoMiniByType(int uid, int pageNumber, int pageCount, String typeNum, String
            source) {
        // The sign covers only the code and uid; the type number and paging values are not signed.
        String url = QomoService.endPoint(CommonVars.domainLong) + "v2/api.qomolama";
        String ff = buildV2Sign("99014", uid);
        HashMap<String, String> param = new HashMap<>();
        // "en" means no lang parameter. Any other source is sent as lang, and a null source puts a
        // null value into the map.
        if (!"en".equals(source)) {
            param.put("lang", source);
        }

        return mQomoService.getVideoMini(url, "99014", "json", ff, typeNum, IHeadlineManager.appId, uid, pageNumber, pageCount, param)
                .compose(applyParser());
    }

    //按讲师分组查询接口
    public Single<AuthorVideoMiniPack> getVideoMiniByAuthor(int uid, int teacherId, int pageNumber, int pageCount) {
        // Reuses the 99014 operation and sign of getVideoMiniByType, with the fixed "108" in the
        // type position and the teacher id as a separate argument.
        String url = QomoService.endPoint(CommonVars.domainLong) + "v2/api.qomolama";
        String ff = buildV2Sign("99014", uid);

        return mQomoService.getVideoMiniByAuthor(url, "99014", "json", ff, "108", IHeadlineManager.appId, uid, pageNumber, pageCount, teacherId)
                .compose(applyParser());
    }

    /**
     * Like getVideoMiniByType but with "108" fixed as the type and the numeric type sent as a
     * category map entry.
     */
    public Single<ArrayList<VideoMiniData>> getVideoMini(int uid, int type, int pageNumber, int pageCount,
                                                         String source) {
        String url = QomoService.endPoint(CommonVars.domainLong) + "v2/api.qomolama";
        String ff = buildV2Sign("99014", uid);
        HashMap<String, String> param = new HashMap<>();
        if (!"en".equals(source)) {
            param.put("lang", source);
        }
        // The int category is put as its decimal string.
        param.put("category", type + "");
        return mQomoService.getVideoMini(url, "99014", "json", ff, "108", IHeadlineManager.appId, uid, pageNumber, pageCount, param)
                .compose(applyParser());
    }


    public Single<ArrayList<VideoMiniData>> searchVideoMini(int uid, int pageNumber, int pageCount, String key, String
            source) {
        // Uses operation 99017, the same code searchTeacher signs with. The key goes in the
        // position where the video list calls pass "json".
        String url = QomoService.endPoint(CommonVars.domainLong) + "v2/api.qomolama";
        String ff = buildV2Sign("99017", uid);
        HashMap<String, String> param = new HashMap<>();
        if (!"en".equals(source)) {
            param.put("lang", source);
        }
        return mQomoService.searchVideoMini(url, "99017", key, ff, "108", IHeadlineManager.appId, uid, pageNumber, pageCount, param)
                .compose(applyParser());
    }

    //视频详情请求接口
    public Single<Pair<FeedInfo, List<HeadlineDetail>>> getFeedBean(int userid, String voaId) {
        // The sign hashes only the code and userid; voaId is not covered.
        String url = QomoService.endPoint(CommonVars.domainLong) + "v2/api.qomolama";
        String sign = buildV2Sign("99015", userid);
        return mQomoService.getFeedBean(url, voaId, "99015", "json", sign, IHeadlineManager.appId, userid)
                .compose(applyParser());


    }

    /**
     * Builds on getFeedBean and keeps only the FeedInfo. The detail list in the pair's second
     * element is discarded.
     */
    public Single<VideoMiniData> getVideoMiniData(int userid, String voaId) {
        return getFeedBean(userid, voaId).map(new Function<Pair<FeedInfo, List<HeadlineDetail>>, VideoMiniData>() {
            @Override
            public VideoMiniData apply(Pair<FeedInfo, List<HeadlineDetail>> data) throws Exception {
                // The conversion is delegated to HeadlineTransformUtils; its rules are not
                // repeated here.
                VideoMiniData videoMiniData = HeadlineTransformUtils.createVideoMiniDataFromFeedInfo(data.first);
                return videoMiniData;
            }
        });
    }


    /**
     * operation is passed through as given, so the server decides what the value means.
     */
    public Single<DoingHandleInfo> doingHandle(int uid, int feedId, int operation) {
        //点赞和取消赞接口
        String url = QomoService.endPoint(CommonVars.domainLong) + "v2/api.qomolama";
        // The sign covers the code and uid only, not feedId or operation.
        String sign = buildV2Sign("99001", uid);
        return mQomoService.doingHandle(url, "99001", "json", uid, feedId, operation, IHeadlineManager.appId, sign)
                .compose(applyParser());
    }

    public Single<List<MiniComment>> getMiniComment(int pageNumber, String subUid, String voaid, int pageCount, String
            platCategory) {
        //获取视频微课评论接口
        String url = QomoService.endPoint(CommonVars.domainLong) + "v2/api.qomolama";
        // No sign and no app id are sent. subUid is passed last, after pageCount.
        return mQomoService.getMiniComment(url, "99002", "json", pageNumber, voaid, pageCount, subUid)
                .compose(applyParser());

    }

    /**
     * Both the content and the app name are encoded with EnDecodeUtils before they are sent. The
     * sign is built from the raw, unencoded platCategory.
     */
    public Completable sendMiniComment(String platCategory, int uid, String voaId, int
            chapterId, String shuoshuotype, String feedId, String content) {
        String url = QomoService.endPoint(CommonVars.domainLong) + "v2/api.qomolama";
        String contentEncode = EnDecodeUtils.encode(content);
        String appName = EnDecodeUtils.encode(platCategory);

        StringBuilder builder = new StringBuilder();
        builder.append("30005");
        // The hashed text is the code, shuoshuotype, voaId, chapterId, platCategory and uid, then
        // a fixed suffix, with no separators. A null String argument is appended as "null".
        builder.append(shuoshuotype).append(voaId).append(chapterId).append(platCategory).append(uid).append("zaldenixV2");
        String sign = MD5.getMD5ofStr(builder.toString());
        return mQomoService.sendMiniComment(url, "30005", "json", IHeadlineManager.appId, uid, appName, voaId, chapterId, feedId, contentEncode, shuoshuotype, sign)
                .flatMapCompletable(QomoResponse.SendMiniComment::parse);
    }

    //获取视频的pdf
    public Single<String> getMiniPdf(String sub, int category, int size) {
        // Uses domain, not domainLong, and the fixed "voa" in the second argument. The parsed
        // String is returned unchanged, unlike getPDF, which prefixes its results.
        String url = QomoService.endPoint(CommonVars.domain) + "getPdfFile_new.jsp";
        return mQomoService.getPdf(url, "voa", sub, category, IHeadlineManager.appId, size)
                .compose(applyParser());
    }


    public Single<Headline> getTitle(String type, String voaId) {
        switch (type) {
            case "bbc":
            case "bbcwordvideo": {
                String url = AppsService.endPoint(CommonVars.domain) + "minutes/titleOneApi.jsp";
                // The fixed 1, 1 and 0 are passed positionally before "android" and "json". The
                // sound path gets the minutes prefix, which ends with a slash.
                return mAppsService.getBBCTitle(url, voaId, 1, 1, 0, "android", "json")
                        .compose(applyParser())
                        .map(fixHeadlineFunc(type, "http://staticvip." + CommonVars.domain + "/sounds/minutes/"));
            }
            case "japanvideos":
            case "voa":
            case "meiyu":
            case "topvideos":
            case "csvoa":
            case "ted":
            case "voavideo": {
                // Seven types share this endpoint. Their sound gets the voa prefix, which has no
                // trailing slash; the prefix and the server's sound value are concatenated as they
                // are.
                String url = AppsService.endPoint(CommonVars.domain) + "zaldenix/titleOneApi.jsp";
                return mAppsService.getVoaTitle(url, voaId, "json")
                        .compose(applyParser())
                        .map(fixHeadlineFunc(type, "http://staticvip." + CommonVars.domain + "/sounds/voa"));
            }
            default:
                // Unknown types fail at once with an error Single and no request is made.
                return Single.error(new Throwable("not support yet"));
        }
    }

    /**
     * Overwrites type with the requested one and prepends prefix to sound. A null sound becomes
     * prefix followed by "null".
     */
    private Function<Headline, Headline> fixHeadlineFunc(final String type, final String prefix) {
        return new Function<Headline, Headline>() {
            @Override
            public Headline apply(Headline headline) throws Exception {
                headline.type = type;
                // The prefix is added every time this function runs, so the same Headline must not
                // pass through it twice.
                headline.sound = prefix + headline.sound;
                return headline;
            }
        };
    }

    /**
     * Calls the full overload with a null category, which leaves out the category parameter in the
     * branches that check it.
     */
    public Single<List<Headline>> getTitleData(String type, String appID, int pageNumber, int pageCount, int parentId) {
        return getTitleData(type, appID, pageNumber, pageCount, parentId, null);
    }

    /**
     * Chooses endpoint and service method by type and fixes each headline's type and sound prefix.
     * An unsupported type yields an error Single without a request.
     */
    public Single<List<Headline>> getTitleData(String type, String appID, int pageNumber, int pageCount, int parentId, String category) {
        switch (type) {
            case "bbc":
            case "bbcwordvideo": {
                String url = AppsService.endPoint(CommonVars.domain) + "minutes/titleApi.jsp";
                return mAppsService.getBBCData(url, "android", "json", IHeadlineManager.appId, appID, pageNumber, pageCount, parentId)
                        .compose(applyParser())
                        .map(fixHeadlinesFunc(type, "http://staticvip." + CommonVars.domain + "/sounds/minutes/"));

            }
            case "japanvideos":
            case "voa":
            case "meiyu": {
                HashMap<String, Object> params = new HashMap<>();
                if (!TextUtils.isEmpty(category)) {
                    params.put("category", category);
                }
                String url = AppsService.endPoint(CommonVars.domain) + "zaldenix/titleApi.jsp";
                return mAppsService.getVoaData(url, "android", "json", IHeadlineManager.appId, appID, pageNumber, pageCount, parentId, params)
                        .compose(applyParser())
                        .map(fixHeadlinesFunc(type, "http://staticvip." + CommonVars.domain + "/sounds/voa"));
            }
            case "ted":
            case "topvideos": {
                HashMap<String, Object> params = new HashMap<>();
                // Only "topvideos" adds the content marker; "ted" sends no content entry.
                if (type.equals("topvideos")) {
                    params.put("content", "videoTopTitle");
                }
                // A parentId of 0 leaves out the map entry, so 0 counts as no parent. Non-zero
                // values go in as strings.
                if (parentId != 0) {
                    params.put("parentID", String.valueOf(parentId));
                }
                if (!TextUtils.isEmpty(category)) {
                    params.put("category", category);
                }
                // A non-empty category switches ted and topvideos to the general title endpoint,
                // where parentId is sent both as an argument and in the map. Without a category
                // they use the TED endpoint, which receives parentId only through the map.
                if (!TextUtils.isEmpty(category)) {
                    String url = AppsService.endPoint(CommonVars.domain) + "zaldenix/titleApi.jsp";
                    return mAppsService.getVoaData(url, "android", "json", IHeadlineManager.appId, appID, pageNumber, pageCount, parentId, params)
                            .compose(applyParser())
                            .map(fixHeadlinesFunc(type, "http://staticvip." + CommonVars.domain + "/sounds/voa"));
                } else {
                    String url = AppsService.endPoint(CommonVars.domain) + "zaldenix/titleTed.jsp";
                    return mAppsService.getTEDData(url, "android", "json", IHeadlineManager.appId, appID, pageNumber, pageCount, params)
                            .compose(applyParser())
                            .map(fixHeadlinesFunc(type, "http://staticvip." + CommonVars.domain + "/sounds/voa"));
                }
            }
            case "csvoa":
            case "voavideo": {
                String url = AppsService.endPoint(CommonVars.domain) + "zaldenix/titleChangSuApi.jsp";
                return mAppsService.getCSVoaData(url, "android", "json", IHeadlineManager.appId, appID, pageNumber, pageCount, parentId)
                        .compose(applyParser())
                        .map(fixHeadlinesFunc(type, "http://staticvip." + CommonVars.domain + "/sounds/voa"));
            }
            default:
                return Single.error(new Throwable("unsupported type: " + type));
        }
    }

    /**
     * The list form of fixHeadlineFunc: it mutates each headline in place and returns the same
     * list.
     */
    private Function<List<Headline>, List<Headline>> fixHeadlinesFunc(final String type, final String prefix) {
        return new Function<List<Headline>, List<Headline>>() {
            @Override
            public List<Headline> apply(List<Headline> headlines) throws Exception {
                for (Headline headline : headlines) {
                    headline.type = type;
                    headline.sound = prefix + headline.sound;
                }
                return headlines;
            }
        };
    }

    /**
     * Each branch fetches a relative path and prepends the service root plus a folder name, for
     * example root + "minutes" + s for the BBC types. An unsupported type yields an error Single.
     */
    public Single<String> getPDF(String type, String appId, int category) {
        switch (type) {
            case "bbc":
            case "bbcwordvideo": {
                final String url1 = AppsService.endPoint(CommonVars.domain);
                String url = url1 + "minutes/getBbcpdfFile_new.jsp";
                return mAppsService.getBBCPdf(url, type, appId, category)
                        .compose(applyParser())
                        .map(new Function<String, String>() {
                            @Override
                            public String apply(String s) throws Exception {
                                // url1 is the endpoint root captured before the JSP path was
                                // added, so the result points under the minutes folder, not the
                                // JSP.
                                return url1 + "minutes" + s;
                            }
                        });
            }
            case "news":
            case "headline": {
                final String url1 = CmsService.endPoint(CommonVars.domain);
                String url = url1 + "cmsApi/getNewspdfFile_new.jsp";
                return mCmsService.getNewsPdf(url, type, appId, category)
                        .compose(applyParser())
                        .map(new Function<String, String>() {
                            @Override
                            public String apply(String s) throws Exception {
                                return url1 + "cmsApi" + s;
                            }
                        });
            }
            case "japanvideos": {
                final String url1 = AppsService.endPoint(CommonVars.domain);
                String url = url1 + "zaldenix/getJapanpdfFile.jsp";
                // The Japanese PDF uses its own JSP but, like the VOA branch, maps its result
                // under the "voa" folder.
                return mAppsService.getJAPPdf(url, type, appId, category)
                        .compose(applyParser())
                        .map(new Function<String, String>() {
                            @Override
                            public String apply(String s) throws Exception {
                                // The folder is "voa", not a Japanese folder.
                                return url1 + "voa" + s;
                            }
                        });
            }
            case "voa":
            case "meiyu":
            case "csvoa":
            case "voavideo":
            case "topvideos":
            case "ted": {
                final String url1 = AppsService.endPoint(CommonVars.domain);

                String url = url1 + "zaldenix/getVoapdfFile_new.jsp";
                return mAppsService.getVoaPdf(url, type, appId, category)
                        .compose(applyParser())
                        .map(new Function<String, String>() {
                            @Override
                            public String apply(String s) throws Exception {
                                return url1 + "voa" + s;
                            }
                        });
            }

            case "song": {
                final String endPoint1 = AppsService.endPoint(CommonVars.domain);
                String endPoint = endPoint1 + "afterclass/getSongpdfFile_new.jsp";
                return mAppsService.getSongPdf(endPoint, type, appId, category)
                        .compose(applyParser())
                        .map(new Function<String, String>() {
                            @Override
                            public String apply(String s) throws Exception {
                                return endPoint1 + "afterclass" + s;
                            }
                        });
            }
            default:
                return Single.error(new Throwable("unsupported type: " + type));
        }
    }

    /**
     * Maps a headline type to the name the like API expects, for example "news" to "cmsnews" and
     * "voavideo" to "csvoa". Other types pass through unchanged, and a null type throws from the
     * String switch.
     */
    private String appNameForLike(String type) {
        switch (type) {
            case "news": return "cmsnews";
            case "headline": return "headline";
            case "bbcwordvideo": return "bbc";
            case "meiyu": return "voa";
            case "voavideo": return "csvoa";
            default: return type;
        }
    }

    /**
     * appId comes from the caller here, not from IHeadlineManager, and the type is translated by
     * appNameForLike.
     */
    public Single<LikeInfo> getLikeCounts(String appId, String type, int uid) {
        String url = DaxueService.endPoint(CommonVars.domain) + "appApi/UnicomApi";
        return mDaxueService.getLikeCounts(url, "70003", "android", appId, appNameForLike(type), uid)
                .compose(applyParser());
    }

    /**
     * Same endpoint and name mapping as getLikeCounts, with its own operation code and the item's
     * dataID added.
     */
    public Single<String> giveFive(String appId, String type, String dataID, int uid) {
        String url = DaxueService.endPoint(CommonVars.domain) + "appApi/UnicomApi";
        return mDaxueService.giveFive(url, "70004", "android", appId, appNameForLike(type), uid, dataID)
                .compose(applyParser());
    }

    /**
     * Converts each RecordEvaluate into a UserEvaluateResult and keeps the server's order.
     */
    public Single<List<UserEvaluateResult>> getEvaluateRecord(int uidToco, String type) {
        String url = AIService.endPoint(CommonVars.domain) + "management/getVoaTestRecord.jsp";
        //noinspection deprecation
        return mAIService.getEvaluateRecord(url, uidToco, type)
                .compose(applyParser())
                .map(new Function<List<RecordEvaluate>, List<UserEvaluateResult>>() {
                    @Override
                    public List<UserEvaluateResult> apply(List<RecordEvaluate> evaluates) throws Exception {
                        // The result list is sized to the input, so an empty reply gives an empty
                        // list.
                        List<UserEvaluateResult> results = new ArrayList<>(evaluates.size());
                        for (RecordEvaluate evaluate : evaluates) {
                            results.add(UserEvaluateResult.from(evaluate));
                        }
                        return results;
                    }
                });
    }

    /**
     * Fetches a page and, while pages come back full, recursively fetches the following page and
     * concatenates the results. With pageCount 1000, pages of 1000 and 300 give 1300 records from
     * two requests.
     */
    public Single<List<RecordListen>> getAllListenRecord(final int uid, final int startPage, final int pageCount, final String topic) {
        String url = DaxueService.endPoint(CommonVars.domain) + "ecollege/getStudyRecordByTestMode.jsp";
        String sign = MD5.getMD5ofStr(uid + Constant.SDF_DAY.format(new Date()));
        return mDaxueService.getListenRecord(url, uid, "json", startPage, pageCount, 1, topic, sign)
                .compose(applyParser())
                .flatMap(new Function<List<RecordListen>, SingleSource<List<RecordListen>>>() {
                    @Override
                    public SingleSource<List<RecordListen>> apply(List<RecordListen> list) throws Exception {
                        Timber.i("get all study record for page: %s, records size: %s", startPage, list.size());
                        // A short page, including an empty one, ends the recursion. If the server
                        // keeps returning full pages, requests continue page by page.
                        if (list.size() < pageCount) {
                            return Single.just(list);
                        }
                        Single<List<RecordListen>> pre = Single.just(list);
                        // Builds the next request lazily inside flatMap, so the next page is only
                        // asked for once the current one is known to be full.
                        Single<List<RecordListen>> next = DataManager.this.getAllListenRecord(uid, startPage + 1,
                                pageCount, topic);
                        // zip waits for both sides, and mergeStuff appends the later pages onto
                        // this page's list.
                        return Single.zip(pre, next, (items1, items2) -> mergeStuff(items1, items2));
                    }
                });
    }

    /**
     * Loads every page in blocks of 1000, then keeps records that have a non-empty Title, a
     * non-zero LessonId and a positive TestNumber.
     */
    public Single<List<RecordListen>> getListenRecordReal(int uid, String topic) {
        return getAllListenRecord(uid, 1, 1000, topic)
                .flatMapObservable(records -> Observable.fromIterable(records))
                .filter(new Predicate<RecordListen>() {
                    @Override
                    public boolean test(RecordListen recordListen) throws Exception {
                        return !TextUtils.isEmpty(recordListen.Title)
                                && recordListen.LessonId != 0
                                && recordListen.TestNumber > 0;
                    }
                })
                .toList();
    }

    /**
     * Adds list2's items to list1 and returns list1 itself, so list1 must be mutable and is
     * changed by the call.
     */
    private <T> List<T> mergeStuff(List<T> list1, List<T> list2) {
        list1.addAll(list2);
        return list1;
    }

    // ******************** private utils ********************

    private static final SimpleDateFormat CREDIT_SDF = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);

    /**
     * Reduces an ad list to its first entry. An empty list becomes an error with the message "size
     * error" instead of an IndexOutOfBoundsException.
     */
    private final SingleTransformer<List<DevResponse.ComplexAD>, DevResponse.ComplexAD>
            adPicker = new SingleTransformer<List<DevResponse.ComplexAD>, DevResponse.ComplexAD>() {
        @Override
        public Single<DevResponse.ComplexAD> apply(Single<List<DevResponse.ComplexAD>> upstream) {
            return upstream.flatMap(new Function<List<DevResponse.ComplexAD>, Single<DevResponse.ComplexAD>>() {
                @Override
                public Single<DevResponse.ComplexAD> apply(List<DevResponse.ComplexAD> adList) throws Exception {
                    // Any list with one or more ads picks index 0; the remaining entries are
                    // ignored.
                    if (adList.size() >= 1) {
                        return Single.just(adList.get(0));
                    }
                    return Single.error(new Throwable("size error"));
                }
            });
        }
    };
}
