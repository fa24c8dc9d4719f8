/*
 * Holds process-wide static state for setting up the ad SDK: the app id and the download network
 * type, each cached in SPUtil under "tId" and "tDNType". init merges the given id with the cached
 * one and then picks one path. It sets isInit without touching the SDK when
 * DeviceUtil.isInitializeCSJ is false, returns false when the id changed from an earlier non-empty
 * value or is empty, or runs doInit, which calls TTAdSdk.init and start and then pushes
 * personalization data. get returns the SDK manager only after isInit is set. buildConfig also
 * installs a controller that allows device data only when the matching DeviceUtil flags allow it.
 */
package com.yd.saas.tt;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.LocationProvider;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.config.utils.SPUtil;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 保存TTAdManager的初始化状态，在需要初始化sdk的时候调用
 */
public class TTAdManagerHolder {

    /**
     * Current app id; starts empty and is filled from the cache on the first init call.
     */
    private static String tAppId = "";
    /**
     * Null means not yet read from the cache; both download-type methods load it lazily.
     */
    private static String tDNType;
    /**
     * Marker passed by the two-argument init meaning keep the stored download network type as it
     * is.
     */
    private final static String NODOWNLOADNETWORKTYPE = "NODOWNLOADNETWORKTYPE";
    private static boolean isInit = false;
    /**
     * Set when the id switches away from an earlier non-empty id; nothing in this class sets it
     * back to false.
     */
    private static boolean isChange = false;
    public static boolean debug;
    /**
     * Starts at 1; updateData sets it to 0 when personalization is off, and nothing here sets it
     * back to 1.
     */
    private static int personalTypeValue = 1;

    public static TTAdManagerHolder newInstance() {
        return new TTAdManagerHolder();
    }

    /**
     * Returns null until some init call has set isInit, so callers must check the result.
     */
    public static TTAdManager get() {
        if (!isInit) {
            return null;
        }
        return TTAdSdk.getAdManager();
    }

    public boolean init(Context context, String tAppId) {
        return init(context, tAppId, NODOWNLOADNETWORKTYPE);
    }

    public boolean init(Context context, String tAppId, String tDNType) {
        Timber.d("init appId: %s, downloadType: %s", tAppId, tDNType);
        setDownloadNetworkType(tDNType);
        // Only the first call reads the cached id; after that the static value is used.
        if (TextUtils.isEmpty(TTAdManagerHolder.tAppId)) {
            TTAdManagerHolder.tAppId = SPUtil.getInstance().getString("tId", "");
            Timber.d("cacheId: %s", TTAdManagerHolder.tAppId);
        }
        // Example: cached id "A", call with "B": "B" is stored, isChange becomes true, and init
        // returns false below. With an empty cache and "A", isChange stays false and
        // initialization goes ahead.
        if (!TextUtils.isEmpty(tAppId) && !TextUtils.equals(tAppId, TTAdManagerHolder.tAppId)) {
            SPUtil.getInstance().putString("tId", tAppId);
            isChange = !TextUtils.isEmpty(TTAdManagerHolder.tAppId);
            TTAdManagerHolder.tAppId = tAppId;
        }
        // When this DeviceUtil flag is false, init reports success and sets isInit without calling
        // TTAdSdk, so get then hands out TTAdSdk.getAdManager().
        if (!DeviceUtil.isInitializeCSJ) {
            if (!TextUtils.isEmpty(tAppId)) {
                SPUtil.getInstance().putString("tId", tAppId);
            }
            isInit = true;
            Timber.d("isInitializeGDT:%s", DeviceUtil.isInitializeCSJ);
            return true;
        }
        // A changed or empty id makes init return false, and callers treat the SDK as not
        // initialized.
        if (isChange || TextUtils.isEmpty(TTAdManagerHolder.tAppId)) {
            if (isChange) {
                Timber.d("tAppId is change: %s", TTAdManagerHolder.tAppId);
            } else {
                Timber.d("tAppId is empty: %s", TTAdManagerHolder.tAppId);
            }
            return false;
        }
        // Once initialized, later calls return true without running doInit again.
        if (isInit) {
            Timber.d("inited");
            return true;
        }
        Timber.d("init start");
        return doInit(context, TTAdManagerHolder.tAppId);

    }

    private boolean doInit(Context context, String appId) {
        try {
            // On the first run it initializes and starts the SDK (the start callback only logs),
            // applies personalization data, stores the id and sets isInit. Any exception clears
            // isInit, so the method returns false.
            if (!isInit) {
                TTAdSdk.init(context, buildConfig(appId));
                TTAdSdk.start(new TTAdSdk.Callback() {
                    @Override
                    public void success() {
                        Timber.d("TTAdSdk start success");
                    }

                    @Override
                    public void fail(int code, String msg) {
                        Timber.d("");
                    }
                });
                updateData();
                SPUtil.getInstance().putString("tId", appId);
                isInit = true;
                Timber.d("init finish, appId: %s", appId);
            } else {
                updateData();
            }
        } catch (Exception e) {
            isInit = false;
            Timber.e(e);
        }
        return isInit;
    }

