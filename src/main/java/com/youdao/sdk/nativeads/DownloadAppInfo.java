/*
 * Parses a JSON string describing a downloadable app into permission, privacy-policy, developer,
 * title, icon, version and description-URL fields. It also reports whether the five required ones
 * are present.
 */
package com.youdao.sdk.nativeads;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadAppInfo {
    private String appPermission;
    private String privacyPolicy;
    private String developerName;
    private String appTitle;
    private String appIcon;
    private String appVersion;
    private String appDescUrl;

    /**
     * Text that is not a JSON object, or null, leaves every field null, which makes isInvalid
     * return true.
     */
    public DownloadAppInfo(String jsonInfo) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonInfo);
        } catch (Exception e) {
            //ignore
        }
        if (null == jsonObject) {
            return;
        }
        appPermission = parseString(jsonObject, "appPermission");
        privacyPolicy = parseString(jsonObject, "privacyPolicy");
        developerName = parseString(jsonObject, "developerName");
        appTitle = parseString(jsonObject, "appTitle");
        // The icon is read from the key appIconImage.
        appIcon = parseString(jsonObject, "appIconImage");
        appVersion = parseString(jsonObject, "appVersion");
        appDescUrl = parseString(jsonObject, "appDescUrl");
    }

    /**
     * Returns null when the key is missing, so any absent field reads as null.
     */
    private String parseString(JSONObject jsonObject, String name) {
        try {
            return jsonObject.getString(name);
        } catch (JSONException e) {
            // Ignore
        }
        return null;
    }

    public String getAppDescUrl() {
        return appDescUrl;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public String getAppPermission() {
        return appPermission;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDeveloperName() {
        return developerName;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    /**
     * True when permission, privacy policy, developer, title or icon is null or empty; version and
     * description URL may be missing.
     */
    public boolean isInvalid() {
        return TextUtils.isEmpty(appPermission)
                || TextUtils.isEmpty(privacyPolicy)
                || TextUtils.isEmpty(developerName)
                || TextUtils.isEmpty(appTitle)
                || TextUtils.isEmpty(appIcon);
    }
}
