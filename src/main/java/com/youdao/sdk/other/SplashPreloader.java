/*
 * Prefetches splash ad configuration from the ad server and stores it locally. preload checks
 * state and network, and requestAds sends the request through fetchAds. handleResponse either
 * hands the body to the database executor or retries. There, updatePreloadInfo compares the body
 * with the copy kept in a file and, only when it differs, saves it and then applies the config, ad
 * records, schedule and base ad in that order. destroy sets a flag that stops new requests and
 * releases the parameters.
 */
package com.youdao.sdk.other;

import com.youdao.sdk.common.YouDaoAd;
import com.youdao.sdk.common.YoudaoSDK;
import com.youdao.sdk.common.logging.YouDaoLog;
import com.youdao.sdk.nativeads.NativeUrlGenerator;
import com.youdao.sdk.nativeads.YoudaoSplashAdParameters;
import com.youdao.sdk.splash.data.YoudaoAdSdkDatabase;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SplashPreloader {
    public YoudaoSplashAdParameters adParameters;

    /**
     * Checked only before a request is sent, so a response already in flight is still handled and
     * stored after destroy.
     */
    public boolean destroyed;

    public SplashPreloader(YoudaoSplashAdParameters adParameters) {
        this.adParameters = adParameters;
    }

    public void destroy() {
        destroyed = true;
        if (adParameters != null) {
            adParameters.destroy();
            adParameters = null;
        }
    }

    public void preload() {

        if (destroyed || YoudaoSDK.getApplicationContext() == null) {
            return;
        }

        if (!NetworkUtil2.isNetworkAvailable(YoudaoSDK.getApplicationContext())) {
            // Failure codes by branch: 2 for no network here, 1 for a null response and 3 for a
            // non-200 status in handleResponse.
            SplashReporter.reportFailure(adParameters.getPlacementId(), 2, "brand/prefetch");
            return;
        }

        // One retry is allowed, so a preload sends at most two requests: requestAds(1), then
        // requestAds(0) after a failure.
        requestAds(1);
    }

    public final void requestAds(final int retries) {
        if (destroyed) {
            return;
        }
        // Captured once so the callback reports with this id even if destroy later clears
        // adParameters.
        final String placementId = adParameters.getPlacementId();
        fetchAds(adParameters, new HttpRequest.ResponseCallback() {
            @Override
            public void onResponse(String url, NetworkResponse networkResponse) {
                handleResponse(placementId, url, networkResponse, retries);
            }
        });
    }

    public final void handleResponse(final String placementId, String url, final NetworkResponse networkResponse, int retries) {
        HttpRequest.trackResponse(placementId, url, networkResponse);

        // A 200 response with zero content length fails without any failure report but still
        // retries.
        if (networkResponse != null && networkResponse.getStatusCode() == 200 && networkResponse.getContentLength() != 0) {
            YouDaoLog.d("Splash preload preloadAds getAdsFromServer success");
            String response = Utf8Utils.toUtf8String(networkResponse);
            // A null body ends the attempt with neither a report nor a retry.
            if (response != null) {
                final String json = response;
                // Comparison, parsing and database writes run on the database executor, off the
                // thread that delivered the response.
                YoudaoAdSdkDatabase.executor.execute(new Runnable() {
                    public void run() {
                        updatePreloadInfo(placementId, json);
                    }
                });
            }
        } else {
            YouDaoLog.d("Splash preload preloadAds getAdsFromServer failed");
            if (networkResponse == null) {
                SplashReporter.reportFailure(placementId, 1, "brand/prefetch");
            } else if (networkResponse.getStatusCode() != 200) {
                SplashReporter.reportFailure(placementId, 3, "brand/prefetch");
            }
            if (retries > 0) {
                YouDaoLog.d("Splash preload preloadAds retry");
                requestAds(retries - 1);
            }
        }

    }

    public final void updatePreloadInfo(String placementId, String newPreloadJson) {
        final String oldJson = getCachedPreloadJson();

        // An identical body skips every write, so stored ads, schedule and assets refresh only
        // when the server's JSON text changes.
        if (newPreloadJson.equals(oldJson)) {
            YouDaoLog.d("Splash preload info not change, don't need update");
            return;
        }

        // The file is written before parsing, so a body that fails to parse is still saved and
        // will be skipped as unchanged on the next identical fetch.
        savePreloadInfo(newPreloadJson);

        try {
            JSONObject newPreloadObj = new JSONObject(newPreloadJson);
            // cacheBaseAd must come after cacheAds and saveSchedule, because both clear their
            // tables with deleteAll and would erase the base ad rows inserted there.
            applyConfig(newPreloadObj);
            cacheAds(placementId, newPreloadObj);
            saveSchedule(newPreloadObj);
            cacheBaseAd(placementId, newPreloadObj);
        } catch (JSONException ignore) {
        }
    }

    public final void applyConfig(JSONObject jsonObject) {
        // Missing keys read as 0 through optInt.
        int totalWeight = jsonObject.optInt("totalWeight");
        int hotStart = jsonObject.optInt("hotStart");
        int realTimeout = jsonObject.optInt("realTimeout");
        SplashAdUtils.saveSplashConfig(realTimeout, hotStart, totalWeight);
    }

    // replaces all stored ads with the ones from "cacheAds"
    public final void cacheAds(String placementId, JSONObject jsonObject) {
        JSONObject cacheAds = jsonObject.optJSONObject("cacheAds");

        if (cacheAds != null) {
            Iterator keys = cacheAds.keys();
            List<NativeAdData> dataList = new ArrayList<NativeAdData>();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                JSONObject ad = cacheAds.optJSONObject(key);
                if (ad != null) {
                    NativeAdData nativeAdData = new NativeAdData(key, ad);
                    dataList.add(nativeAdData);
                }
            }
            // Rows are replaced only when cacheAds is present; a response without it keeps the old
            // ad rows. Assets are cached after the insert.
            YoudaoAdSdkDatabase.getInstance().nativeAdDataDao().deleteAll();
            YoudaoAdSdkDatabase.getInstance().nativeAdDataDao().insertAll(dataList);
            for (NativeAdData nativeAdData : dataList) {
                NativeAdCacheHelper.cacheSplashAssets(placementId, nativeAdData);
            }
        }
    }

    // replaces all stored schedule entries with the ones from "scheduleTable"
    public final void saveSchedule(JSONObject jsonObject) {
        JSONArray scheduleTable = jsonObject.optJSONArray("scheduleTable");

        // Without scheduleTable, the old schedule rows are kept.
        if (scheduleTable == null) return;

        List<AdConfigItem> configItems = new ArrayList<AdConfigItem>();
        for (int i = 0; i < scheduleTable.length(); i++) {
            JSONObject schedule = scheduleTable.optJSONObject(i);
            if (schedule == null) continue;

            long startTime = schedule.optLong("startTime");
            long endTime = schedule.optLong("endTime");
            JSONArray ads = schedule.optJSONArray("ads");

            // nextShow carries from one ad to the next within a schedule entry and restarts at 0
            // for each entry, so the second ad receives the value the first one computed.
            int nextShow = 0;

            if (ads != null) {
                for (int j = 0; j < ads.length(); j++) {
                    JSONObject jsonObj = ads.optJSONObject(j);
                    if (jsonObj == null) continue;
                    AdConfigItem configItem = new AdConfigItem(startTime, endTime, nextShow, jsonObj);
                    nextShow = configItem.nextShow;
                    configItems.add(configItem);
                }
            }
        }

        // Runs even when every entry was skipped, which leaves the table empty for a present but
        // empty scheduleTable.
        YoudaoAdSdkDatabase.getInstance().splashAdDao().deleteAll();
        YoudaoAdSdkDatabase.getInstance().splashAdDao().insertAll(configItems);
    }

    public final void cacheBaseAd(String placementId, JSONObject jsonObject) {
        JSONObject baseAdConfig = jsonObject.optJSONObject("baseAd");
        if (baseAdConfig != null) {
            JSONObject baseAd = baseAdConfig.optJSONObject("ad");
            if (baseAd != null) {
                NativeAdData nativeAdData = new NativeAdData("base_ad_id", baseAd);
                YoudaoAdSdkDatabase.getInstance().nativeAdDataDao().insert(nativeAdData);
                NativeAdCacheHelper.cacheSplashAssets(placementId, nativeAdData);
                // Removing the ad object after storing it separately leaves only the remaining
                // config fields in the base_ad_id schedule row; the row is inserted even when no
                // ad object was present.
                baseAdConfig.remove("ad");
            }
            AdConfigItem configItem = new AdConfigItem("base_ad_id", baseAdConfig);
            YoudaoAdSdkDatabase.getInstance().splashAdDao().insert(configItem);
        }
    }

    public final void fetchAds(YoudaoSplashAdParameters parameters, HttpRequest.ResponseCallback responseCallback) {
        NativeUrlGenerator urlGenerator = new NativeUrlGenerator(adParameters.getContext());
        urlGenerator.withAdUnitId(adParameters.getPlacementId());
        urlGenerator.withRequest(adParameters.getRequestParameters());
        // The task receives the base URL and the query string separately, in that order.
        Object[] pathParams = new Object[2];
        String url = urlGenerator.generateOriginalUrlString(YouDaoAd.getYouDaoOptions().getYoudaoAdServer().getKey(),"/gorgon/brand/prefetch.s");
        String baseUrl = UrlUtils.getBaseUrl(url);
        String query = UrlUtils.getQuery(url);
        YouDaoLog.d("Splash preload getAdsFromServer url = " + baseUrl);
        YouDaoLog.d("Splash preload getAdsFromServer data = " + query);
        try {
            HttpRequest httpRequest = new HttpRequest(responseCallback);
            pathParams[0] = new URL(baseUrl);
            pathParams[1] = query;
            AsyncTaskExecutor.executeTask(httpRequest, pathParams);
        } catch (MalformedURLException ex) {
            YouDaoLog.w("Splash preload getAdsFromServer exception = ", ex);
        }
    }

    public final void savePreloadInfo(String json) {
        YouDaoLog.d("Splash preload savePreloadAdInfo");
        if (json != null) {
            try {
                // Written under a fixed name that getCachedPreloadJson reads back.
                FileStore.write(YoudaoSDK.getApplicationContext(), "youdao_sdk_preload_ad_info_v2", json);
            } catch (IOException ex) {
                YouDaoLog.e("Splash preload savePreloadAdInfo error");
            }
        }
    }

    public final String getCachedPreloadJson() {
        YouDaoLog.d("Splash getCachedPreloadJson");
        String preloadJson = "";
        try {
            preloadJson = FileStore.read(YoudaoSDK.getApplicationContext(), "youdao_sdk_preload_ad_info_v2");
        } catch (IOException ex) {
            // A read error is logged, not thrown, so updatePreloadInfo goes on to save and apply
            // the new body.
            YouDaoLog.w("Splash preload getPreloadAdInfo error");
        }
        return preloadJson;
    }
}
