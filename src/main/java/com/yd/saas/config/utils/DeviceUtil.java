/*
 * Keeps process-wide static settings and the application context, and builds the app and device
 * JSON objects sent with requests. Callers set the public flags before a request. getDeviceInfo
 * reads the isCanUse flags to decide which device ids go out, and adds imei or mac only when the
 * matching isGet flag and value have also been set. The context arrives through init, which
 * ConfigLib calls with the application context where one exists. Until then, helpers that need it
 * fall back to zero, empty or default values, or catch the failure and log it.
 */
package com.yd.saas.config.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import timber.log.Timber;

/**
 * What the ad layer knows of this app and device: the init settings (ids, channels, which device
 * ids may be read, which networks to start) and the device facts sent with each request.
 */
public class DeviceUtil {
    public static String appId = "";
    public static String channelId = "";
    public static String subChannel = "";
    public static Map<String, Object> customMap = new HashMap<>();

    public static boolean isCanUseAndroid = true;
    public static boolean isCanUseIMEI = true;
    public static boolean isCanUseMac = true;
    public static boolean isCanUseIMSI = true;
    public static boolean isCanUseLocation = true;

    public static boolean isInitializeGDT = true;
    public static boolean isInitializeKS = true;
    public static boolean isInitializeBD = true;
    public static boolean isInitializeCSJ = true;
    public static boolean isInitializeQTT = true;

    public static boolean personalizedState = true;

    public static String deviceImei = "";
    public static String deviceAndroidID = "";
    public static String deviceMac = "";
    /**
     * These mark that a value has been read. Imei and mac are sent only when their flag is set,
     * while the Android id is read and flagged lazily in getDeviceInfo.
     */
    public static boolean isGetImei;
    public static boolean isGetAndroidID;
    public static boolean isGetMac;

    /**
     * Static, so it lives as long as the process; ConfigLib hands it the application context
     * rather than an activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }

    /**
     * "0" without a connection, "1" on Wi-Fi, "2" on any other network.
     */
    public static String getNetworkType() {
        // Before init the context is null, so the NullPointerException lands in the catch and
        // reports "0", the same result as having no connection.
        try {
            ConnectivityManager cm = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "0";
            }
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "1" : "2";
        } catch (Exception e) {
            Timber.e(e);
            return "0";
        }
    }

    public static String getReqID(String key) {
        // Each call gives a new random UUID with its four dashes removed, 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static JSONObject getAppInfo() {
        JSONObject app = new JSONObject();
        try {
            app.putOpt("app_id", appId);
            app.putOpt("channel", channelId);
            app.putOpt("sub_channel", subChannel);
            // Without a context only the three ids go in; the bundle, name and version all need
            // the package manager.
            if (sContext != null) {
                app.putOpt("bundle", sContext.getPackageName());
                app.putOpt("name", getAppName());
                PackageInfo info = sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0);
                app.putOpt("version", info.versionName);
            }
        } catch (Exception e) {
            Timber.e(e);
        }
        return app;
    }

    @SuppressLint("HardwareIds")
    public static JSONObject getDeviceInfo() {
        JSONObject device = new JSONObject();
        try {
            device.putOpt("os", "android");
            device.putOpt("osv", Build.VERSION.RELEASE);
            device.putOpt("make", Build.MANUFACTURER);
            device.putOpt("model", Build.MODEL);
            device.putOpt("ua", getUserAgent());
            device.putOpt("language", getSysLanguage());
            device.putOpt("connection_type", getNetworkType());
            device.putOpt("w", getMobileWidth());
            device.putOpt("h", getMobileHeight());
            device.putOpt("oaid", OaidUtils.getOaid());
            if (isCanUseIMEI && isGetImei) {
                device.putOpt("imei", deviceImei);
            }
            if (isCanUseAndroid) {
                // Read from secure settings on the first call only and kept in the static field
                // for later calls. If the read gives null, putOpt leaves the key out.
                if (!isGetAndroidID && sContext != null) {
                    deviceAndroidID = Settings.Secure.getString(sContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                    isGetAndroidID = true;
                }
                device.putOpt("android_id", deviceAndroidID);
            }
            if (isCanUseMac && isGetMac) {
                device.putOpt("mac", deviceMac);
            }
        } catch (Exception e) {
            Timber.e(e);
        }
        return device;
    }

    public static String getUserAgent() {
        // Uses the http.agent system property; when it is missing the result is "Android" followed
        // by the release string.
        String ua = System.getProperty("http.agent");
        return ua != null ? ua : "Android " + Build.VERSION.RELEASE;
    }

    public static String getAppName() {
        try {
            PackageManager pm = sContext.getPackageManager();
            return String.valueOf(sContext.getApplicationInfo().loadLabel(pm));
        } catch (Exception e) {
            Timber.e(e);
            return "";
        }
    }

    public static long getBootTime() {
        // Milliseconds since boot, counting deep sleep.
        return SystemClock.elapsedRealtime();
    }

    public static int getMobileWidth() {
        return sContext == null ? 0 : sContext.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getMobileHeight() {
        return sContext == null ? 0 : sContext.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(float dp) {
        float density = sContext == null ? 1f : sContext.getResources().getDisplayMetrics().density;
        // Adds 0.5 to round to the nearest pixel: 10 dp at density 2.75 is 27.5, plus 0.5 gives 28
        // px. Before init the density is taken as 1.
        return (int) (dp * density + 0.5f);
    }

    public static int px2dip(float px) {
        float density = sContext == null ? 1f : sContext.getResources().getDisplayMetrics().density;
        // Same rounding the other way: 28 px at density 2.75 is about 10.18 dp, plus 0.5 truncates
        // to 10.
        return (int) (px / density + 0.5f);
    }

    /**
     * Every view below the given one, depth first.
     */
    public static ArrayList<View> getAllChildren(View view) {
        ArrayList<View> children = new ArrayList<>();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                children.add(child);
                // Each child comes before its own descendants, so a group holding A (with child
                // A1) and B yields A, A1, B. A view that is not a group gives an empty list.
                children.addAll(getAllChildren(child));
            }
        }
        return children;
    }

    public static Bitmap bitmapToRoundCorner(Bitmap bitmap, int radius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The rounded rectangle is the mask, drawn first with anti-aliasing. SRC_IN then keeps the
        // bitmap's pixels only where the mask is painted, leaving the corners transparent. The
        // radius is in pixels.
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    public static boolean deviceCanHandleIntent(Intent intent) {
        try {
            // True only when at least one activity resolves the intent; a missing context or a
            // failing query gives false.
            return sContext != null && !sContext.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
        } catch (Exception e) {
            Timber.e(e);
            return false;
        }
    }

    public static String getSysLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
