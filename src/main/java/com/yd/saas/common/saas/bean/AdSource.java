/*
 * Carries one source's settings as plain public fields, with no logic beyond toString. The same
 * object also collects what a request learns about the source, such as its price, token, response
 * time and layer.
 */
package com.yd.saas.common.saas.bean;

import java.util.Map;

/**
 * One ad source of a place's config (one network slot), with what the request learns about it on
 * the way: its layer, bid result and response time.
 */
public class AdSource {
    public String typeKey;
    public int adv_id;
    public int mAdv_id;
    public String app_id;
    public String app_key;
    public String slot_id;
    public String tagid;
    public String mTagid;
    public int bidfloor;
    public int price;
    public String token;
    public String req_id;
    public String place_id;
    public String group_id;
    public String test_id;
    public String track_id;
    public int timeout;
    public int sumNum;
    public int c2sSumNum;
    public int adHierarchy;
    public int sequence;
    public boolean isApiBidAd;
    public boolean isSDKBidAd;
    public boolean isC2SBidAd;
    public boolean isBottomAd;
    public boolean isCloseButtonShow;
    public String skip;
    public int count_down;
    public int button_size;
    public int sensitivity;
    public String advName;
    public String is_download;
    public String customClassName;
    public String customParameJson;
    public String nurl;
    public String lurl;
    public String buyer_id;
    public String sdk_info;
    public String opensdk_ver;
    public int adSizeW;
    public int adSizeH;
    public long responseTime;
    public String creative_id;
    public int s2sTemplateType;
    public Map<String, Object> locationMap;
    public Object baiduAdListener;
    public Object baiduAdManager;

    @Override
    public String toString() {
        // Prints only typeKey, adv_id, tagid, bidfloor and price, so logged sources leave out
        // app_key, token and every other field.
        return "AdSource{typeKey=" + typeKey + ", adv_id=" + adv_id + ", tagid=" + tagid + ", bidfloor=" + bidfloor + ", price=" + price + "}";
    }
}
