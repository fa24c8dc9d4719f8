/*
 * Builds the query parameters of an ad request on top of BaseUrlBuilder's addParam. Callers first
 * store the ad unit id, creative ids, request parameters, sequence number and style names through
 * the with* methods, then call setAllParams, which reads those fields plus device, network and app
 * details from ClientMetadata and adds each under a short key. Many setters leave a parameter out
 * when its value is empty, or when the SDK options turn off position or wifi collection. The
 * constructor fetches the telephony and wifi services that setCid and setWifi query later, and
 * initializes the shared PositionInfo singleton that setPosition reads.
 */
package com.youdao.sdk.other;

import android.content.Context;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.youdao.sdk.common.WxHelper;
import com.youdao.sdk.common.YouDaoAd;
import com.youdao.sdk.common.YoudaoSDK;
import com.youdao.sdk.common.logging.YouDaoLog;
import com.youdao.sdk.nativeads.CacheAdUtil;
import com.youdao.sdk.nativeads.ConfigurationFromServerMgr;
import com.youdao.sdk.nativeads.NativeErrorCode;
import com.youdao.sdk.nativeads.RequestParameters;
import com.youdao.sdk.nativeads.YouDaoNativeMultiAdRenderer;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public abstract class BaseAdRequest extends BaseUrlBuilder {
    protected String mAdUnitId;
    protected Context mContext;
    protected String mCreativeIds;
    protected RequestParameters mRequestParameters;
    protected String mSequenceNumber;
    protected TelephonyManager mTelephonyManager;
    /**
     * Taken from the renderer's toString in withStyleName and sent as sn by setStyleName.
     */
    private String mStyleNames;
    protected WifiManager mWifiManager;

    /**
     * setCid matches these against the operator code with its first three characters removed: 00
     * and 01 take the GSM branch, and any other suffix, 03 included, takes the CDMA branch.
     */
    public static final String MCC_CMCC = "00";
    public static final String MCC_CUCC = "01";
    public static final String MCC_CTCC = "03";

    public BaseAdRequest(Context context) {
        this.mContext = context;
        this.mTelephonyManager = ((TelephonyManager) this.mContext
                .getSystemService(Context.TELEPHONY_SERVICE));
        this.mWifiManager = (WifiManager) this.mContext
                .getSystemService(Context.WIFI_SERVICE);
        PositionInfo.getInstance().init(context);
    }

    /**
     * Caps the split point at three characters so substring never runs past a short code: "46001"
     * gives 3, and "46" gives 2, which leaves an empty remainder.
     */
    public final int getOperatorPrefixLength(String operatorName) {
        return Math.min(3, operatorName.length());
    }

    /**
     * On a CDMA phone with a ready SIM, the SIM operator code replaces the registered network's
     * code; in every other case the network code is returned as is.
     */
    public String getNetworkOperator() {
        String networkOperator = this.mTelephonyManager.getNetworkOperator();
        if (this.mTelephonyManager.getPhoneType()
                == TelephonyManager.PHONE_TYPE_CDMA
                && this.mTelephonyManager.getSimState()
                == TelephonyManager.SIM_STATE_READY)
            networkOperator = this.mTelephonyManager.getSimOperator();
        return networkOperator;
    }

    public void setAdUnitId(String adUnitId) {
        addParam("id", adUnitId);
    }

    /**
     * Reads the fields stored by the with* methods, so those must be set before this call.
     * mAdUnitId is also the key for the installed-app, full-channel and last-brand lookups. Each
     * call can change stored state, because setFullChannel records the unit as sent.
     */
    public void setAllParams() {
        setAdUnitId(this.mAdUnitId);
        setStyleName();
        ClientMetadata clientMetadata = ClientMetadata.getInstance(this.mContext);
        setSdkVersion(clientMetadata.getSdkVersion());
        setDeviceInfo(clientMetadata.getDeviceManufacturer(), clientMetadata.getDeviceModel(), clientMetadata.getDeviceProduct());
        setUdid(clientMetadata.getUdid());
        setAUid(clientMetadata.getAuid());
        setOSVR(clientMetadata.getOsVersionRelease());
        setOSVS(clientMetadata.getOsVersionSdk());
        setDoNotTrack(clientMetadata.checkAdvertising());
        setTimezone(clientMetadata.getTimeZone());
        setOrientation(clientMetadata.getOrientation());
        setDensity(clientMetadata.getDensity());
        setDensityDpi(clientMetadata.getDensityDpi());
        setScreenWidth(clientMetadata.getScreenWidth());
        setScreenHeight(clientMetadata.getScreenHeight());
        // The same operator code is split in two, so "46001" is sent as mcc 460 and mnc 01.
        String networkCode = clientMetadata.getNetworkOperator();
        setMccCode(networkCode);
        setMncCode(networkCode);
        setIsoCountryCode(clientMetadata.getIsoCountryCode());
        setCarrierName(clientMetadata.getNetworkOperatorName());
        setNetworkType(clientMetadata.getNetworkType());
        setDetailNetworkType(clientMetadata.getNetworkSubType());
        setAppVersion(clientMetadata.getAppVersion());
        setPackage(clientMetadata.getPackageName());
        setSequenceNumber();
        setCreativeIds();
        setWifi();
        setPosition();
        setCid();
        setImei(clientMetadata.getImei());
        setOaid();
        setDeviceType(clientMetadata.getDeviceType());
        setBootMark(clientMetadata.getBootMark());
        setUpdateMark(clientMetadata.getUpdateMark());
        setConfiguredAppInstalledInfo();
        setWxParam();
        setHwAgVersionCode(clientMetadata.getHwAgVersionCode());
        setHwHmsVersionCode(clientMetadata.getHwHmsVersionCode());
        setFullChannel();
        setRequestParameters();
    }

    public void setBootMark(String bootMark) {
        if (!TextUtils.isEmpty(bootMark)) {
            addParam("bootMark", bootMark);
        }
    }

    public void setCarrierName(String carrier) {
        addParam("cn", carrier);
    }

    /**
     * Adds lac and cid only when position collection is on. Any exception from the telephony calls
     * is logged, and both parameters are then left out.
     */
    public void setCid() {
        if (!YouDaoAd.getYouDaoOptions().isPositionEnabled()) {
            return;
        }
        try {
            String netOperator = getNetworkOperator();
            // Keeps what follows the first three characters, so "46000" yields "00".
            String mcc = netOperator == null ? "" : netOperator.substring(getOperatorPrefixLength(netOperator));
            // If the cell location is not of the type this branch expects, or is null, nothing is
            // added.
            if (MCC_CMCC.equalsIgnoreCase(mcc) || MCC_CUCC.equalsIgnoreCase(mcc)) {
                if (mTelephonyManager.getCellLocation() instanceof GsmCellLocation) {
                    final GsmCellLocation location = (GsmCellLocation) mTelephonyManager.getCellLocation();
                    if (location != null) {
                        final int lac = location.getLac();
                        final int cid = location.getCid();
                        addParam("lac", String.valueOf(lac));
                        addParam("cid", String.valueOf(cid));
                        return;
                    }
                }
            } else {
                // CDMA: the network id is sent as lac, the base station id / 16 as cid
                if (mTelephonyManager.getCellLocation() instanceof CdmaCellLocation) {
                    final CdmaCellLocation location = (CdmaCellLocation) mTelephonyManager.getCellLocation();
                    if (location != null) {
                        final int lac = location.getNetworkId();
                        // Integer division: a base station id of 4660 is sent as cid 291.
                        final int cid = location.getBaseStationId() / 16;
                        addParam("lac", String.valueOf(lac));
                        addParam("cid", String.valueOf(cid));
                    }
                }
            }
        } catch (Exception e) {
            YouDaoLog.w("Getting pos id fails ");
        }
    }

    public void setConfiguredAppInstalledInfo() {
        // Only when server configuration is in use, and only if the value stored for this ad unit
        // is non-empty.
        if (YouDaoAd.getYouDaoOptions().isNeedConfigFromServer()) {
            String installedApp = ConfigurationFromServerMgr.getInstance()
                    .getAppInstalled(mAdUnitId);
            if (!TextUtils.isEmpty(installedApp)) {
                addParam("appInstalled", installedApp);
            }
        }
    }

    public void setCreativeIds() {
        if (!TextUtils.isEmpty(this.mCreativeIds)) {
            addParam("cids", this.mCreativeIds);
        }
    }

    public void setDensity(float density) {
        // String concatenation of the float, so a density of 2 is sent as "2.0".
        addParam("sc_a", density + "");
    }

    public void setDensityDpi(int densityDpi) {
        addParam("sc_ppi", String.valueOf(densityDpi));
    }

    public void setDesiredAssets(String desiredFields) {
        if (!TextUtils.isEmpty(desiredFields)) {
            addParam("assets", desiredFields);
        }
    }

    public void setDetailNetworkType(int networkType) {
        addParam("dct", String.valueOf(networkType));
    }

    public void setDeviceType(String deviceType) {
        if (!TextUtils.isEmpty(deviceType)) {
            addParam("mdt", deviceType);
        }
    }

    public void setExtendedParams(Map<String, String> extras) {
        // Entries whose key or value is null or empty are skipped. The others are added in the
        // map's iteration order.
        if (extras != null && extras.size() > 0) {
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty
                        (entry.getValue())) {
                    addParam(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    public void setFullChannel() {
        // The flag is sent at most once per ad unit. After adding both parameters it records the
        // unit, so later requests for that unit skip this block while hasSentFullChannel reports
        // true.
        if (AdPreferences.isFullChannelEnabled() && !TextUtils.isEmpty(AdPreferences.getGroupId()) && !AdPreferences.hasSentFullChannel(mAdUnitId)) {
            addParam("fullChannel", "true");
            addParam("groupId", AdPreferences.getGroupId());
            AdPreferences.markFullChannelSent(mAdUnitId);
        }

    }

    public void setHwAgVersionCode(String mktv) {
        if (!TextUtils.isEmpty(mktv)) {
            addParam("mktv", mktv);
        }
    }

    public void setHwHmsVersionCode(String hwidv) {
        if (!TextUtils.isEmpty(hwidv)) {
            addParam("hwidv", hwidv);
        }
    }

    public void setImei(String imei) {
        addParam("imei", imei);
    }

    public void setIsoCountryCode(String isoCountryCode) {
        addParam("iso", isoCountryCode);
    }

    public void setKeywords(String keywords) {
        // Without a channel the keywords are sent unchanged. With channel "abc" and keywords
        // "news" the value is "channel:abc AND news", and with empty keywords it is just
        // "channel:abc".
        if (TextUtils.isEmpty(YoudaoSDK.getChannel())) {
            addParam("q", keywords);
        } else {
            if (TextUtils.isEmpty(keywords)) {
                addParam("q", "channel:" + YoudaoSDK.getChannel());
            } else {
                addParam("q", "channel:" + YoudaoSDK.getChannel() + " AND " + keywords);
            }
        }
    }

    public void setLastBrandId(boolean isUploadLastBrandId) {
        if (isUploadLastBrandId) {
            // The cached creative ids for this ad unit, sent only when the caller asked for them
            // and the cache holds some.
            String brandIds = CacheAdUtil.getAdCreativeIdsString(mAdUnitId);
            if (!TextUtils.isEmpty(brandIds)) {
                addParam("lastBrandIds", brandIds);
            }
        }
    }

    public void setLocation(Location location) {
        NativeErrorCode locationFailedErrorCode = null;
        // When position is on and no location was supplied, LocationHelper returns a two-element
        // array: the location at index 0 and the failure code at index 1. A location passed in by
        // the caller is used as given in either branch.
        if (YouDaoAd.getYouDaoOptions().isPositionEnabled()) {
            if (location == null) {
                Object[] array = LocationHelper.getLocation(mContext, LocationSettings.getDigits(), LocationSettings.getPrecision());
                location = (Location) array[0];
                locationFailedErrorCode = (NativeErrorCode) array[1];
            }
        } else {
            locationFailedErrorCode = NativeErrorCode.LOCATION_DISABLED;
        }
        if (location != null) {
            addParam("ll", location.getLatitude() + "," + location.getLongitude());
            addParam("lla", "" + (int) location.getAccuracy());
            // Age of the fix in whole minutes: a fix 150000 ms old gives 150 s, which becomes 2.
            addParam("llt", "" + ((System.currentTimeMillis() - location.getTime()) / 1000 / 60));
            String source = location.getProvider();
            // The four known provider names are shortened to one letter; any other provider name,
            // or null, is passed through unchanged.
            source = "network".equals(source) ? "n" : "gps".equals(source) ? "g" : "passive".equals
                    (source) ? "p" : "fused".equals(source) ? "f" : source;
            addParam("llp", source);
        } else {
            // With no location, only an error code is sent. LOCATION_UNSPECIFIED is used when no
            // specific failure code was produced.
            addParam("lle", "" + (locationFailedErrorCode == null ?
                    NativeErrorCode.LOCATION_UNSPECIFIED : locationFailedErrorCode)
                    .getCode());
        }
    }

    public void setMccCode(String networkCode) {
        addParam("mcc", networkCode == null ? "" : networkCode.substring(0,
                getOperatorPrefixLength(networkCode)));
    }

    public void setMncCode(String networkCode) {
        addParam("mnc", networkCode == null ? "" : networkCode.substring
                (getOperatorPrefixLength(networkCode)));
    }

    public void setNetworkType(NetworkType networkType) {
        addParam("ct", networkType.toString());
    }

    public void setNotSupportTargetedAd(boolean isTargeted) {
        // Sent only when targeted ads are refused, as the value 0; otherwise the parameter is
        // absent.
        if (isTargeted) {
            addParam("targeted_ad", "0");
        }
    }

    public void setOrientation(String orientation) {
        addParam("o", orientation);
    }

    public void setPackage(String packageName) {
        addParam("pkn", packageName);
    }

    public void setPosition() {
        if (!YouDaoAd.getYouDaoOptions().isPositionEnabled()) {
            return;
        }
        // Joined in the order lac, cid, accuracy, networkType, source. With default PositionInfo
        // values this gives "0,0,0.0,,".
        String[] positions = PositionInfo.getInstance().toStringArray();
        StringBuilder builder = new StringBuilder(positions[0]);
        for (int i = 1; i < positions.length; i++) {
            builder.append(",").append(positions[i]);
        }
        addParam("pos", builder.toString());
    }

    public void setRequestParameters() {
        // Does nothing when no RequestParameters were supplied. Each delegate applies its own
        // empty-value checks.
        if (mRequestParameters != null) {
            setDesiredAssets(mRequestParameters.getDesiredAssets());
            setLocation(mRequestParameters.getLocation());
            setNotSupportTargetedAd(mRequestParameters.isNotSupportTargetedAd());
            setLastBrandId(mRequestParameters.isUploadLastCreativeIds());
            setKeywords(mRequestParameters.getKeywords());
            setExtendedParams(mRequestParameters.getExtraParams());
        }
    }

    public void setScreenHeight(int screenHeight) {
        addParam("sc_h", String.valueOf(screenHeight));
    }

    public void setScreenWidth(int screenWidth) {
        addParam("sc_w", String.valueOf(screenWidth));
    }

    public void setSdkVersion(String sdkVersion) {
        addParam("nsv", sdkVersion);
    }

    public void setSequenceNumber() {
        // The sequence number stored by withSequenceNumber, sent under the key MAGIC_NO.
        if (!TextUtils.isEmpty(mSequenceNumber)) {
            addParam("MAGIC_NO", mSequenceNumber);
        }
    }

    public void setStyleName() {
        addParam("sn", mStyleNames);
    }

    public void setTimezone(String timeZone) {
        addParam("z", timeZone);
    }

    public void setUpdateMark(String updateMark) {
        if (!TextUtils.isEmpty(updateMark)) {
            addParam("updateMark", updateMark);
        }
    }

    public void setWifi() {
        // The wifi value is the connected MAC and SSID. When position is also on, it is followed
        // by up to ten BSSID,SSID pairs from the last scan, strongest signal first.
        if (mWifiManager == null || !YouDaoAd.getYouDaoOptions().isWifiEnabled()) {
            return;
        }
        WifiInfo wifiInfo = null;
        try {
            // If this throws, wifiInfo stays null and the method returns without adding a wifi
            // parameter.
            wifiInfo = mWifiManager.getConnectionInfo();
        } catch (Exception e) {
            YouDaoLog.d("Unable to fectch connection wifi info", e);
        }
        if (wifiInfo == null) {
            return;
        }
        StringBuilder builder = new StringBuilder("");
        String mac = wifiInfo.getMacAddress();
        // When the reported MAC is empty or equals the fixed address checked here, a default from
        // HashUtils is sent in its place.
        builder.append(TextUtils.isEmpty(mac) || "02:00:00:00:00:00".equals(mac) ? HashUtils.getDefaultMac() : mac).append(",");
        builder.append(wifiInfo.getSSID() != null ? wifiInfo.getSSID() :
                "");
        // With position off, only the connected network's MAC and SSID are sent.
        if (!YouDaoAd.getYouDaoOptions().isPositionEnabled()) {
            addParam("wifi", builder.toString());
            return;
        }
        try {
            List<ScanResult> scanResults = mWifiManager.getScanResults();
            if (scanResults != null) {
                // Sorts the returned list in place so the loop below picks the strongest networks.
                sortByLevel(scanResults);
                for (int i = 0; i < scanResults.size(); i++) {
                    // Caps the list at ten access points, which keeps the parameter length
                    // bounded.
                    if (i >= 10) {
                        break;
                    }
                    ScanResult scanResult = scanResults.get(i);
                    builder.append(",").append(scanResult.BSSID).append(",").append(scanResult.SSID);
                }
            }
        } catch (Exception e) {
            // A failed scan is only logged; the connected MAC and SSID gathered above are still
            // sent.
            YouDaoLog.d("Unable to scan wifi info", e);
        }
        addParam("wifi", builder.toString());
    }

    // Strongest signal first.
    public final void sortByLevel(List<ScanResult> results) {
        Collections.sort(results, new Comparator<ScanResult>() {
            @Override
            public int compare(ScanResult o1, ScanResult o2) {
                // The arguments are swapped to sort in descending order, so a level of -40 dBm
                // comes before -70 dBm.
                return Integer.compare(o2.level, o1.level);
            }
        });
    }

    public void setWxParam() {
        // wx_installed is added only when non-empty and wx_api_ver only when positive, while
        // opensdk_ver is always added.
        if (!TextUtils.isEmpty(WxHelper.isWxInstalled())) {
            addParam("wx_installed", WxHelper.isWxInstalled());
        }
        addParam("opensdk_ver", WxHelper.getOpenSdkVersion());
        if (WxHelper.getWxApiVersion() > 0) {
            addParam("wx_api_ver", String.valueOf(WxHelper.getWxApiVersion()));
        }
    }

    public void withAdUnitId(String adUnitId) {
        this.mAdUnitId = adUnitId;
    }

    public void withCreativeIds(String creativeIds) {
        this.mCreativeIds = creativeIds;
    }

    public void withRequest(RequestParameters request) {
        this.mRequestParameters = request;
    }

    public void withSequenceNumber(int sequenceNumber) {
        // Stored as a decimal string so that setSequenceNumber can test it for emptiness.
        this.mSequenceNumber = String.valueOf(sequenceNumber);
    }

    public void withStyleName(YouDaoNativeMultiAdRenderer renderer) {
        this.mStyleNames = renderer.toString();
    }
}
