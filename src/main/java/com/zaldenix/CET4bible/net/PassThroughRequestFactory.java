/*
 * Builds and caches one Retrofit service per remote API, each created lazily on first request and
 * then reused from a static field. Every getter follows the same path: when its field is null, it
 * rebuilds the shared OkHttpClient with body-level logging and 8-second read and write timeouts.
 * It then builds a Retrofit instance with Gson conversion and a base URL taken from BaseConstant
 * or a fixed address. Most services also get an RxJava2 call adapter so their interfaces can
 * return reactive types; the study-record and score services do not. updateRetrofit builds seven
 * of the nine services ahead of use.
 */
package com.zaldenix.CET4bible.net;

import com.zaldenix.CET4bible.net.requestapi.DomainApi;
import com.zaldenix.CET4bible.net.requestapi.EvaluatePassThrough;
import com.zaldenix.CET4bible.net.requestapi.LoginApi;
import com.zaldenix.CET4bible.net.requestapi.NewsApi;
import com.zaldenix.CET4bible.net.requestapi.QQApi;
import com.zaldenix.CET4bible.net.requestapi.ScoreApi;
import com.zaldenix.CET4bible.net.requestapi.StudyRecord;
import com.zaldenix.CET4bible.net.requestapi.WordUpdate;
import com.zaldenix.base.BaseConstant;
import com.zaldenix.http.LOGUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class PassThroughRequestFactory {
    private static final String TAG = "PassThroughRequestFactory";
    private static GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create();
    /**
     * Once initHttpClient sets the level to BODY, every request and response line, headers and
     * bodies included, is passed to LOGUtils.e under this class's tag.
     */
    private static HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            LOGUtils.e(TAG, message);
        }
    });
    /**
     * Holds whichever client initHttpClient built last; each service keeps the client it was built
     * with, because Retrofit holds its own reference to it.
     */
    private static OkHttpClient okHttpClient;

    private static WordUpdate wordUpdate;
    private static StudyRecord studyRecord;
    private static ScoreApi scoreApi;
    private static QQApi qqApi;
    private static DomainApi domainApi;
    private static WordUpdate wordUpdate2;
    private static EvaluatePassThrough evaluatePassThrough;
    private static LoginApi loginApi;
    private static NewsApi newsApi;

    /**
     * Creates a new client on each call, so every service gets its own connection pool while
     * sharing the single logging interceptor; the connect timeout stays at OkHttp's default.
     */
    private static void initHttpClient() {
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .readTimeout(8, TimeUnit.SECONDS)
                .writeTimeout(8, TimeUnit.SECONDS)
                .build();
    }

    /**
     * After the first call the cached service is returned without building a new client.
     */
    public static WordUpdate getExamDetailApi() {
        if (wordUpdate == null) {
            initHttpClient();
            wordUpdate = new Retrofit.Builder()
                    .client(okHttpClient)
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(BaseConstant.AI_URL)
                    .build()
                    .create(WordUpdate.class);
        }
        return wordUpdate;
    }

    /**
     * No call adapter is registered, so StudyRecord methods are limited to Retrofit's built-in
     * return types such as Call, not RxJava types.
     */
    public static StudyRecord getStudyRecordApi() {
        if (studyRecord == null) {
            initHttpClient();
            studyRecord = new Retrofit.Builder()
                    .client(okHttpClient)
                    .addConverterFactory(gsonConverterFactory)
                    .baseUrl(BaseConstant.DAXUE_URL)
                    .build()
                    .create(StudyRecord.class);
        }
        return studyRecord;
    }

    /**
     * Shares AI_URL with getExamDetailApi but is cached in its own field, so the two services are
     * built independently and each holds its own client.
     */
    public static EvaluatePassThrough getEvaluatePassThrough() {
        if (evaluatePassThrough == null) {
            initHttpClient();
            evaluatePassThrough = new Retrofit.Builder()
                    .client(okHttpClient)
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(BaseConstant.AI_URL)
                    .build()
                    .create(EvaluatePassThrough.class);
        }
        return evaluatePassThrough;
    }


    /**
     * Like getStudyRecordApi, this is built without an RxJava call adapter, so ScoreApi is limited
     * to built-in return types such as Call.
     */
    public static ScoreApi getScoreApi() {
        if (scoreApi == null) {
            initHttpClient();
            scoreApi = new Retrofit.Builder()
                    .client(okHttpClient)
                    .addConverterFactory(gsonConverterFactory)
                    .baseUrl(BaseConstant.API_CN_URL)
                    .build()
                    .create(ScoreApi.class);
        }
        return scoreApi;
    }

    public static QQApi getQQApi() {
        if (qqApi == null){
            initHttpClient();
            qqApi = new Retrofit.Builder()
                    .client(okHttpClient)
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(BaseConstant.M_CN_URL)
                    .build()
                    .create(QQApi.class);
        }
        return qqApi;
    }

    /**
     * Unlike the other services, its base URL is a fixed literal rather than a BaseConstant value;
     * SetModel reaches the domain endpoint through this getter.
     */
    public static DomainApi getDomain(){
        if (domainApi == null){
            initHttpClient();
            domainApi = new Retrofit.Builder()
                    .client(okHttpClient)
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl("http://203.0.113.10:8085")
                    .build()
                    .create(DomainApi.class);
        }
        return domainApi;
    }

    /**
     * Cached in wordUpdate2, apart from getExamDetailApi's wordUpdate, so two WordUpdate services
     * can coexist with different base URLs.
     */
    public static WordUpdate getCollect(){
        if (wordUpdate2 == null){
            initHttpClient();
            wordUpdate2 = new Retrofit.Builder()
                    .client(okHttpClient)
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(BaseConstant.WORD_URL)
                    .build()
                    .create(WordUpdate.class);
        }
        return wordUpdate2;
    }

    /**
     * Not built by updateRetrofit, so it is created on the first call to this getter.
     */
    public static LoginApi getLoginApi() {
        if (loginApi == null) {
            initHttpClient();
            loginApi = new Retrofit.Builder()
                    .client(okHttpClient)
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(BaseConstant.API_URL)
                    .build()
                    .create(LoginApi.class);
        }
        return loginApi;
    }

    /**
     * Also left out of updateRetrofit; it is built against APPS_URL on the first call.
     */
    public static NewsApi getNewsApi() {
        if (newsApi == null) {
            initHttpClient();
            newsApi = new Retrofit.Builder()
                    .client(okHttpClient)
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(BaseConstant.APPS_URL)
                    .build()
                    .create(NewsApi.class);
        }
        return newsApi;
    }


    /**
     * Creates each of the seven covered services that is still null; services already cached are
     * kept, not rebuilt with a fresh client or base URL.
     */
    public static void updateRetrofit() {
        getExamDetailApi();
        getStudyRecordApi();
        getEvaluatePassThrough();
        getScoreApi();
        getQQApi();
        getDomain();
        getCollect();
    }
}
