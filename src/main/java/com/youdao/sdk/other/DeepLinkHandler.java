/*
 * Decides how an ad click URL is handled and launches other apps through Android intents.
 * handleClick is the entry point. Quick-app links are consumed and recorded as abnormal behavior.
 * Non-HTTP or market links are opened through openOtherApp when the SDK options allow it, and the
 * outcome is reported via DataTracker. Plain HTTP(S) links fall through with false so the caller
 * handles them. The remaining helpers classify URLs by scheme, host or .apk path.
 */
package com.youdao.sdk.other;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;

import com.youdao.sdk.common.YouDaoAd;
import com.youdao.sdk.nativeads.AbnormalBehaviorType;
import com.youdao.sdk.nativeads.NativeResponse;

import java.net.URI;

public abstract class DeepLinkHandler {

    public static boolean launchPackage(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }

        // Null when the package is not installed or has no launcher activity.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent == null) {
            return false;
        }

        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK,
        // otherwise Android throws AndroidRuntimeException.
        if (!(context instanceof Activity)) {
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        try {
            context.startActivity(launchIntent);
            return true;
        } catch (ActivityNotFoundException | SecurityException | AndroidRuntimeException e) {
            return false;
        }
    }

    public static boolean openUri(Context context, String uri, String packageName) {
        if (context == null || TextUtils.isEmpty(uri)) {
            return false;
        }
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.setData(Uri.parse(uri));
        // NEW_TASK is added unconditionally, so any Context can be used.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        //增加淘宝的判断
        if (uri.startsWith("tbopen")){
            // Because NEW_TASK is already set, CLEAR_TASK clears the target task before launching
            // for tbopen-scheme links.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        //for special apk
        if (!TextUtils.isEmpty(packageName)) {
            // This restricts resolution to that package; if no activity in it handles the URI,
            // startActivity throws and false is returned.
            i.setPackage(packageName);
        }

        try {
            // Any launch failure, including no matching activity, is turned into false.
            context.startActivity(i);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isStatusCode3(final String statusNum) {
        return "3".equals(statusNum);
    }

    public static boolean isApkUrl(String url) {
        // Passing "0" means the result depends only on whether the URL path ends in ".apk".
        return isApkLink(url, "0");
    }

    public static boolean isHttpUrl(String url) {
        if (url == null) {
            return false;
        }

        final String scheme = Uri.parse(url).getScheme();
        return "http".equals(scheme) || "https".equals(scheme);
    }

    public static boolean canResolveIntent(Context context, Intent intent) {
        try {
            // The NullPointerException case covers a null context.
            return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
        } catch (NullPointerException e) {
            return false;
        }
    }

    public static boolean openOtherApp(Context context, String url, String packageName) {
        // A null URL passes this check (it is neither market nor HTTP), but openUri rejects it as
        // empty.
        if (!isNonHttpOrMarket(url)) {
            return false;
        }

        if (!YouDaoAd.getYouDaoOptions().isSdkOpenOtherApkEnabled()) { //不允许打开其他应用，直接返回false
            return false;
        }

        return openUri(context, url, packageName);
    }

    public static boolean isNonHttpOrMarket(String url) {
        return isMarketUrl(url) || !isHttpUrl(url);
    }

    public static boolean isMarketUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        // A matching host is enough regardless of scheme, so https Play links count as market
        // links.
        if ("play.google.com".equals(host) || "market.android.com".equals(host)) {
            return true;
        }

        if ("market".equals(scheme)) {
            return true;
        }

        return false;
    }


    public static boolean isApkLink(String url, String md5On) {
        try {
            // md5On "1" returns true without examining the URL at all.
            if ("1".equals(md5On)) {
                return true;
            }

            final URI uri = new URI(url);
            final String path = uri.getPath();

            return !TextUtils.isEmpty(path) && path.endsWith(".apk");
        } catch (Exception e) {
        }

        return false;
    }

    public static boolean handleClick(Context context, String url, NativeResponse nativeResponse) {
        // Quick-app links count as handled without opening anything or sending a scheme report.
        if (isQuickAppUrl(nativeResponse, url)) {
            return true;
        }

        // A null response gives an empty package name, so the intent is not restricted to any
        // package.
        if (openOtherApp(context, url, nativeResponse == null ? "" : nativeResponse.getAdPackageName())) {
            DataTracker.reportSchemeResult(nativeResponse, true, url);
            return true;
        }

        // A non-HTTP URL that was not opened (failed or disabled) is reported as a failed scheme
        // open and still returns true. Only HTTP(S) URLs that were not opened return false.
        if (!isHttpUrl(url)) {
            DataTracker.reportSchemeResult(nativeResponse, false, url);
            return true;
        }
        return false;
    }

    public static boolean isQuickAppUrl(NativeResponse nativeResponse, String url) {
        // When the preference is off, quick-app URLs go through the normal click handling below.
        if (!AdPreferences.isQuickAppEnabled()) {
            return false;
        }
        if (url == null) {
            return false;
        }
        // These are plain substring checks, so a match anywhere in the URL, including its query,
        // counts.
        if (url.contains("hap://app") || url.contains("hapjs.org/app") || url.contains("quickapp")) {
            if (nativeResponse != null) {
                nativeResponse.recordAbnormalBehavior(AbnormalBehaviorType.QUICK_APP, url);
            }
            return true;
        }
        return false;
    }
}
