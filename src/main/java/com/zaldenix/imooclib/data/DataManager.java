/*
 * Builds, once per process, one OkHttp client and five Retrofit services, and exposes each server
 * call as an RxJava Single or Completable. Each method builds its full URL from a CommonVars
 * domain at call time and adds settings from ImoocManager. Some calls also add an MD5 signature.
 * The raw response then goes through SingleParser's shared transformer or through a response
 * type's parse method. The network request starts only when the caller subscribes.
 */
package com.zaldenix.imooclib.data;

import android.os.Build;
import android.util.Pair;

import com.zaldenix.imooclib.ImoocManager;
import com.zaldenix.imooclib.data.model.BuyRecord;
import com.zaldenix.imooclib.data.model.CourseComment;
import com.zaldenix.imooclib.data.model.CoursePackDataBean;
import com.zaldenix.imooclib.data.model.CoursePackInfo;
import com.zaldenix.imooclib.data.model.CourseTypeDataBean;
import com.zaldenix.imooclib.data.model.MbText;
import com.zaldenix.imooclib.data.model.PurchaseRecord;
import com.zaldenix.imooclib.data.model.SlideShowDataBean;
import com.zaldenix.imooclib.data.model.StreamTypeInfo;
import com.zaldenix.imooclib.data.model.StudyGain;
import com.zaldenix.imooclib.data.model.StudyRecord;
import com.zaldenix.imooclib.data.model.UserBasicInfo;
import com.zaldenix.imooclib.data.remote.ApiService;
import com.zaldenix.imooclib.data.remote.ClassResponse;
import com.zaldenix.imooclib.data.remote.ClassService;
import com.zaldenix.imooclib.data.remote.CnApiService;
import com.zaldenix.imooclib.data.remote.DaxueResponse;
import com.zaldenix.imooclib.data.remote.DaxueService;
import com.zaldenix.imooclib.data.remote.DevService;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.toolbox.MD5;
import com.zaldenix.module.toolbox.SingleParser;
import com.zaldenix.retrofit2.creator.ServiceCreator;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleTransformer;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The micro-course part's calls to its servers; each answer is parsed into its result.
 */
