/*
 * Gathers device, app, network, storage and display details into one process-wide instance handed
 * out by getInstance. The constructor fills the device, time zone and marker groups only when the
 * matching option is enabled. It then derives auid and, from it, udid, and reads memory, storage
 * and display values. It ends with refresh, which stamps lastRegisterTime and registers the
 * battery helper on a background thread; later getInstance calls re-run refresh once ten seconds
 * have passed. equals, hashCode and toString cover nearly every field and all go through getImei,
 * so they may read the device id and persist it.
 */
package com.youdao.sdk.other;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.youdao.sdk.common.YouDaoAd;
import com.youdao.sdk.common.logging.YouDaoLog;
import com.zaldenix.sdk.other.BatteryHelper;

import java.util.Arrays;
import java.util.Objects;

public class ClientMetadata {
    
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully constructed object
     * to other threads.
     */
    public static volatile ClientMetadata instance;
    public final String packageName;
    public final String appVersion;
    public final String sdkVersion;
    public final String osVersionSdk;
    public final Context context;
    public final ConnectivityManager connectivityManager;
    public String imei; 
    public String deviceManufacturer ; 
    public String deviceModel ;
    public String deviceProduct ;
    public String osVersionRelease ;
    public String deviceType ; 
    public String timeZone ; 
    public String bootMark ;
    public String updateMark ; 
    public String hwAgVersionCode ; 
    public String hwHmsVersionCode ;
    public String auid;
    public String udid;
    public String networkOperator;
    public String networkOperatorName;
    public String isoCountryCode;
    public String[] ram;
    public String[] rom;
    public String[] sdCard;
    public BatteryHelper batteryHelper;
    public Long lastRegisterTime;
    public Float density;
    public int densityDpi;
    public int screenWidth;
    public int screenHeight;
    

    public ClientMetadata(Context context) {
        // Keeps only the application context, so the cached instance does not hold on to an
        // activity passed in; display metrics below still use the caller's context.
        this.context = context.getApplicationContext();
        connectivityManager = (ConnectivityManager) this.context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // When disabled, these device fields stay null; deviceType becomes "1" or "0" from
        // NetworkUtil2.checkDeviceType.
        if (YouDaoAd.getYouDaoOptions().isDeviceParamsEnabled()){
            deviceManufacturer =  Build.MANUFACTURER ;
            deviceModel  = Build.MODEL ;
            deviceProduct =  Build.PRODUCT ;
            osVersionRelease =  Build.VERSION.RELEASE ;
            deviceType = String.valueOf( NetworkUtil2.checkDeviceType(context)?1:0) ;
        }

        if (YouDaoAd.getYouDaoOptions().isTimeZoneParamsEnabled()){
            timeZone = ConfigUtils.getTimeZone();
        }

        // bootMark and updateMark likewise stay null unless their option is enabled.
        if (YouDaoAd.getYouDaoOptions().isAntiCheatingParamsEnabled()){
            bootMark = NetworkUtil2.getBootMark();
            updateMark =  NetworkUtil2.getUpdateMark();
        }

        // Fields from here on are set regardless of options; the final ones must be assigned
        // exactly once in this constructor.
        osVersionSdk = String.valueOf(Build.VERSION.SDK_INT);
        // sdkVersion is a fixed string, not read from the build or the package.
        sdkVersion = "4.4.2";
        appVersion = readVersionName(this.context);
        packageName = readPackageName(this.context);

        TelephonyManager telephonyManager = (TelephonyManager) this.context
                .getSystemService(Context.TELEPHONY_SERVICE);

        networkOperator = telephonyManager.getNetworkOperator();
        // On a CDMA phone with a ready SIM, the SIM operator replaces the network operator value
        // read just above.
        if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA &&
                telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
            networkOperator = telephonyManager.getSimOperator();
        }

        // Get ISO country code
        isoCountryCode = telephonyManager.getNetworkCountryIso();

