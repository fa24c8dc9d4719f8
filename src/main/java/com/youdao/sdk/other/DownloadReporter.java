/*
 * Reports app download and app open conversions once per package and version. trackDownload and
 * trackOpen fill a ConversionUrlBuilder; the two differ only in the IDS value ("0" for download,
 * "1" for open) and in the flag text. send looks up a SharedPreferences entry keyed by that flag,
 * and only when it is not already "true" does it build the URL, hand it to TrackerReporter and
 * record the flag.
 */
package com.youdao.sdk.other;

import android.content.Context;
import android.content.SharedPreferences;

public class DownloadReporter {
    public Context appContext;
    public SharedPreferences prefs;

    public void trackDownload(Context context,String pkgName,String appVersion,String appName,String slotId,String variantId,String bid) {
        ConversionUrlBuilder urlBuilder = new ConversionUrlBuilder("conv.youdao.com");
        urlBuilder.setAppName(appName);
        urlBuilder.setPkgName(pkgName);
        urlBuilder.setAppVersion(appVersion);
        urlBuilder.setSlotId(slotId);
        urlBuilder.setVariantId(variantId);
        urlBuilder.setIds("0");
        urlBuilder.setBid(bid);
        urlBuilder.setConvertType(1);
        // The flag doubles as the preferences key: pkgName "com.example.app" with appVersion "2.1"
        // gives "com.example.app-2.1 download tracked", so a new version gets a new key and is
        // reported again.
        send(context,urlBuilder,pkgName+"-"+appVersion+" download tracked");
    }

    public void trackOpen(Context context,String pkgName,String appVersion,String appName,String slotId,String variantId,String bid) {
        ConversionUrlBuilder urlBuilder = new ConversionUrlBuilder("conv.youdao.com");
        urlBuilder.setAppName(appName);
        urlBuilder.setPkgName(pkgName);
        urlBuilder.setAppVersion(appVersion);
        urlBuilder.setSlotId(slotId);
        urlBuilder.setVariantId(variantId);
        urlBuilder.setIds("1");
        urlBuilder.setBid(bid);
        urlBuilder.setConvertType(1);
        send(context,urlBuilder,pkgName+"-"+appVersion+" open tracked");
    }


    public void send(Context context,ConversionUrlBuilder urlBuilder,String flag) {
        if (context == null) {
            return;
        }

        // Must be set before generateUrlString runs, because that method reads appContext to reach
        // ClientMetadata.
        appContext = context;
        prefs = AdPreferences.getPreferences();
        // A missing key reads as "", which is not "true", so the first call for a given flag sends
        // its report.
        String tracked = prefs.getString(flag, "");
        // each flag is reported only once
        if (!"true".equalsIgnoreCase(tracked)) {
            TrackerReporter.sendTrackingUrl(urlBuilder.generateUrlString("conv.youdao.com"));
            // commit writes synchronously, and the flag is written right after the hand-off, so a
            // second call with the same flag sends nothing. A null context returns earlier without
            // writing, so a later call can still report.
            prefs.edit().putString(flag, "true").commit();
        }
    }

    public class ConversionUrlBuilder extends BaseUrlBuilder {
        public ConversionUrlBuilder(String host) {
            initUrlString(host, "/api/push/youdao");
        }

        /**
         * Unlike the click builder, this one adds auid rather than ai and sets no API version;
         * convertType comes from the caller's setConvertType. The host argument is not read.
         */
        public String generateUrlString(String host) {
            ClientMetadata clientMetadata = ClientMetadata.getInstance(appContext);
            setImei(clientMetadata.getImei());
            setOaid();
            setUdid(clientMetadata.getUdid());
            setAuid(clientMetadata.getAuid());
            setOs();
            return getFinalUrlString();
        }

        public void setImei(String imei) {
            addParam("imei", imei);
        }

        public void setAuid(String auid) {
            addParam("auid", auid);
        }

        public void setAppName(String appName) {
            addParam("appName", appName);
        }

        public void setSlotId(String slotId) {
            addParam("slotId", slotId);
        }

        public void setVariantId(String variantId) {
            addParam("variantId", variantId);
        }

        public void setIds(String isd) {
            addParam("IDS", isd);
        }

        public void setBid(String bid) {
            addParam("BID", bid);
        }

        public void setOs() { addParam("os", "ANDROID"); }

        public void setAppVersion(String appVersion) {
            addParam("appVersion", appVersion);
        }

        public final void setPkgName(String pkgName) {
            addParam("pkgName", pkgName);
        }

        public void setConvertType(int convertType) {
            addParam("convertType",String.valueOf(convertType));
        }

    }
}