public class DataManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and all services
     * exist before the first call.
     */
    private static final DataManager sInstance = new DataManager();

    public static DataManager getInstance() {
        return sInstance;
    }

    private static final String CLASS_API = "getClass.zaldenix";

    private final OkHttpClient mClient;
    private final ClassService mClassService;
    private final DaxueService mDaxueService;
    private final ApiService mApiService;
    private final CnApiService mCnApiService;
    private final DevService mDevService;

    private DataManager() {
        // Reads and writes time out after 30 seconds; the connect timeout is left at OkHttp's
        // default.
        mClient = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        GsonConverterFactory gson = GsonConverterFactory.create();
        RxJava2CallAdapterFactory rx = RxJava2CallAdapterFactory.create();
        // Each call method hands its service an absolute URL as the first argument, built from
        // CommonVars at that moment.
        String baseUrl = "http://stub.stub";
        mClassService = ServiceCreator.createService(ClassService.class, baseUrl, mClient, gson, rx);
        mDaxueService = ServiceCreator.createService(DaxueService.class, baseUrl, mClient, gson, rx);
        mApiService = ServiceCreator.createService(ApiService.class, baseUrl, mClient, gson, rx);
        mCnApiService = ServiceCreator.createService(CnApiService.class, baseUrl, mClient, gson, rx);
        mDevService = ServiceCreator.createService(DevService.class, baseUrl, mClient, gson, rx);
    }

    /**
     * Exposes the same client, with its timeouts, to code that issues its own requests.
     */
    public OkHttpClient okHttpClient() {
        return mClient;
    }

    private String classUrl() {
        // Reads CommonVars.domain on every call, so a changed domain applies to the next request.
        return ClassService.endPoint(CommonVars.domain) + CLASS_API;
    }

    private String commentUrl() {
        return DaxueService.endPoint(CommonVars.domain) + "appApi/UnicomApi";
    }

    public Single<List<CourseTypeDataBean>> getCourseType(int howManyTop) {
        return mClassService.getCourseType(classUrl(), "10101", howManyTop, ImoocManager.appId).compose(applyParser());
    }

    public Single<List<SlideShowDataBean>> getSlide(String mec) {
        return mClassService.getSlide(classUrl(), "10102", mec).compose(applyParser());
    }

    public Single<List<CoursePackDataBean>> getCoursePacks(int type, String sign, int page, int pageSize, int order) {
        // The explicit type arguments tell applyParser that it yields a pair of list and Integer;
        // the map keeps the list and drops the Integer.
        return mClassService.getCoursePacks(classUrl(), "10103", type, sign, page, pageSize, order, ImoocManager.appId)
                .compose(this.<ClassResponse.GetCoursePacks, Pair<List<CoursePackDataBean>, Integer>>applyParser())
                .map(pair -> pair.first);
    }

    public Single<CoursePackInfo> getCoursePackInfo(int packId) {
        return mClassService.getCoursePackInfo(classUrl(), "10104", packId).compose(applyParser());
    }

    public Completable increaseReadCount(int packId) {
        // Completion or error comes from the response type's parse method instead of SingleParser.
        return mClassService.increaseReadCount(classUrl(), "10105", packId)
                .flatMapCompletable(ClassResponse.IncreaseReadCount::parse);
    }

    public Single<List<MbText>> getMbTexts(int packId, int titleId) {
        return mClassService.getMbTexts(classUrl(), "10106", packId, titleId).compose(applyParser());
    }

    public Single<List<BuyRecord>> getCoursePurchaseInfo(String userId, int packId) {
        return mClassService.getCoursePurchaseInfo(classUrl(), "10107", userId, packId).compose(applyParser());
    }

    /**
     * Pays a pack with in-app currency: (paid, (message, amount left)).
     */
    public Single<Pair<Boolean, Pair<String, String>>> purchaseCourse(int packId, String userId, int price) {
        // Hashes the plain string concatenation of userId, packId, price and a fixed suffix;
        // userId "42", packId 7 and price 100 give "427100" followed by that suffix.
        String sign = MD5.getMD5ofStr(userId + packId + price + "zaldenixV2");
        return mClassService.purchaseCourse(classUrl(), "10108", packId, userId, price, sign).compose(applyParser());
    }

    public Single<List<PurchaseRecord>> getPurchaseRecords(int uid) {
        return mClassService.getPurchaseRecords(classUrl(), "10109", uid).compose(applyParser());
    }

    /**
     * (number of ratings, sum of their stars)
     */
    public Single<Pair<Integer, Integer>> getCourseCounts(int packId) {
        return mDaxueService.getCourseCounts(commentUrl(), "60003", packId, 1, 1, "class", "android", "json")
                .compose(applyParser());
    }

    public Single<List<CourseComment>> getCourseComment(int packId, int page, int pageSize) {
        // Same pattern as getCoursePacks: only the list half of the parsed pair reaches
        // subscribers.
        return mDaxueService.getCourseComment(commentUrl(), "60001", packId, page, pageSize, "class", "android", "json")
                .compose(this.<DaxueResponse.GetCourseComment, Pair<List<CourseComment>, Integer>>applyParser())
                .map(pair -> pair.first);
    }

    public Completable sendCourseComment(String userId, int packId, String text, String star) {
        return mDaxueService.sendCourseComment(commentUrl(), "60002", "0", "class", userId,
                packId, text, star, "android", "json")
                .flatMapCompletable(DaxueResponse.SendCourseComment::parse);
    }

    public Single<StudyGain> uploadStudyRecord(StudyRecord record, String deviceId) {
        String url = DaxueService.endPoint(CommonVars.domain) + "ecollege/updateStudyRecordNew.jsp";
        // Hashes the record's uid and startTime followed by today's date as yyyy-MM-dd in the
        // device's time zone, so the signature changes at local midnight.
        String sign = MD5.getMD5ofStr(record.uid + record.startTime
                + new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
        String device;
        try {
            // URL-encodes the device model, turning spaces into '+'; if encoding throws, an empty
            // string is sent instead.
            device = URLEncoder.encode(Build.MODEL, "UTF-8");
        } catch (Exception e) {
            device = "";
        }
        return mDaxueService.uploadStudyRecord(url, record.getStuff(), device, deviceId, ImoocManager.appId,
                "class", sign, "android", "json", 1).compose(applyParser());
    }

    public Single<Pair<Boolean, String>> adClickReward(int uid, int position, int adType) {
        String url = ApiService.endPoint(CommonVars.domain) + "credits/adClickReward.jsp";
        // Seconds since the epoch; the same string is both sent and signed, so both must come from
        // this one value.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // Because appId is a String, uid is concatenated rather than added: uid 5 with appId "0"
        // gives "50", followed by the suffix and the timestamp.
        String sign = MD5.getMD5ofStr(uid + ImoocManager.appId + "zaldenixV2" + timestamp);
        return mApiService.adClickReward(url, uid, ImoocManager.appId, position, adType, timestamp, sign)
                .compose(applyParser());
    }

    public Single<UserBasicInfo> getUserBasicInfo(int uid) {
        String url = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        // For uid 5 the hashed string is "200015" followed by the fixed suffix.
        String sign = MD5.getMD5ofStr("20001" + uid + "zaldenixV2");
        return mCnApiService.getUserBasicInfo(url, "20001", uid, sign, ImoocManager.appId, "android", "json")
                .compose(applyParser());
    }

    public Single<StreamTypeInfo> getStreamType(int uid) {
        String url = DevService.endPoint(CommonVars.domain) + "getAdEntryAll.jsp";
        // Only the first element of the answer list is parsed; an empty list makes get throw
        // inside map, which the Single delivers as an error.
        return mDevService.getStreamTypeInfo(url, ImoocManager.appId, 2, uid)
                .map(list -> list.get(0))
                .compose(applyParser());
    }

    /**
     * Casts one shared transformer to whatever T and R the call site infers; the cast is
     * unchecked, so a wrong R surfaces only as a ClassCastException where the result is used.
     */
    private <T, R> SingleTransformer<T, R> applyParser() {
        //noinspection unchecked
        return (SingleTransformer<T, R>) SingleParser.parseTransformer;
    }
}
