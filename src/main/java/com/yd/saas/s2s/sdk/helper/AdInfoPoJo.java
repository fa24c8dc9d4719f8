/*
 * Holds one ad parsed from the server's JSON by fromJson, plus click details that other code fills
 * in later and that CommReportHelper.buildUrl writes into tracking URLs. fromJson reads every
 * value with opt getters. A missing string therefore becomes an empty string and a missing number
 * becomes 0. click_notice_urls, creative and trackers are always non-null after parsing.
 */
package com.yd.saas.s2s.sdk.helper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One ad of the server-to-server channel: its material, where a click goes, its tracking URLs
 * (per event) and what the click on it looked like (filled in when it is clicked).
 */
public class AdInfoPoJo {
    public String title;
    public String description;
    public String img_url;
    public String logo_icon;
    public String video_url;
    public String ac_type;
    public String click_url;
    public String deep_url;
    public String download_url;
    public List<String> click_notice_urls;
    public String wxAppId;
    public String miniProgramOriginId;
    public String miniPath;
    public int price;
    public Creative creative;
    /** Tracking URLs by event: imp, clk, win, loss, dp_success, dp_fail, dp_installed, dp_attempt, event_<n>. */
    public Map<String, List<String>> trackers = new HashMap<>();

    /**
     * None of the fields from here on are read by fromJson. They describe the click and stay null,
     * false or 0 until other code sets them.
     */
    public String clickId;
    public boolean isGDTClick;
    public long READY_TIME;
    public long DOWN_TIME;
    public long UP_TIME;
    public int down_x;
    public int down_y;
    public int up_x;
    public int up_y;
    public int r_pos_x;
    public int r_pos_y;
    public int a_pos_x;
    public int a_pos_y;
    public int realWidth;
    public int realHeight;

    public static class Creative {
        public String cid;
        /** 1 image, 2 video, 3 image with text. */
        public int ctype;
    }

    public static AdInfoPoJo fromJson(JSONObject json) {
        AdInfoPoJo ad = new AdInfoPoJo();
        ad.title = json.optString("title");
        ad.description = json.optString("description");
        ad.img_url = json.optString("img_url");
        ad.logo_icon = json.optString("logo_icon");
        ad.video_url = json.optString("video_url");
        // Unlike the other strings, which default to an empty string, ac_type defaults to "0".
        ad.ac_type = json.optString("ac_type", "0");
        ad.click_url = json.optString("click_url");
        ad.deep_url = json.optString("deep_url");
        ad.download_url = json.optString("download_url");
        ad.click_notice_urls = strings(json.optJSONArray("click_notice_urls"));
        ad.wxAppId = json.optString("wx_app_id");
        ad.miniProgramOriginId = json.optString("mini_program_origin_id");
        ad.miniPath = json.optString("mini_path");
        ad.price = json.optInt("price");
        // A Creative is always created, so callers can read ad.creative without a null check. If
        // the JSON has no creative object, cid stays null and ctype stays 0, not the default of 1
        // used when ctype alone is missing.
        ad.creative = new Creative();
        JSONObject creative = json.optJSONObject("creative");
        if (creative != null) {
            ad.creative.cid = creative.optString("cid");
            ad.creative.ctype = creative.optInt("ctype", 1);
        }
        JSONObject trackers = json.optJSONObject("trackers");
        if (trackers != null) {
            // Every key of the trackers object becomes a map entry. A key whose value is not an
            // array maps to an empty list.
            Iterator<String> keys = trackers.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                ad.trackers.put(key, strings(trackers.optJSONArray(key)));
            }
        }
        return ad;
    }

    private static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        // A null array yields an empty list. Items that are not strings become their string form.
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }
}
