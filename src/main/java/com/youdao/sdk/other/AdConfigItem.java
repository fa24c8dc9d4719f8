/*
 * Holds one ad slot's configuration parsed from a JSON object, filling absent keys with defaults,
 * plus scheduling values: its index in the delivered list, first and last times, and the nextShow
 * slot derived from index and weight.
 */
package com.youdao.sdk.other;

import org.json.JSONObject;

/**
 * ad项配置信息
 */
public class AdConfigItem {

    public AdConfigItem() {

    }

    /**
     * Delegates with zero times and index, then overwrites the adId read from the JSON with the
     * given one, so the JSON adId is discarded.
     */
    public AdConfigItem(String adId, JSONObject jsonObject) {
        this(0, 0, 0, jsonObject);
        this.adId = adId;
    }

    public AdConfigItem(long firstTime, long lastTime, int index, JSONObject jsonObject) {
        this.firstTime = firstTime;
        this.lastTime = lastTime;
        this.index = index;
        adId = jsonObject.optString("adId");
        weight = jsonObject.optInt("weight",1);
        showInterval = jsonObject.optInt("showInterval",0);
        fullScreen = jsonObject.optBoolean("fullScreen",true);// 如果缺省，默认为true
        fullScreenClick = jsonObject.optBoolean("fullScreenClick",false);// 控制交互区域 false为半屏，true为全屏

        uiStyle = jsonObject.optString("uiStyle", "");
        effectCarouselPos = jsonObject.optBoolean("isEffectCarouselPos",false);
        firstShot = jsonObject.optBoolean("isFirstShot",false);
        // Example: index 2 and weight 3 give nextShow 5 normally, but 2 when isFirstShot is true;
        // weight defaults to 1 when absent.
        if (firstShot) {
            nextShow = index;
        } else {
            nextShow = index + weight;
        }

        clickType = jsonObject.optString("clickType", "");
        groupId = jsonObject.optInt("groupId", -1);
    }

    public String adId;//平台广告位id
    public int weight;//权重
    public int position;
    public int index;//在下发广告项中的索引
    public int nextShow;//应该展示的时机
    public int showInterval;//本次响应广告项的展示间隔
    public boolean firstShot;//此广告项是否立即出击
    public boolean fullScreen;//全屏还是半屏
    public boolean fullScreenClick;//是否全屏可交互
    public String uiStyle;
    public boolean effectCarouselPos;
    public long firstTime;
    public long lastTime;
    public String clickType;
    public int groupId;
}