    private void updateData() {
        // Personalization is reported as 0 when DeviceUtil.personalizedState is false, otherwise
        // as the current value.
        if (!DeviceUtil.personalizedState) {
            personalTypeValue = 0;
        }
        TTAdSdk.updateAdConfig(new TTAdConfig.Builder()
                .data(getData(personalTypeValue))
                .build());

    }

    /**
     * Builds a one-element JSON array; for value 0 it is
     * [{"name":"personal_ads_type","value":"0"}]. On a JSON exception it logs the error and
     * returns an empty string.
     */
    private String getData(int personalTypeValue) {
        try {
            JSONArray data = new JSONArray();
            JSONObject obj_data1 = new JSONObject();//1.创建JSONObject对象
            obj_data1.put("name", "personal_ads_type");//添加一个String类型值
            obj_data1.put("value", String.valueOf(personalTypeValue));
            data.put(obj_data1);
            return data.toString();
        } catch (Exception e) {
            Timber.e(e);
        }
        return "";
    }

    private TTAdConfig buildConfig(String appId) {
        // The download network types and the custom controller below decide which network states
        // allow direct download and which device data the SDK may read.
        return new TTAdConfig.Builder()
                .appId(appId)
                .appName(DeviceUtil.getAppName())
                .titleBarTheme(1)
                .allowShowNotify(true)
                .debug(debug)
                // 允许直接下载的网络状态集合
                .directDownloadNetworkType(getDownloadNetworkType())
                .customController(new TTCustomController() {
                    @Override
                    public boolean alist() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseLocation() {
                        // Location is refused outright unless DeviceUtil allows it; otherwise the
                        // controller's default answer applies.
                        if (!DeviceUtil.isCanUseLocation) {
                            return false;
                        }
                        return super.isCanUseLocation();
                    }

                    @Override
                    public LocationProvider getTTLocation() {
                        return super.getTTLocation();
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        // Phone state needs all three DeviceUtil flags; any one of them false
                        // refuses it.
                        if (!DeviceUtil.isCanUseAndroid || !DeviceUtil.isCanUseIMEI
                                || !DeviceUtil.isCanUseIMSI) {
                            return false;
                        }
                        return super.isCanUsePhoneState();
                    }

                    @Override
                    public String getDevImei() {
                        return super.getDevImei();
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        // Wi-Fi state follows DeviceUtil.isCanUseMac in the same way.
                        if (!DeviceUtil.isCanUseMac) {
                            return false;
                        }
                        return super.isCanUseWifiState();
                    }

                    @Override
                    public String getMacAddress() {
                        return super.getMacAddress();
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return super.isCanUseWriteExternal();
                    }

                    @Override
                    public String getDevOaid() {
                        return super.getDevOaid();
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        // Android ID is always refused, whatever the DeviceUtil flags say.
                        return false;
                    }
                })
                .build();
    }

    private void setDownloadNetworkType(String tDNType) {
        // A null argument is treated as an empty string, so it clears the stored type. The marker
        // value leaves both the field and the cache untouched, and any other value is written only
        // when it differs from the stored one.
        if (tDNType == null) {
            tDNType = "";
        }
        if (!TextUtils.equals(NODOWNLOADNETWORKTYPE, tDNType)) {
            if (TTAdManagerHolder.tDNType == null) {
                TTAdManagerHolder.tDNType = SPUtil.getInstance().getString("tDNType", "");
            }
            if (!TextUtils.equals(tDNType, TTAdManagerHolder.tDNType)) {
                TTAdManagerHolder.tDNType = tDNType;
                SPUtil.getInstance().putString("tDNType", TTAdManagerHolder.tDNType);
            }
        }
    }


    //允许直接下载的网络状态集合
    private int[] getDownloadNetworkType() {
        // Loads the cached type on first use if init has not already set it.
        if (tDNType == null) {
            tDNType = SPUtil.getInstance().getString("tDNType", "");
        }
        Set<String> downloadNetworkType = new HashSet<>();
        if (!TextUtils.isEmpty(tDNType)) {
            // Collects each single digit that is directly followed by ';'. For "4;1;" that gives
            // {"4","1"}, in HashSet order rather than input order. For "14;" only "4" is taken,
            // and a final digit with no ';' after it is skipped.
            Matcher matcher = Pattern.compile("\\d(?=;)").matcher(tDNType);
            while (matcher.find()) {
                downloadNetworkType.add(matcher.group());
            }
            if (!downloadNetworkType.isEmpty()) {
                int[] typeValue = new int[downloadNetworkType.size()];
                int index = 0;
                for (String s : downloadNetworkType) {
                    int value = Integer.parseInt(s);
                    // A collected 0 makes the whole method return null instead of an array.
                    if (value == 0) return null;
                    if (index < downloadNetworkType.size()) {
                        typeValue[index] = value;
                    }
                    index++;
                }
                return typeValue;
            }
        }
        // An empty type string or one with no matches gives an empty array.
        return new int[0];
    }
}
