// Stand-in for the Youdao ad SDK (com.youdao.sdk.other), which no registry here serves: builds a request url of
// the SDK (http://host/path?key=value&...), leaving out empty values.
package com.youdao.sdk.other;

import android.net.Uri;
import android.text.TextUtils;

import com.youdao.sdk.common.OAIDHelper;

public abstract class BaseUrlBuilder {
    private StringBuilder mUrl;
    private boolean mFirstParam;

    protected void initUrlString(String host, String path) {
        mUrl = new StringBuilder("http://").append(host).append(path);
        mFirstParam = true;
    }

    public void addParam(String key, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        mUrl.append(mFirstParam ? "?" : "&").append(key).append('=').append(Uri.encode(value));
        mFirstParam = false;
    }

    public String getFinalUrlString() {
        return mUrl.toString();
    }

    public void setUdid(String udid) {
        addParam("udid", udid);
    }

    public void setAUid(String auid) {
        addParam("auid", auid);
    }

    public void setOSVR(String release) {
        addParam("osv", release);
    }

    public void setOSVS(String sdk) {
        addParam("osvs", sdk);
    }

    public void setOaid() {
        addParam("oaid", OAIDHelper.getInstance().getOAID());
    }

    public void setAppVersion(String appVersion) {
        addParam("av", appVersion);
    }

    public void setDeviceInfo(String manufacturer, String model, String product) {
        addParam("dn", manufacturer + "," + model + "," + product);
    }

    public void setApiVersion(String apiVersion) {
        addParam("v", apiVersion);
    }

    public void setDoNotTrack(boolean doNotTrack) {
        if (doNotTrack) {
            addParam("dnt", "1");
        }
    }
}
