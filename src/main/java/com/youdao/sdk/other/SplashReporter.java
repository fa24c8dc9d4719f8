/*
 * Sends splash failure reports as tracker requests, or, when the network is down, stores the
 * failure string as a pending flag in AdPreferences instead. Each string is the AdPreferences
 * prefix, a comma and the numeric fail type.
 */
package com.youdao.sdk.other;

import android.os.Handler;
import android.os.Looper;

import com.youdao.sdk.common.YoudaoSDK;
import com.youdao.sdk.common.logging.YouDaoLog;
import com.youdao.sdk.nativeads.NativeUrlGenerator;
import com.youdao.sdk.nativeads.RequestParameters;

import java.net.URL;

public abstract class SplashReporter {

    public static String getFailType(int failType) {
        // Example: fail type 3 yields the prefix followed by ",3".
        return AdPreferences.getFailTypePrefix() + "," + failType;
    }

    public static void storeFlag(String flag) {
        AdPreferences.setPendingFailType(flag);
    }

    public static void reportFailure(String adUnitId, int failType, String servicePath) {
        final String failTypeFlag = getFailType(failType);
        // Offline, the flag is kept and nothing is sent; online, the pending flag is cleared to an
        // empty string before the report goes out.
        if (!NetworkUtil2.isNetworkAvailable(YoudaoSDK.getApplicationContext())) {
            storeFlag(failTypeFlag);
            return;
        } else {
            storeFlag("");
        }
        final NativeUrlGenerator urlGenerator = new NativeUrlGenerator(YoudaoSDK.getApplicationContext());
        urlGenerator.withAdUnitId(adUnitId);
        RequestParameters param = RequestParameters.builder().extraParam("failType", failTypeFlag).extraParam("servicePath", servicePath).build();
        urlGenerator.withRequest(param);
        // URL generation runs on the main thread; the request goes through AsyncTaskExecutor with
        // the URL split into base and query, its response is ignored, and any exception is only
        // logged.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    String splashReportUrl = urlGenerator.generateOriginalUrlString("impression.adserver.example", "/brandAdTracker.s");
                    YouDaoLog.w("Splash report url = " + splashReportUrl);
                    String baseUrl = UrlUtils.getBaseUrl(splashReportUrl);
                    String serverQuery = UrlUtils.getQuery(splashReportUrl);
                    HttpRequest request = new HttpRequest(new HttpRequest.ResponseCallback() {
                        @Override
                        public void onResponse(String url, NetworkResponse response) {

                        }
                    });
                    AsyncTaskExecutor.executeTask(request, new URL(baseUrl), serverQuery);
                } catch (Exception e) {
                    YouDaoLog.w("Splash report exception = ", e);
                }
            }
        });
    }
}
