/*
 * Builds and signs the module's HTTP requests and exposes each one as an RxJava Single. A single
 * eager instance creates two Retrofit services that share one OkHttp client. Each method builds a
 * full URL from an endpoint for a domain in CommonVars and adds an MD5 signature to most calls. It
 * then passes the response through a shared parser transformer. getWordDetails is the exception:
 * it converts its indexed JSON reply into a list itself.
 */
package com.zaldenix.module.intelligence.data;

import com.google.gson.JsonObject;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.intelligence.IntelManager;
import com.zaldenix.module.intelligence.data.mode.LearnDetail;
import com.zaldenix.core.me.sqlite.mode.TestResultDetail;
import com.zaldenix.core.me.sqlite.mode.WordDetail;
import com.zaldenix.module.intelligence.data.remote.ApiResponse;
import com.zaldenix.module.intelligence.data.remote.ApiService;
import com.zaldenix.module.intelligence.data.remote.DaxueResponse;
import com.zaldenix.module.intelligence.data.remote.DaxueService;
import com.zaldenix.module.toolbox.MD5;
import com.zaldenix.module.toolbox.SingleParser;
import com.zaldenix.retrofit2.creator.ServiceCreator;

import io.reactivex.Single;
import io.reactivex.SingleTransformer;
import io.reactivex.functions.Function;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class DataManager {

    /**
     * Created when the class loads, so IntelManager.debug must be set through IIntel.setDebug
     * before DataManager is first touched; later changes do not affect logging.
     */
    private static DataManager sInstance = new DataManager();

    private static final String ANDROID = "android";

    private static final String JSON = "json";

    /**
     * Used only for the date part of signDaxue; it formats in the device's default time zone.
     */
    private static final SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    private final ApiService mApiService;

    private final DaxueService mDaxueService;

    public static DataManager getInstance() {
        return sInstance;
    }

    private DataManager() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Full request and response bodies are logged only in debug mode.
        if (IntelManager.debug) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(logging);
        }
        OkHttpClient okHttpClient = builder.build();
        GsonConverterFactory gsonFactory = GsonConverterFactory.create();
        RxJava2CallAdapterFactory rxFactory = RxJava2CallAdapterFactory.create();
        // Every call passes its own full URL, built with the endpoint helpers.
        mApiService = ServiceCreator.createService(ApiService.class, "http://stub.stub",
                okHttpClient, gsonFactory, rxFactory);
        mDaxueService = ServiceCreator.createService(DaxueService.class, "http://stub.stub",
                okHttpClient, gsonFactory, rxFactory);
    }

    public Single<ApiResponse.GetUserDetailInfo> getUserDetailInfo(int uid) {
        // Module code 20002 goes both into the request parameters and into the signature.
        String url = ApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        String sign = signZaldenix(uid, "20002");
        return mApiService.getUserDetailInfo(url, "20002", ANDROID, JSON, uid, sign)
                .compose(this.applyParser());
    }

    public Single<Boolean> updateUserLevel(int uid, String level, String heytravelid) {
        String url = ApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        // The same module code, 200031, is used for the signature and for the request on the next
        // line.
        String sign = signZaldenix(uid, "200031");
        return mApiService.updateUserLevel(url, "200031", ANDROID, JSON, uid, sign, level,
                heytravelid).compose(this.applyParser());
    }

    public Single<List<LearnDetail>> getLearnDetails(int uid, int year, int pn, int ps) {
        String url = DaxueService.endPoint(CommonVars.domain) +
                "ecollege/getStudyRecordByTestMode.jsp";
        String sign = signDaxue(uid);
        return mDaxueService.getLearnDetails(url, uid, year, pn, ps, sign, JSON)
                .compose(this.applyParser());
    }

    public Single<DaxueResponse.GetTestResult> getTestResult(int uid) {
        String url = DaxueService.endPoint(CommonVars.domain) +
                "ecollege/getTestRecord.jsp";
        // Unlike the detail queries, this one sends neither a signature nor a format parameter.
        return mDaxueService.getTestResult(url, uid)
                .compose(this.applyParser());
    }

    public Single<List<TestResultDetail>> getTestDetails(int uid, int year, int pn, int ps) {
        String url = DaxueService.endPoint(CommonVars.domain) +
                "ecollege/getTestRecordDetail.jsp";
        String sign = signDaxue(uid);
        return mDaxueService.getTestDetails(url, uid, year, pn, ps, sign, JSON)
                .compose(this.applyParser());
    }

    public Single<DaxueResponse.GetUserLearnRecord> getUserLearnRecord(int uid) {
        String url = DaxueService.endPoint(CommonVars.domain) +
                "ecollege/getStudyRecord.jsp";
        return mDaxueService.getUserLearnRecord(url, uid)
                .compose(this.applyParser());
    }

    public Single<DaxueResponse.GetUserResultRank> getUserResultRank(int uid) {
        String url = DaxueService.endPoint(CommonVars.domain) +
                "ecollege/getPaiming.jsp";
        return mDaxueService.getUserResultRank(url, uid, JSON)
                .compose(this.applyParser());
    }

    public Single<List<WordDetail>> getWordDetails(int uid, int bid) {
        String url = DaxueService.endPoint(CommonVars.domain) +
                "ecollege/getWordsRecordDetail.jsp";
        String sign = signDaxue(uid);
        return mDaxueService.getWordDetails(url, uid, bid, sign, JSON)
                .flatMap(new Function<JsonObject, Single<List<WordDetail>>>() {
                    @Override
                    public Single<List<WordDetail>> apply(JsonObject jsonObject) throws Exception {
                        // A result of "1" means success; any other value becomes an error carrying
                        // the server's message.
                        String res = jsonObject.get("result").getAsString();
                        if ("1".equals(res)) {
                            // Fields arrive as numbered keys: num = 2 reads word_0, updatetimes_0,
                            // word_1 and updatetimes_1. A missing key makes Gson return null, and
                            // the resulting NullPointerException surfaces as the Single's error.
                            int count = jsonObject.get("num").getAsInt();
                            List<WordDetail> list = new ArrayList<>(count);
                            for (int i = 0; i < count; ++i) {
                                WordDetail detail = new WordDetail();
                                detail.word = jsonObject.get("word_" + i).getAsString();
                                detail.frequent = jsonObject.get("updatetimes_" + i).getAsString();
                                list.add(detail);
                            }
                            return Single.just(list);
                        } else {
                            String message = jsonObject.get("message").getAsString();
                            // The plain Throwable carries only the message text, with no typed
                            // error.
                            return Single.error(new Throwable(message));
                        }
                    }
                });
    }

    public Single<DaxueResponse.GetWordResult> getWordResult(int uid) {
        String url = DaxueService.endPoint(CommonVars.domain) +
                "ecollege/getWordsRecord.jsp";
        String sign = signDaxue(uid);
        return mDaxueService.getWordResult(url, uid, sign, JSON)
                .compose(this.applyParser());
    }

    /**
     * MD5(mod + uid + "zaldenixV2")
     */
    private String signZaldenix(int uid, String mod) {
        StringBuilder builder = new StringBuilder();
        // The order is mod, then uid, then the constant suffix: mod 20002 with uid 42 gives
        // 2000242zaldenixV2 before hashing.
        builder.append(mod).append(uid).append("zaldenixV2");
        return MD5.getMD5ofStr(builder.toString());
    }

    /**
     * MD5(uid + date(yyyy-MM-dd))
     */
    private String signDaxue(int uid) {
        StringBuilder builder = new StringBuilder();
        builder.append(uid)
                .append(SDF.format(System.currentTimeMillis()));
        return MD5.getMD5ofStr(builder.toString());
    }

    /**
     * Returns the same shared transformer for every call, with T and R inferred from each call
     * site.
     */
    private <T, R> SingleTransformer<T, R> applyParser() {
        return SingleParser.parseTransformer;
    }

}