        // Get network operator name
        try {
            // A SecurityException here leaves the operator name null rather than failing
            // construction.
            networkOperatorName = telephonyManager.getNetworkOperatorName();
        } catch (SecurityException e) {
            networkOperatorName = null;
        }
        // auid must be read first because buildUdid hashes it when no advertising id is available.
        auid = getAndroidId2();
        udid = buildUdid(this.context, auid);
        // Starts from the value saved in AdPreferences; getImei reads the device and saves the
        // result later when this is empty.
        imei = AdPreferences.getImei();
        // One try covers all four reads, so an exception in one leaves that field and every later
        // one in the group null; for example, a failing storage query leaves rom, sdCard and
        // batteryHelper null, and refresh's background registration then just throws inside its
        // own catch.
        try {
            ram = SystemInfoUtils.getMemoryInfo(this.context);
            rom = SystemInfoUtils.getDataStorageInfo(this.context);
            sdCard =  SystemInfoUtils.getExternalStorageInfo(this.context);
            batteryHelper   = new BatteryHelper();
        }catch (Exception e){
            YouDaoLog.d("Failed to fetch memory / battery or sensor info." ,e );
        }

        // Passes the original context, not the stored application context, so the Activity branch
        // in initDisplayMetrics can apply.
        initDisplayMetrics(context);
        hwAgVersionCode = getHuaweiAppMarketVersion(context);
        hwHmsVersionCode = getHwIdVersion(context);
        // Must run last: it sets lastRegisterTime, which isExpired unboxes, and its thread needs
        // batteryHelper already assigned.
        refresh();
    }


    /**
     * Density and dpi always come from resources; the pixel size comes from the display's real
     * size when the context is an Activity, and from the resource metrics for any other context.
     */
    public final void initDisplayMetrics(Context context) {
        DisplayMetrics widthDisplayMetrics = context.getResources().getDisplayMetrics();
        density = widthDisplayMetrics.density;
        densityDpi = widthDisplayMetrics.densityDpi ;
        if (!(context instanceof Activity)) {
            screenWidth = widthDisplayMetrics.widthPixels;
            screenHeight = widthDisplayMetrics.heightPixels;
            return;
        }
        Activity activity = (Activity) context;
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(point);
        screenWidth = point.x;
        screenHeight = point.y;
    }

    /**
     * Prefers the advertising id, giving "ifa:" plus that id; when it is null the result is "sha:"
     * plus HashUtils.sha of auid, or just "sha:" when auid is null. The lookup uses the context
     * parameter, not the field.
     */
    public final String buildUdid(Context context, String auid) {
        String id = null;
        String idState =  AdvertisingUtils.getAdvertisingId(context);
        if ( idState != null ){

            id=  "ifa:"+idState ;
            return id ;
        }
        id =  "sha:"+(auid == null ? "" : HashUtils.sha(auid));
        return id ;
    }


    /**
     * When the options allow it, reads ANDROID_ID from secure settings and turns any exception
     * into an empty string; otherwise returns whatever the options hold, which may be null.
     */
    public final String getAndroidId2() {

        String androidId = "";
        if  ( YouDaoAd.getYouDaoOptions().isCanObtainAndroidId()){
            try {
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                androidId = "";
            }

        }else {
            androidId = YouDaoAd.getYouDaoOptions().getAndroidId() ;
        }

        return androidId;

    }

    /**
     * A missing ACCESS_NETWORK_STATE permission and the absence of an active network both map
     * through the same -1 input to NetworkType.fromAndroidNetworkType.
     */
    public NetworkType getNetworkType() {

        if(context.checkCallingOrSelfPermission(
                "android.permission.ACCESS_NETWORK_STATE" )
                != PackageManager.PERMISSION_GRANTED){
            return NetworkType.fromAndroidNetworkType(-1);
        }

        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        int androidNetworkType = activeNetwork == null ? -1 : activeNetwork.getType();
        return NetworkType.fromAndroidNetworkType(androidNetworkType);
    }

    /**
     * Without the permission it returns -1 directly; otherwise the subtype comes from
     * NetworkType.getAndroidNetworkSubType, which receives networkInfo even when it is null.
     */
    public int getNetworkSubType() {
        if(context.checkCallingOrSelfPermission(
                "android.permission.ACCESS_NETWORK_STATE" )
                != PackageManager.PERMISSION_GRANTED){
            return -1;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        int androidNetworkType = networkInfo == null ? -1 : networkInfo.getType();
        NetworkType networkType = NetworkType.fromAndroidNetworkType(androidNetworkType);
        return NetworkType.getAndroidNetworkSubType(networkType,networkInfo);
    }

    /**
     * True once 10 * 1000 ms, ten seconds, have passed since the last refresh; for example,
     * stamped at 1,000,000 ms and checked at 1,010,000 ms it returns true. It unboxes
     * lastRegisterTime, so refresh must have run first.
     */
    public final boolean isExpired(){
        return (System.currentTimeMillis() - lastRegisterTime) >= 10 * 1000;
    }

    /**
     * The timestamp is updated before the thread starts, so calls within the next ten seconds skip
     * another refresh even if registration has not finished; any exception from registration,
     * including one from a null batteryHelper, is swallowed.
     */
    public final void refresh(){
        lastRegisterTime = System.currentTimeMillis();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    getBatteryHelper().register(getContext());
                }catch (Exception e){

                }

            }
        }).start();
    }



    /**
     * The context is used only for the first creation; later calls ignore it and return the cached
     * instance, first starting a refresh when isExpired reports ten seconds since the last one.
     * Creation is checked twice, outside and inside the class lock, so only one instance is built.
     */
    public static ClientMetadata getInstance(Context context) {

        if (instance == null) {
            synchronized (ClientMetadata.class) {
                if (instance == null) {
                    instance = new ClientMetadata(context);
                }
            }
        }else if(instance.isExpired()){
            instance.refresh();
        }

        return instance;
    }

    public String  getUdid(){
        return  udid;
    }

    public String  getAuid(){
        return  auid;
    }

    public String getNetworkOperator() {
        return networkOperator;
    }

    public String getNetworkOperatorName() {
        return networkOperatorName;
    }

    public String getIsoCountryCode() {
        return isoCountryCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public String[] getRam() {
        return ram;
    }

    public String[] getRom() {
        return rom;
    }

    public String[] getSdCard() {
        return sdCard;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public BatteryHelper getBatteryHelper() {
        return batteryHelper;
    }

    public Float getDensity() {
        return density;
    }

    public int getDensityDpi() {
        return densityDpi;
    }

    /**
     * Delegates to AdvertisingUtils with the stored application context.
     */
    public boolean checkAdvertising() {
        return AdvertisingUtils.checkAdvertising(context);
    }

    // Returns the cached IMEI, reading it from the device when permitted and not yet known.
    public String getImei() {
        // A non-empty cached value, from preferences or an earlier read, is returned without
        // touching the device or checking permissions.
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        // Without READ_PHONE_STATE the current value, possibly null or empty, is returned
        // unchanged.
        if (context.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE")
                == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    // API 26 and later use getImei, older releases getDeviceId; the result is
                    // passed to AdPreferences.saveImei so later instances read it in the
                    // constructor.
                    if (Build.VERSION.SDK_INT >= 26) {
                        imei = telephonyManager.getImei();
                    } else {
                        imei = telephonyManager.getDeviceId();
                    }
                    AdPreferences.saveImei(imei);
                }
            } catch (SecurityException e) {
            }
        }
        // A SecurityException above is swallowed, leaving imei as it was.
        return imei;
    }

    public Long getLastRegisterTime() {
        return lastRegisterTime;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getBootMark() {
        return bootMark;
    }

    public ConnectivityManager getConnectivityManager() {
        return connectivityManager;
    }

    public Context getContext() {
        return context;
    }

    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceProduct() {
        return deviceProduct;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getHwAgVersionCode() {
        return hwAgVersionCode;
    }

    public String getHwHmsVersionCode() {
        return hwHmsVersionCode;
    }

    public String getOsVersionRelease() {
        return osVersionRelease;
    }

    public String getOsVersionSdk() {
        return osVersionSdk;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getUpdateMark() {
        return updateMark;
    }

    /**
     * Looks up this app's own PackageInfo; any failure is logged and yields null, so appVersion
     * can be null.
     */
    public static String readVersionName(Context context) {
        try {
            final String packageName = context.getPackageName();
            final PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionName;
        } catch (Exception e) {
            YouDaoLog.d("Failed to retrieve PackageInfo#versionName.");
            return null;
        }
    }

    /**
     * Any exception yields null after a log line.
     */
    public static String readPackageName(Context context) {
        try {
            return context.getPackageName();
        }catch (Exception e){
            YouDaoLog.d("Failed to retrieve PackageInfo#versionName.");
            return null;
        }
    }


    /**
     * Any value other than the three named orientations, including undefined, maps to "u".
     */
    public String getOrientation() {
        final int orientation = context.getResources().getConfiguration().orientation;
        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                return "l";
            case Configuration.ORIENTATION_PORTRAIT:
                return "p";
            case Configuration.ORIENTATION_SQUARE:
                return "s";
            case Configuration.ORIENTATION_UNDEFINED:
            default:
                return "u";
        }
    }

    /**
     * Returns the version code of the named package as text, or "" when it is not installed or the
     * lookup fails.
     */
    public static String getHwIdVersion(Context context){
        String hwIdVersion = getPackageVersionCode(context,"com.huawei.hwid");
        return  hwIdVersion == null ? "" : hwIdVersion  ;
    }

    /**
     * Same lookup for another fixed package; a missing package gives "" instead of null, so the
     * constructor's two version fields are never null.
     */
    public static String getHuaweiAppMarketVersion(Context context){
        String gfVersion = getPackageVersionCode(context,"com.huawei.appmarket");
        return  gfVersion == null ? "" : gfVersion  ;
    }

    /**
     * A missing package makes getPackageInfo throw, which is caught and returned as null, like a
     * null PackageInfo; otherwise the integer versionCode becomes text, e.g. 100 becomes "100".
     */
    public static String getPackageVersionCode(Context context,String packageName){
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            if (packageInfo == null) {
                return null;
            } else {
                return String.valueOf(packageInfo.versionCode);
            }
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Called by equals in the reverse direction, so a subclass that overrides this to reject plain
     * instances keeps equality symmetric.
     */
    public boolean canEqual(Object other) {
        return other instanceof ClientMetadata;
    }

    /**
     * Compares primitives first and then every other field by value, arrays deeply; two instances
     * differ once either is refreshed at a different time, because lastRegisterTime is compared.
     * Calling getImei on both sides may read the device id and save it as a side effect.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ClientMetadata)) {
            return false;
        }
        ClientMetadata other = (ClientMetadata) o;
        if (!other.canEqual(this)) {
            return false;
        }
        if (getDensityDpi() != other.getDensityDpi()) {
            return false;
        }
        if (getScreenWidth() != other.getScreenWidth()) {
            return false;
        }
        if (getScreenHeight() != other.getScreenHeight()) {
            return false;
        }
        if (!Objects.equals(getLastRegisterTime(), other.getLastRegisterTime())) {
            return false;
        }
        if (!Objects.equals(getDensity(), other.getDensity())) {
            return false;
        }
        if (!Objects.equals(getNetworkOperator(), other.getNetworkOperator())) {
            return false;
        }
        if (!Objects.equals(getIsoCountryCode(), other.getIsoCountryCode())) {
            return false;
        }
        if (!Objects.equals(getNetworkOperatorName(), other.getNetworkOperatorName())) {
            return false;
        }
        if (!Objects.equals(getUdid(), other.getUdid())) {
            return false;
        }
        if (!Objects.equals(getAuid(), other.getAuid())) {
            return false;
        }
        if (!Arrays.deepEquals(getRam(), other.getRam())) {
            return false;
        }
        if (!Arrays.deepEquals(getRom(), other.getRom())) {
            return false;
        }
        if (!Arrays.deepEquals(getSdCard(), other.getSdCard())) {
            return false;
        }
        if (!Objects.equals(getBatteryHelper(), other.getBatteryHelper())) {
            return false;
        }
        if (!Objects.equals(getImei(), other.getImei())) {
            return false;
        }
        if (!Objects.equals(getDeviceManufacturer(), other.getDeviceManufacturer())) {
            return false;
        }
        if (!Objects.equals(getDeviceModel(), other.getDeviceModel())) {
            return false;
        }
        if (!Objects.equals(getDeviceProduct(), other.getDeviceProduct())) {
            return false;
        }
        if (!Objects.equals(getOsVersionRelease(), other.getOsVersionRelease())) {
            return false;
        }
        if (!Objects.equals(getDeviceType(), other.getDeviceType())) {
            return false;
        }
        if (!Objects.equals(getSdkVersion(), other.getSdkVersion())) {
            return false;
        }
        if (!Objects.equals(getAppVersion(), other.getAppVersion())) {
            return false;
        }
        if (!Objects.equals(getOsVersionSdk(), other.getOsVersionSdk())) {
            return false;
        }
        if (!Objects.equals(getContext(), other.getContext())) {
            return false;
        }
        if (!Objects.equals(getConnectivityManager(), other.getConnectivityManager())) {
            return false;
        }
        if (!Objects.equals(getPackageName(), other.getPackageName())) {
            return false;
        }
        if (!Objects.equals(getTimeZone(), other.getTimeZone())) {
            return false;
        }
        if (!Objects.equals(getBootMark(), other.getBootMark())) {
            return false;
        }
        if (!Objects.equals(getUpdateMark(), other.getUpdateMark())) {
            return false;
        }
        if (!Objects.equals(getHwAgVersionCode(), other.getHwAgVersionCode())) {
            return false;
        }
        if (!Objects.equals(getHwHmsVersionCode(), other.getHwHmsVersionCode())) {
            return false;
        }
        return true;
    }

    /**
     * Mixes the same fields as equals, multiplying by 59 at each step and using 43 for null; for
     * example, starting at 1, densityDpi 480 gives 539, then width 1080 gives 539 * 59 + 1080 =
     * 32881, with later steps wrapping on int overflow. The value changes after each refresh
     * because lastRegisterTime is included.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + getDensityDpi();
        result = result * PRIME + getScreenWidth();
        result = result * PRIME + getScreenHeight();
        Long registerTime = getLastRegisterTime();
        result = result * PRIME + (registerTime == null ? 43 : registerTime.hashCode());
        Float densityValue = getDensity();
        result = result * PRIME + (densityValue == null ? 43 : densityValue.hashCode());
        String operator = getNetworkOperator();
        result = result * PRIME + (operator == null ? 43 : operator.hashCode());
        String countryCode = getIsoCountryCode();
        result = result * PRIME + (countryCode == null ? 43 : countryCode.hashCode());
        String operatorName = getNetworkOperatorName();
        result = result * PRIME + (operatorName == null ? 43 : operatorName.hashCode());
        String udidValue = getUdid();
        result = result * PRIME + (udidValue == null ? 43 : udidValue.hashCode());
        String auidValue = getAuid();
        result = result * PRIME + (auidValue == null ? 43 : auidValue.hashCode());
        result = result * PRIME + Arrays.deepHashCode(getRam());
        result = result * PRIME + Arrays.deepHashCode(getRom());
        result = result * PRIME + Arrays.deepHashCode(getSdCard());
        BatteryHelper battery = getBatteryHelper();
        result = result * PRIME + (battery == null ? 43 : battery.hashCode());
        String imeiValue = getImei();
        result = result * PRIME + (imeiValue == null ? 43 : imeiValue.hashCode());
        String manufacturer = getDeviceManufacturer();
        result = result * PRIME + (manufacturer == null ? 43 : manufacturer.hashCode());
        String model = getDeviceModel();
        result = result * PRIME + (model == null ? 43 : model.hashCode());
        String product = getDeviceProduct();
        result = result * PRIME + (product == null ? 43 : product.hashCode());
        String release = getOsVersionRelease();
        result = result * PRIME + (release == null ? 43 : release.hashCode());
        String type = getDeviceType();
        result = result * PRIME + (type == null ? 43 : type.hashCode());
        String sdk = getSdkVersion();
        result = result * PRIME + (sdk == null ? 43 : sdk.hashCode());
        String app = getAppVersion();
        result = result * PRIME + (app == null ? 43 : app.hashCode());
        String osSdk = getOsVersionSdk();
        result = result * PRIME + (osSdk == null ? 43 : osSdk.hashCode());
        Context contextValue = getContext();
        result = result * PRIME + (contextValue == null ? 43 : contextValue.hashCode());
        ConnectivityManager manager = getConnectivityManager();
        result = result * PRIME + (manager == null ? 43 : manager.hashCode());
        String pkg = getPackageName();
        result = result * PRIME + (pkg == null ? 43 : pkg.hashCode());
        String zone = getTimeZone();
        result = result * PRIME + (zone == null ? 43 : zone.hashCode());
        String boot = getBootMark();
        result = result * PRIME + (boot == null ? 43 : boot.hashCode());
        String update = getUpdateMark();
        result = result * PRIME + (update == null ? 43 : update.hashCode());
        String agVersion = getHwAgVersionCode();
        result = result * PRIME + (agVersion == null ? 43 : agVersion.hashCode());
        String hmsVersion = getHwHmsVersionCode();
        result = result * PRIME + (hmsVersion == null ? 43 : hmsVersion.hashCode());
        return result;
    }

    /**
     * Includes identifiers such as udid, auid and imei, and like equals it calls getImei, which
     * may query the device.
     */
    @Override
    public String toString() {
        return "ClientMetadata(networkOperator=" + getNetworkOperator() + ", isoCountryCode=" + getIsoCountryCode()
                + ", networkOperatorName=" + getNetworkOperatorName() + ", udid=" + getUdid() + ", auid=" + getAuid()
                + ", ram=" + Arrays.deepToString(getRam()) + ", rom=" + Arrays.deepToString(getRom())
                + ", sdCard=" + Arrays.deepToString(getSdCard()) + ", batteryHelper=" + getBatteryHelper()
                + ", lastRegistertime=" + getLastRegisterTime() + ", density=" + getDensity()
                + ", densityDpi=" + getDensityDpi() + ", screenWidth=" + getScreenWidth()
                + ", screenHeight=" + getScreenHeight() + ", imei=" + getImei()
                + ", mDeviceManufacturer=" + getDeviceManufacturer() + ", mDeviceModel=" + getDeviceModel()
                + ", mDeviceProduct=" + getDeviceProduct() + ", mOSVersionRelease=" + getOsVersionRelease()
                + ", mDeviceType=" + getDeviceType() + ", mSdkVersion=" + getSdkVersion()
                + ", mAppVersion=" + getAppVersion() + ", mOSVersionSdk=" + getOsVersionSdk()
                + ", mContext=" + getContext() + ", mConnectivityManager=" + getConnectivityManager()
                + ", packageName=" + getPackageName() + ", mTimeZone=" + getTimeZone()
                + ", mBootMark=" + getBootMark() + ", mUpdateMark=" + getUpdateMark()
                + ", mHwAgVersionCode=" + getHwAgVersionCode() + ", mHwHmsVersionCode=" + getHwHmsVersionCode() + ")";
    }

}
