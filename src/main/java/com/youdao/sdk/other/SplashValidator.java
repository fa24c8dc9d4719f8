/*
 * Works out which splash ad groups are currently valid. Group ids stored locally for the current
 * time are sent to the server's valid-groups endpoint. A successful reply replaces them with the
 * server's list and triggers a load-time report. Any failed or unparsable reply falls back to the
 * local ids unchanged. The request goes through HttpRequest.request synchronously, so the calling
 * thread waits for it.
 */
package com.youdao.sdk.other;

import android.text.TextUtils;

import com.youdao.sdk.common.YouDaoAd;
import com.youdao.sdk.common.YoudaoSDK;
import com.youdao.sdk.nativeads.NativeUrlGenerator;
import com.youdao.sdk.nativeads.YouDaoNative;
import com.youdao.sdk.nativeads.YoudaoSplashAdParameters;
import com.youdao.sdk.splash.data.YoudaoAdSdkDatabase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SplashValidator {

    /**
     * Holds the parsed group ids as Integers and the tracker URL, which is "" when the reply has
     * none because optString returns an empty string.
     */
    public static class SplashValidResult {
        public List groupIds;
        public String loadTimeTracker;

        public SplashValidResult(List ids, String tracker) {
            groupIds = ids;
            loadTimeTracker = tracker;
        }
    }

    public static List getValidGroupIds(YoudaoSplashAdParameters parameters) {
        int[] localGroupIds = loadLocalGroupIds();
        // Timing starts after the local query, so the reported duration covers the request and
        // parsing only.
        long startTime = System.currentTimeMillis();
        String validGroupsResponse = requestValidGroups(parameters, localGroupIds);
        SplashValidResult result = parseValidGroups(validGroupsResponse);
        // Null means no usable server reply; for example, local ids {3, 5} give [3, 5], and no
        // load time is reported.
        if (result == null) {
            List<Integer> list = new ArrayList<Integer>();
            for (int localGroupId : localGroupIds) {
                list.add(localGroupId);
            }
            return list;
        } else {
            List groupIds = result.groupIds;
            // An empty server list is returned as is and does not fall back to the local ids.
            reportLoadTime(startTime, result.loadTimeTracker);
            return groupIds;
        }
    }

    public static int[] loadLocalGroupIds() {
        long currentTimeMillis = System.currentTimeMillis();
        int[] groupIds = YoudaoAdSdkDatabase.getInstance().splashAdDao().queryGroupIds(currentTimeMillis);
        return groupIds;
    }

    public static String requestValidGroups(YoudaoSplashAdParameters parameters, int[] localGroupIds) {
        NativeUrlGenerator urlGenerator = new NativeUrlGenerator(YoudaoSDK.getApplicationContext());
        urlGenerator.withAdUnitId(parameters.getPlacementId());
        // The locally stored ids travel with the request, so the server judges them.
        urlGenerator.withRequest(parameters.getRequestParametersWithGroupId(localGroupIds));
        String checkSplashUrl = urlGenerator.generateOriginalUrlString(YouDaoAd.getYouDaoOptions().getYoudaoAdServer().getKey(),"/gorgon/brand/valid.s");
        NetworkResponse response = HttpRequest.request(
                UrlUtils.getBaseUrl(checkSplashUrl),
                UrlUtils.getQuery(checkSplashUrl), ""
                , 700, 700, true
        );
        String validGroupsResponse = null;
        // Only a 200 reply with a non-zero content length is read; an unknown length of -1 still
        // passes.
        if (response != null && response.getStatusCode() == 200 && response.getContentLength() != 0) {
            validGroupsResponse = Utf8Utils.toUtf8String(response);
        }
        return validGroupsResponse;
    }

    public static SplashValidResult parseValidGroups(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject object = new JSONObject(str);
                // A missing status defaults to -1, which is rejected like any non-zero status.
                int status = object.optInt("status", -1);
                if (status == 0) {
                    List groupIds = new ArrayList();
                    // A missing array gives an empty list, not null, while a non-integer element
                    // throws and makes the whole reply rejected.
                    JSONArray array = object.optJSONArray("validGroupIds");
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            int groupId = array.getInt(i);
                            groupIds.add(groupId);
                        }
                    }
                    String tracker = object.optString("loadTimeTracker");
                    return new SplashValidResult(groupIds, tracker);
                }
            } catch (JSONException ignored) {
            }
        }
        return null;
    }

    public static void reportLoadTime(long startValidTime, String validTracker) {
        if (!TextUtils.isEmpty(validTracker)) {
            long endVaildTime = System.currentTimeMillis();
            long durationTime = endVaildTime - startValidTime;
            // For example, a start of 1000 ms and an end of 1350 ms append "350" under the
            // YouDaoNative.TIME parameter before the tracker fires.
            String finalTracker = HashUtils.appendParam(validTracker, YouDaoNative.TIME, String.valueOf(durationTime));
            TrackerReporter.reportTracker(finalTracker);
        }
    }
}
