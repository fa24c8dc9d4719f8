/*
 * Fetches the SDK's remote configuration and applies it. pullConfig posts app and OS details as
 * JSON in the background, and a successful response goes through parseConfig. parseConfig writes
 * splash timing, shake, slide, twist and quick-app settings into AdPreferences. It also fills an
 * in-memory map from ad space ids, or the host package name, to app package names. getAppInstalled
 * later reads that map and reports which listed packages are installed, caching each check. Both
 * maps live in one shared instance, so getAppInstalled returns "" until a config with the needed
 * list has been parsed.
 */
package com.youdao.sdk.nativeads;

import android.text.TextUtils;

import com.youdao.sdk.common.YouDaoAd;
import com.youdao.sdk.common.YoudaoSDK;
import com.youdao.sdk.common.logging.YouDaoLog;
import com.youdao.sdk.other.AdPreferences;
import com.youdao.sdk.other.AsyncTaskExecutor;
import com.youdao.sdk.other.ClientMetadata;
import com.youdao.sdk.other.HashUtils;
import com.youdao.sdk.other.HttpRequest;
import com.youdao.sdk.other.NetworkResponse;
import com.youdao.sdk.other.Utf8Utils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigurationFromServerMgr {

    private static final String DATA = "data";
    private static final String CONFIG = "config";
    private static final String NEED_APP_INSTALLED_INFO = "needAppInstalledInfo";
    private static final String APP_SPLASH_AD_TIMEOUT = "appSplashAdTimeout";
    private static final String SPLASH_AD_SHAKE_ANGLE = "splashAdShakeAngle";
    private static final String SPLASH_AD_SHAKE_SPEED = "splashAdShakeSpeed";
    private static final String SPLASH_AD_SLIDE_ANGLE = "splashAdSlideAngle";
    private static final String HOT_START_TIME = "hotStartTime";
    private static final String SPLASH_V2_TIMEOUT = "splashV2Timeout";
    private static final String TRACK_QUICK_APP = "trackQuickApp";
    /**
     * Filled only by parseInstalledInfo. Ids from earlier pulls stay unless a later config repeats
     * them, which replaces their set.
     */
    private final Map<String, Set<String>> mIdToAppMap; // adId -- appPkName list 映射
    /**
     * Once a package is checked, its result is reused for the life of the instance, so later
     * installs or uninstalls are not seen.
     */
    private final Map<String, Boolean> mAppToIsInstalledMap; // app 安装信息缓存

    /**
     * The list stored under the host app's own package name is the fallback for ad spaces without
     * a list of their own.
     */
    private Set<String> getGlobalAppList() {
        return mIdToAppMap.get(ClientMetadata.getInstance(YoudaoSDK.getApplicationContext()).getPackageName());
    }

    private ConfigurationFromServerMgr() {
        mIdToAppMap = new HashMap<>();
        mAppToIsInstalledMap = new HashMap<>();
    }

    /**
     * The instance is created when this holder class is first used, which the JVM does once and
     * thread-safely.
     */
    public abstract static class InstanceHolder {
        public static final ConfigurationFromServerMgr instance = new ConfigurationFromServerMgr();

        public static ConfigurationFromServerMgr get() {
            return instance;
        }
    }

    public static ConfigurationFromServerMgr getInstance() {
        return InstanceHolder.get();
    }

    /**
     * The first query for a package calls HashUtils.isAppInstalled and stores true or false; later
     * queries return the stored value without checking again.
     */
    private boolean isAppInstallAndUpdateCache(String appName) {
        if (mAppToIsInstalledMap.containsKey(appName)) {
            return Boolean.TRUE.equals(mAppToIsInstalledMap.get(appName));
        }
        boolean isAppInstalled = HashUtils.isAppInstalled(appName, YoudaoSDK.getApplicationContext());
        mAppToIsInstalledMap.put(appName, isAppInstalled);
        return isAppInstalled;
    }

    /**
     * Requires data and data.config to be JSON objects; if either is missing or the text is not
     * JSON, nothing is applied and the error is logged. Once config is found, every helper runs in
     * turn. Each setting missing from it is written with its default, replacing any value stored
     * before.
     */
    private void parseConfig(String content) {
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject json = new JSONObject(content);
                JSONObject dataJson = json.getJSONObject(DATA);
                JSONObject configJson = dataJson.getJSONObject(CONFIG);
                parseInstalledInfo(configJson);
                parseSplashAdTimeout(configJson);
                parseSplashAdShakeAngle(configJson);
                parseSplashAdShakeSpeed(configJson);
                parseSplashAdSlideAngle(configJson);
                parseHotStartTime(configJson);
                parseSplashV2Timeout(configJson);
                parseTrackQuickApp(configJson);
                parseMixSplashAdSlideAngle(configJson);
                parseMixSplashAdTwistAngle(configJson);
            } catch (JSONException e) {
                YouDaoLog.e(e.getMessage());
            }
        }
    }

    private void parseHotStartTime(JSONObject configJson) {
        // 60 is used when the key is absent or not a number.
        int hotStartTime = configJson.optInt(HOT_START_TIME, 60);
        AdPreferences.setHotStartTime(hotStartTime);
    }

    /*
    {
        "spaceIdA": [pkgNameA, pkgNameB],
        "spaceIdB": [pkgNameB, pkgNameC],
        "com.package.name" : [pkgNameA, pkgNameB. ...]
    }
     */
    private void parseInstalledInfo(JSONObject configJson) {
        // Its own catch means a missing or malformed needAppInstalledInfo skips only this part,
        // not the settings parsed after it. An id whose value is not an array gets an empty set,
        // which getAppInstalled treats like a missing one.
        try {
            JSONObject installedInfoJson = configJson.getJSONObject(NEED_APP_INSTALLED_INFO);
            Iterator<String> keys = installedInfoJson.keys();
            while (keys.hasNext()) {
                String id = keys.next();
                JSONArray appList = installedInfoJson.optJSONArray(id);
                Set<String> appSet = new HashSet<>();
                if (appList != null) {
                    for (int i = 0; i < appList.length(); i++) {
                        String appName = appList.optString(i);
                        appSet.add(appName);
                    }
                }
                mIdToAppMap.put(id, appSet);
            }
        } catch (JSONException e) {
            YouDaoLog.e(e.getMessage());
        }
    }

    private void parseSplashAdTimeout(JSONObject configJson) {
        long timeout = configJson.optLong(APP_SPLASH_AD_TIMEOUT, 0);
        AdPreferences.setSplashAdTimeout(timeout);
    }

    private void parseSplashAdShakeAngle(JSONObject configJson) {
        int shakeAngle = configJson.optInt(SPLASH_AD_SHAKE_ANGLE, 0);
        AdPreferences.setSplashAdShakeAngle(shakeAngle);
    }

    private void parseSplashAdShakeSpeed(JSONObject configJson) {
        int shakeSpeed = configJson.optInt(SPLASH_AD_SHAKE_SPEED, 0);
        AdPreferences.setSplashAdShakeSpeed(shakeSpeed);
    }

    private void parseSplashAdSlideAngle(JSONObject configJson) {
        // The fallback comes from the SDK options. The result is clamped to 0..360, so 400 becomes
        // 360 and -5 becomes 0.
        int slideAngle = configJson.optInt(SPLASH_AD_SLIDE_ANGLE, YouDaoAd.getYouDaoOptions().getDefaultSplashAdSlideAngle());
        if (slideAngle < 0) {
            slideAngle = 0;
        }
        if (slideAngle > 360) {
            slideAngle = 360;
        }
        AdPreferences.setSplashAdSlideAngle(slideAngle);
    }

    private void parseMixSplashAdTwistAngle(JSONObject configJson) {
        int twistAngle = configJson.optInt("mixSplashAdTwistAngle", 0);
        AdPreferences.setMixSplashAdTwistAngle(twistAngle);
    }

    private void parseMixSplashAdSlideAngle(JSONObject configJson) {
        // Uses the same default and the same 0..360 clamp as the splash slide angle.
        int mixSplashAdSlideAngle = configJson.optInt("mixSplashAdSlideAngle", YouDaoAd.getYouDaoOptions().getDefaultSplashAdSlideAngle());
        if (mixSplashAdSlideAngle < 0) {
            mixSplashAdSlideAngle = 0;
        }
        if (mixSplashAdSlideAngle > 360) {
            mixSplashAdSlideAngle = 360;
        }
        AdPreferences.setMixSplashAdSlideAngle(mixSplashAdSlideAngle);
    }

    private void parseSplashV2Timeout(JSONObject configJson) {
        // 1100 is used when the key is absent.
        int timeout = configJson.optInt(SPLASH_V2_TIMEOUT, 1100);
        AdPreferences.setSplashV2Timeout(timeout);
    }

    private void parseTrackQuickApp(JSONObject configJson) {
        boolean trackQuickApp = configJson.optBoolean(TRACK_QUICK_APP, false);
        AdPreferences.setTrackQuickApp(trackQuickApp);
    }

    /**
     * 获取当前设备安装了指定 广告位dId 要求的 包名 的application包名集合.
     */
    public String getAppInstalled(String id) {
        // An id with no entry or an empty set falls back to the host package's list. Example: if
        // id X maps to [a, b] and only b is installed, the result is ["b"]; with nothing
        // installed, or no list at all, it is "". HashSet order is unspecified, so the array order
        // is not fixed.
        Set<String> appSet = mIdToAppMap.get(id);
        if (appSet == null || appSet.isEmpty()) {
            appSet = getGlobalAppList();
        }
        JSONArray jsonArray = new JSONArray();
        if (appSet != null) {
            for (String appName : appSet) {
                if (isAppInstallAndUpdateCache(appName)) {
                    jsonArray.put(appName);
                }
            }
        }
        if (jsonArray.length() > 0) {
            return jsonArray.toString();
        }
        return "";
    }

    public void pullConfig() {
        // The request body is a JSON object of package name, app version, OS version, SDK version
        // and the fixed os value android.
        ClientMetadata clientMetadata = ClientMetadata.getInstance(YoudaoSDK.getApplicationContext());
        Map<String, String> params = new HashMap<>();
        params.put("pkn", clientMetadata.getPackageName());
        params.put("av", clientMetadata.getAppVersion());
        params.put("osv", clientMetadata.getOsVersionRelease());
        params.put("nsv", clientMetadata.getSdkVersion());
        params.put("os", "android");
        JSONObject json = new JSONObject(params);
        try {
            HttpRequest httpRequest = new HttpRequest(new HttpRequest.ResponseCallback() {
                @Override
                public void onResponse(String url, NetworkResponse response) {
                    // Parses only on HTTP 200 with a content length other than 0. Other responses
                    // leave the previous configuration in place.
                    if (response != null && response.getStatusCode() == HttpURLConnection.HTTP_OK && response.getContentLength() != 0L) {
                        String configFromServer = Utf8Utils.toUtf8String(response);
                        parseConfig(configFromServer);
                    }
                }
            }, "application/json");

            // Runs asynchronously, so pullConfig returns before any configuration is applied.
            // Failures building the URL or starting the task are only logged.
            AsyncTaskExecutor.executeTask(httpRequest, new URL("https://ad-sdk-config.example/config"), json.toString());
        } catch (Exception e) {
            YouDaoLog.e("failed to pullConfig");
        }
    }
}
