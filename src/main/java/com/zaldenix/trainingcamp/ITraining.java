/*
 * Static entry point that configures the library before use. init prepares three context-based
 * helpers. The setters write the global fields in TrainingManager, which DataManager reads each
 * time it builds a request, so changes apply to later requests. setRetrofit forwards custom
 * networking parts to DataManager, which rebuilds its services. setDebug must run before anything
 * first touches DataManager, because its default client checks the debug flag only once, when it
 * is created.
 */
package com.zaldenix.trainingcamp;

import android.content.Context;

import com.zaldenix.trainingcamp.data.DataManager;
import com.zaldenix.trainingcamp.data.local.InfoHelper;
import com.zaldenix.trainingcamp.data.local.db.TCDBManager;
import com.zaldenix.trainingcamp.data.sys.TypefaceProvider;
import com.zaldenix.trainingcamp.ui.MseManager;

import okhttp3.OkHttpClient;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ITraining {

    public static void setDebug(boolean flag) {
        TrainingManager.debug = flag;
    }

    public static void init(Context context) {
        InfoHelper.init(context);
        TCDBManager.init(context);
        TypefaceProvider.init(context);
    }

    /**
     * Same as init(context) followed by setAppInfo, so the app id and name are set only after the
     * helpers are initialised.
     */
    public static void init(Context context, String appId, String appName) {
        init(context);
        setAppInfo(appId, appName);
    }

    public static void setAppInfo(String appId, String appName) {
        TrainingManager.appId = appId;
        TrainingManager.appName = appName;
    }

    public static void setLessonInfo(String lessonType, String productId) {
        TrainingManager.lessonType = lessonType;
        TrainingManager.productId = productId;
    }

    public static void setEnableShare(boolean enableShare) {
        TrainingManager.enableShare = enableShare;
    }

    public static void setRetrofit(OkHttpClient client,
                            GsonConverterFactory gsonFactory,
                            RxJava2CallAdapterFactory rxjavaFactory,
                            ScalarsConverterFactory scalarsFactory) {
        DataManager.getInstance().setRetrofit(client, gsonFactory,
                rxjavaFactory, scalarsFactory);
    }

    /**
     * Forwards to MseManager so that its evaluator URL is reset.
     */
    public static void resetMseUrl() {
        MseManager.getInstance().resetEvaluatorUrl();
    }
}
