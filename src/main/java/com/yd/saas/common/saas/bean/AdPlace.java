/*
 * Holds a place's config as plain public fields, which the managers read as flags. They use
 * isOpenCache to preload after a display, cacheValidTime for the cache lookup, and server_verify
 * to hold back a reward until the server answers.
 */
package com.yd.saas.common.saas.bean;

import java.util.List;
import java.util.Map;

/**
 * An ad place's config as the ad server returns it: its sources by channel and its timing.
 */
public class AdPlace {
    public String place_id;
    public String group_id;
    public String test_id;
    public String req_id;
    public String track_id;
    public int request_num;
    public int timeout;
    public int all_time;
    public int cache_time;
    public boolean has_api_bid;
    public int api_timeout;
    public int client_timeout;
    public boolean server_verify;
    public boolean isOpenCache;
    public long cacheValidTime;
    public boolean isOpenQuickModel;
    public int sdkBidAdvId;
    public String sigmobAppKey;
    public Map<String, Object> locationMap;
    public List<AdSource> ad_sources;
    public List<AdSource> bid_ad_sources;
    public List<AdSource> bottom_ad_sources;
    public List<AdSource> c2s_bid_ad_sources;
}
