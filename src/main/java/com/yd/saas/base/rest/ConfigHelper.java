/*
 * Loads an ad placement's configuration from a server, caches it in shared preferences, and turns
 * the decrypted JSON into an AdPlace holding lists of AdSource entries; it also sends server-side
 * reward verification and server bidding requests. requestConfig reads the cached "<key>_cs"
 * value, a "millis,ciphertext" string, and reuses it while it is younger than the placement's
 * cache_time seconds; otherwise it calls requestStrategies, which posts an encrypted request and
 * stores each response whose code is usable. Both routes end in onStrategyJsonLoad, which builds
 * the AdPlace, reports the request through ReportHelper and calls the ApiSaaSListener. Adapter
 * classes named by the config are loaded by reflection and registered with AdViewAdRegistry.
 * Request and response bodies pass through AesUtils encrypt and decrypt.
 */
package com.yd.saas.base.rest;

import android.text.TextUtils;

import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.interfaces.VideoVerifyRequstListener;
import com.yd.saas.common.listener.ApiSaaSListener;
import com.yd.saas.common.listener.SdkBidListener;
import com.yd.saas.common.rest.AdHttpUtils;
import com.yd.saas.common.saas.bean.AdPlace;
import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.common.util.MediaUrlUtils;
import com.yd.saas.config.http.HttpCallbackStringListener;
import com.yd.saas.config.utils.AesUtils;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.config.utils.SPUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 获取配置
 */
public class ConfigHelper {
    /**
     * Shared instance, created lazily by getInstance and never reset.
     */
    private static ConfigHelper sInstance;

    public static ConfigHelper getInstance() {
        // Created on the first call that sees the field null; after that every caller gets the
        // same object.
        if (sInstance == null) {
            synchronized (ConfigHelper.class) {
                sInstance = new ConfigHelper();
            }
        }
        return sInstance;
    }

    /**
     * 请求配置接口
     *
     * @param key
     * @param ver
     * @param pageMode
     * @param errorCode
     * @param apiSaaSListener
     * @param type
     */
    public void requestConfig(final String key, int ver, int pageMode, int errorCode, final ApiSaaSListener apiSaaSListener, final int type) {
        // Empty string stands for "no cache"; a failing preference read is logged and treated the
        // same way, which leads to a network fetch.
        String cacheSp = "";
        try {
            cacheSp = (String) SPUtil.getInstance().get(key + "_cs", "");
        } catch (Throwable e) {
            Timber.e(e);
        }

        if (!TextUtils.isEmpty(cacheSp)) {
            // The stored value is written by requestStrategies as "saveMillis,encryptedResponse",
            // so a valid entry splits into exactly two parts, e.g. "5000,XYZ" gives ["5000",
            // "XYZ"]; any other count discards the cache and refetches.
            String[] split = cacheSp.split(",");
            if (split.length != 2) {
                Timber.d("sp strategies error reacquire");
                requestStrategies(key, ver, pageMode, errorCode, apiSaaSListener, type);
                return;
            }

            try {
                // A non-numeric timestamp throws NumberFormatException here, which the outer catch
                // turns into a refetch.
                long saveTime = Long.parseLong(split[0]);
                JSONObject cacheData = null;

                try {
                    // The cache holds the raw encrypted response, so it is decrypted again on
                    // every cached load; a decrypt or parse failure leaves cacheData null and
                    // falls into the refetch below.
                    cacheData = new JSONObject(AesUtils.decrypt(split[1]));
                } catch (Exception e) {
                    Timber.e(e);
                }
                // The cache is rejected when the timestamp is not positive, the JSON could not be
                // read, or code is missing or -1; requestStrategies never saves code -1, but the
                // check also covers a damaged entry.
                if (saveTime <= 0 || cacheData == null || cacheData.optInt("code", -1) == -1) {
                    Timber.d("strategies error reacquire");
                    requestStrategies(key, ver, pageMode, errorCode, apiSaaSListener, type);
                    return;
                }
                long nowTime = System.currentTimeMillis();
                // Age of the cache in milliseconds; if the clock has moved back, the value is
                // negative and fails the "> 0" test below, forcing a refetch.
                long distanceValue = (nowTime - saveTime);
                Timber.d("savetime: %s, now: %s, distance: %s", saveTime, nowTime, distanceValue);

                JSONObject adPlaceObj = cacheData.optJSONObject("adplace");
                // cache_time is in seconds, so cache_time 300 keeps the entry valid while 0 < age
                // < 300000 ms; a missing cache_time reads as 0, so the entry is never reused, and
                // a missing adplace object also refetches.
                if (adPlaceObj != null && distanceValue > 0 && distanceValue < adPlaceObj.optInt("cache_time") * 1000L) {
                    // The cached path does not rewrite the preference, so expiry always counts
                    // from the original fetch time, not from the last use.
                    onStrategyJsonLoad(cacheData, apiSaaSListener, type, key);
                } else {
                    requestStrategies(key, ver, pageMode, errorCode, apiSaaSListener, type);
                }
            } catch (Throwable throwable) {
                // Catches parse failures such as a bad timestamp; onStrategyJsonLoad handles its
                // own exceptions, so the listener is not called twice from here.
                requestStrategies(key, ver, pageMode, errorCode, apiSaaSListener, type);
            }
        } else {
            requestStrategies(key, ver, pageMode, errorCode, apiSaaSListener, type);
        }
    }

    /**
     * 获取策略
     *
     * @param key
     * @param ver
     * @param pageMode
     * @param errorCode
     * @param apiSaaSListener
     * @param type
     */
    private void requestStrategies(final String key, int ver, int pageMode, int errorCode, final ApiSaaSListener apiSaaSListener, final int type) {
        // Fetches the placement config from the server, passes the decrypted JSON to
        // onStrategyJsonLoad and saves the raw response for requestConfig's cache. Every outcome
        // calls the listener exactly once: onSuccess or onFailed through onStrategyJsonLoad, or
        // onFailed directly when the response cannot be decrypted or the request errors.
        final String strategyUrl = MediaUrlUtils.makeUrl("/mediatom/server/config");
        Timber.d("request strategies url: %s, key: %s", strategyUrl, key);
        // A new request id per fetch; it goes into the request body and into the failure reports
        // below, so server and reports can be matched.
        final String requestID = DeviceUtil.getReqID(key);
        final String keyReqId = makeKeyReqIdJson(key, requestID).toString();
        AdHttpUtils.getInstance().doPost(strategyUrl, AesUtils.encrypt(keyReqId), new HttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                Timber.d("ResponseData: %s", response);
                JSONObject json = null;
                try {
                    json = new JSONObject(AesUtils.decrypt(response));
                    Timber.d("request key: %s, strategies result: %s", key, json.toString());
                } catch (Exception e) {
                    Timber.e(e);
                }
                if (json != null) {
                    // The listener is called before the response is saved, so a failure while
                    // saving does not stop delivery; the saved string is the still-encrypted
                    // response, in the same "millis,response" form requestConfig splits.
                    onStrategyJsonLoad(json, apiSaaSListener, type, key);
                    // Responses with code missing or -1 are not cached, so the next requestConfig
                    // fetches again instead of reusing a failed config.
                    if (json.optInt("code", -1) != -1) {
                        SPUtil.getInstance().putString(key + "_cs", System.currentTimeMillis() + "," + response);
                        Timber.d("save strategies succeed");
                    }
                } else {
                    apiSaaSListener.onFailed("config response is null");
                    // Failed fetches are still reported, with the request id but empty group and
                    // test ids.
                    reportRequest(requestID, key, "", "");
                }
            }

            @Override
            public void onError(Exception e) {
                Timber.e(e, "req onError: %s", e.getMessage());
                // The report is sent before the listener is told, on network or transport errors
                // as well as undecryptable responses.
                reportRequest(requestID, key, "", "");

                apiSaaSListener.onFailed("config response error:" + e.getMessage());
            }

            @Override
            public void onJump(String s) {
            }
        });
    }

    /**
     * 请求上报
     *
     * @param req_id
     * @param place_id
     * @param group_id
     * @param test_id
     */
    private void reportRequest(String req_id, String place_id, String group_id, String test_id) {
        AdSource ad = new AdSource();
        ad.req_id = req_id;
        ad.place_id = place_id;
        ad.group_id = group_id;
        ad.test_id = test_id;
        ReportHelper.getInstance().reportRequestAd(ad);
    }


    /**
     * 向服务器端请求服务端激励验证，验证通过后回调
     *
     * @param userId             用户id
     * @param customParams       自定义参数
     * @param appId              媒体id
     * @param placeId            广告位id
     * @param transId            交易id
     * @param videoVerifyRequstListener
     */
    public void reqVideoVerify(String userId, String customParams, String appId, String placeId, String transId, final VideoVerifyRequstListener videoVerifyRequstListener) {
        // Asks the server to verify a rewarded video and calls onResult only when the body equals
        // "success"; any other body and any request error produce no callback, so the listener has
        // no failure signal.
        final String url = MediaUrlUtils.makeUrl("/mediatom/server/serverVerify");
        AdHttpUtils.getInstance().doPost(url, com.yd.saas.config.utils.AesUtils.encrypt(buildVerifyJson(userId, customParams, appId, placeId, transId)
                .toString()), new com.yd.saas.config.http.HttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                Timber.d("YdSDK-API VideoVerify:%s", response);
                // Unlike the config and bidding endpoints, this response is compared as plain text
                // and not decrypted.
                if (!TextUtils.isEmpty(response) && response.equals("success")) {
                    videoVerifyRequstListener.onResult();
                }
            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onJump(String s) {
            }
        });
    }

    /**
     * 请求sdk 竞价出价
     *
     * @param adSources
     * @param place_id
     * @param requestId
     * @param api_timeout
     * @param sdkBidListener
     */
    public void reqSDKBid(final List<AdSource> adSources, String place_id, String requestId, int api_timeout, final SdkBidListener
            sdkBidListener) {
        // Posts the encrypted bid request from buildBidJson and hands the decrypted response to
        // sdkBidListener.onSuccess as a JSONObject; an undecryptable or non-JSON body and any
        // request error both end in onFailed, so each call gets one callback.
        final String url = MediaUrlUtils.makeUrl("/mediatom/api/server_bidding");
        AdHttpUtils.getInstance().doPost(url, AesUtils.encrypt(buildBidJson(adSources, place_id, requestId, api_timeout).toString())
                , new HttpCallbackStringListener() {

                    @Override
                    public void onSuccess(String response) {
                        Timber.d("YdSDK-API ResponseData: %s", response);
                        JSONObject responseJson = null;
                        try {
                            responseJson = new JSONObject(AesUtils.decrypt(response));
                        } catch (Exception e) {
                            Timber.e(e);
                        }
                        if (responseJson != null) {
                            sdkBidListener.onSuccess(responseJson);
                        } else {
                            sdkBidListener.onFailed("config response is null");
                    }
                    }

                    @Override
                    public void onError(Exception e) {
                        Timber.d("req onError: %s", e.getMessage());
                        sdkBidListener.onFailed("config response error:" + e.getMessage());
                    }

                    @Override
                    public void onJump(String s) {
                    }
                });
    }

    /**
     * org.json putOpt skips null values, so a null argument leaves its key out of the request
     * instead of sending a JSON null.
     */
    private JSONObject buildVerifyJson(String userId, String customParams, String appId, String placeId, String transId) {
        JSONObject req_json = new JSONObject();
        try {
            req_json.putOpt("user_id", userId);
            req_json.putOpt("custom_parameters", customParams);
            req_json.putOpt("app_id", appId);
            req_json.putOpt("place_id", placeId);
            req_json.putOpt("transaction_id", transId);
        } catch (Exception e) {
            Timber.e(e);
        }
        return req_json;
    }

    /**
     * Builds one "imp" entry per AdSource plus shared app, device and currency fields. The
     * top-level group_id and test_id come from the last source in the list, since each loop pass
     * overwrites them; an empty list sends an empty imp array and empty ids. If a put throws, the
     * partly filled object is still returned.
     */
    private JSONObject buildBidJson(List<AdSource> adSources, String place_id, String requestId, int api_timeout) {
        String group_id = "";
        String test_id = "";
        JSONObject reqJson = new JSONObject();
        try {
            reqJson.putOpt("place_id", place_id);
            JSONArray imparray = new JSONArray();
            // Iteration order sets the imp order, so imp[i] matches adSources.get(i).
            for (AdSource adSource : adSources) {
                group_id = adSource.group_id;
                test_id = adSource.test_id;
                JSONObject imp_json = new JSONObject();
                imp_json.putOpt("bidfloor", adSource.bidfloor);
                imp_json.putOpt("bidfloorcur", "CNY");
                JSONObject video_json = new JSONObject();
                // Every impression carries the same fixed video block, whatever the source's own
                // ad size, which is sent separately as h and w below.
                video_json.putOpt("h", 1920);
                video_json.putOpt("w", 1080);
                video_json.putOpt("minduration", 5);
                video_json.putOpt("maxduration", 60);
                imp_json.putOpt("video", video_json);
                imp_json.putOpt("app_id", adSource.app_id);
                imp_json.putOpt("tagid", adSource.tagid);
                imp_json.putOpt("adv_id", adSource.adv_id);
                imp_json.putOpt("slot_id", adSource.slot_id);
                imp_json.putOpt("buyer_id", adSource.buyer_id);
                imp_json.putOpt("support_h265", true);
                imp_json.putOpt("support_splash_zoomout", false);
                imp_json.putOpt("sdk_info", adSource.sdk_info);
                imp_json.putOpt("opensdk_ver", adSource.opensdk_ver);
                imp_json.putOpt("h", adSource.adSizeH);
                imp_json.putOpt("w", adSource.adSizeW);
                imparray.put(imp_json);
            }
            reqJson.putOpt("imp", imparray);
            reqJson.putOpt("app", DeviceUtil.getAppInfo());
            reqJson.putOpt("device", DeviceUtil.getDeviceInfo());
            //币种
            JSONArray curArray = new JSONArray();
            curArray.put("CNY");
            reqJson.putOpt("cur", curArray);
            // Passed through as given; onStrategyJsonLoad fills AdPlace.api_timeout with 3000 when
            // the config has none.
            reqJson.putOpt("api_timeout", api_timeout);
            reqJson.putOpt("version", "2.5.9");
            reqJson.putOpt("group_id", group_id);
            reqJson.putOpt("test_id", test_id);
            reqJson.putOpt("id", requestId);
        } catch (Exception e) {
            Timber.e(e);
        }
        return reqJson;
    }

    /**
     * 生成请求策略所需要的json数据
     *
     * @param key       广告位id
     * @param req_id
     * @return
     */
    private JSONObject makeKeyReqIdJson(String key, String req_id) {
        // Builds the config request body: request id, version, placement key, and app and device
        // info from DeviceUtil.
        JSONObject obj = new JSONObject();

        try {
            obj.putOpt("id", req_id);
            obj.putOpt("version", "2.5.9");
            obj.putOpt("place_id", key);
            obj.putOpt("app", DeviceUtil.getAppInfo());
            obj.putOpt("device", DeviceUtil.getDeviceInfo());
            // user_defined is sent only when custom values were set on DeviceUtil; new
            // JSONObject(Map) copies the map's entries into the object at this moment.
            if (DeviceUtil.customMap != null) {
                obj.putOpt("user_defined", new JSONObject(DeviceUtil.customMap));
            }
        } catch (Throwable e) {
            Timber.e(e);
        }

        return obj;
    }

    /**
     * 处理策略服务器返回的json数据
     *
     * @param json              策略服务器返回的原始数据
     * @param apiSaaSListener  回调接口
     * @param type              广告类型
     * @param key
     */
    private void onStrategyJsonLoad(JSONObject json, ApiSaaSListener apiSaaSListener, int type, String key) {
        // Set just before onSuccess; the catch below uses it so that an exception thrown by the
        // listener's own onSuccess does not also trigger onFailed.
        boolean configRead = false;
        try {
            // A response without "code" fails without a report, unlike the code -1 case below.
            if (json == null || !json.has("code")) {
                apiSaaSListener.onFailed("Incorrect configuration information");
                return;
            }
            // optInt falls back to -1 both when code is -1 and when it is not a number, so both
            // count as a server refusal.
            int ret = json.optInt("code", -1);
            if (ret == -1) {
                reportRequest("", key, "", "");
                apiSaaSListener.onFailed("ret==" + ret);
                return;
            }
            // A missing adplace object gives null here and a NullPointerException on the next
            // read, which the catch turns into a report and onFailed.
            JSONObject adplace_json = json.optJSONObject("adplace");
            AdPlace adPlace = new AdPlace();
            // A fresh track id is made on every load, including cache hits, and is copied into
            // each AdSource for reporting.
            String track_id = DeviceUtil.getReqID(key);

            adPlace.all_time = adplace_json.optInt("all_time");
            adPlace.cache_time = adplace_json.optInt("cache_time");
            adPlace.group_id = adplace_json.optString("group_id");
            adPlace.place_id = adplace_json.optString("place_id");
            // req_id is read from the top level of the response, not from adplace.
            adPlace.req_id = json.optString("req_id");//服务器请求ad原始req_id
            adPlace.test_id = adplace_json.optString("test_id");
            adPlace.request_num = adplace_json.optInt("request_num");
            adPlace.timeout = adplace_json.optInt("timeout");
            adPlace.has_api_bid = adplace_json.optBoolean("has_api_bid");
            // Defaults apply only when the keys are absent: 3000 for api_timeout and 5000 for
            // client_timeout.
            adPlace.api_timeout = adplace_json.optInt("api_timeout", 3000);
            adPlace.client_timeout = adplace_json.optInt("client_timeout", 5000);
            adPlace.server_verify = adplace_json.optBoolean("server_verify", false);
            //素材缓存
            if ("A".equals(adplace_json.optString("adv_cache_sts", "S"))) {
                adPlace.isOpenCache = true;
            }
            // adv_cache_time is in minutes and stored in milliseconds, e.g. 30 becomes 30 * 60000
            // = 1800000.
            adPlace.cacheValidTime = adplace_json.optInt("adv_cache_time") * 60000L;
            if ("A".equals(adplace_json.optString("quick_request", "S"))) {
                adPlace.isOpenQuickModel = true;
            }
            adPlace.track_id = track_id;//上报用的 track_id
            // The four source lists are built the same way, and a missing or empty array gives an
            // empty list rather than null, so consumers can iterate without checks.
            ArrayList<AdSource> adSources = new ArrayList<>();
            JSONArray adArray = adplace_json.optJSONArray("ad_sources");

            if (adArray != null && adArray.length() > 0) {
                adSources.addAll(composeAdSources(json, adplace_json, adArray, type, track_id));
            }
            adPlace.ad_sources = adSources;


            //bid_ad_sources
            ArrayList<AdSource> bid_adSources = new ArrayList<>();
            JSONArray bid_adArray = adplace_json.optJSONArray("bid_ad_sources");
            if (bid_adArray != null && bid_adArray.length() > 0) {
                bid_adSources.addAll(composeAdSources(json, adplace_json, bid_adArray, type, track_id));
            }
            adPlace.bid_ad_sources = bid_adSources;

            ArrayList<AdSource> bottom_adSources = new ArrayList<>();
            JSONArray bottom_adArray = adplace_json.optJSONArray("bottom_ad_sources");
            if (bottom_adArray != null && bottom_adArray.length() > 0) {
                bottom_adSources.addAll(composeAdSources(json, adplace_json, bottom_adArray, type, track_id));
            }
            adPlace.bottom_ad_sources = bottom_adSources;

            ArrayList<AdSource> c2s_bid_adSources = new ArrayList<>();
            JSONArray c2s_bid_adArray = adplace_json.optJSONArray("client_bid_ad_sources");
            if (c2s_bid_adArray != null && c2s_bid_adArray.length() > 0) {
                c2s_bid_adSources.addAll(composeAdSources(json, adplace_json, c2s_bid_adArray, type, track_id));
            }
            adPlace.c2s_bid_ad_sources = c2s_bid_adSources;

            // The success report uses the server's req_id with the placement's group and test ids,
            // and is sent before the listener runs.
            reportRequest(adPlace.req_id, key, adPlace.group_id, adPlace.test_id);
            configRead = true;
            apiSaaSListener.onSuccess(adPlace);
        } catch (Throwable e) {
            // Reports run on every exception, including one thrown from inside the listener's
            // onSuccess.
            reportRequest("", key, "", "");
            Timber.e(e);
            // A failure inside onSuccess is not followed by onFailed.
            if (!configRead) {
                apiSaaSListener.onFailed("Incorrect configuration information:" + e.getMessage());
            }
        }
    }

    /**
     * 根据配置完善广告源中的数据
     *
     * @param json              策略服务器返回的原始数据
     * @param adplace_json      广告位配置信息
     * @param adArray           广告源配置信息
     * @param type              广告位类型
     * @param track_id          trackId
     * @return
     */
    synchronized private List<AdSource> composeAdSources(JSONObject json, JSONObject adplace_json, JSONArray adArray, int type, String track_id) {
        // Builds one AdSource per array element, in server order, and copies the shared placement
        // fields into each. An element that is not a JSON object makes optJSONObject return null
        // and the reads below throw, which aborts the whole list; onStrategyJsonLoad then reports
        // and fails.
        List<AdSource> adSources = new ArrayList<>();
        for (int i = 0; i < adArray.length(); i++) {
            AdSource adSource = new AdSource();
            JSONObject ad_json = adArray.optJSONObject(i);
            // adv_id and tagid are each written into two fields with the same value.
            adSource.adv_id = ad_json.optInt("adv_id");
            adSource.mAdv_id = ad_json.optInt("adv_id");
            adSource.app_id = ad_json.optString("app_id");
            adSource.app_key = ad_json.optString("app_key");
            adSource.slot_id = ad_json.optString("slot_id");
            adSource.bidfloor = ad_json.optInt("bidfloor");
            adSource.tagid = ad_json.optString("tagid");
            adSource.mTagid = ad_json.optString("tagid");
            adSource.price = ad_json.optInt("price");
            // Defaults when the keys are absent: skip "S", is_download "S", count_down 5,
            // button_size 50, sensitivity 50, adv_name "广告".
            adSource.skip = ad_json.optString("skip", "S");
            adSource.is_download = ad_json.optString("is_download", "S");
            String closeBtnType = ad_json.optString("close_button_type", "A");
            // The close button is shown when close_button_type is absent or "A", and hidden for
            // any other value.
            if (closeBtnType.equals("A")) {
                adSource.isCloseButtonShow = true;
            } else {
                adSource.isCloseButtonShow = false;
            }
            adSource.count_down = ad_json.optInt("count_down", 5);
            adSource.button_size = ad_json.optInt("button_size", 50);
            adSource.sensitivity = ad_json.optInt("sensitivity", 50);
            // The array index, so sources keep the order the server listed them in.
            adSource.sequence = i;
            adSource.advName = ad_json.optString("adv_name", "广告");
            //公共字段
            adSource.req_id = json.optString("req_id");
            adSource.group_id = adplace_json.optString("group_id");
            adSource.place_id = adplace_json.optString("place_id");
            adSource.test_id = adplace_json.optString("test_id");
            adSource.track_id = track_id;
            //AdapterClass,不同广告源会有不同adapterClass
            switch (adSource.adv_id) {
                case 1:
                    adSource.typeKey = makeTypeKey("头条", type);
                    break;
                case 2:
                    adSource.typeKey = makeTypeKey("广点通", type);
                    break;
                case 3:
                    adSource.typeKey = makeTypeKey("快手", type);
                    break;
                case 4:
                    adSource.typeKey = makeTypeKey("京准通", type);
                    break;
                case 5:
                    adSource.typeKey = makeTypeKey("s2s", type);
                    break;
                case 6:
                    adSource.typeKey = makeTypeKey("百度", type);
                    break;
                case 7:
                    adSource.typeKey = makeTypeKey("Sigmob", type);
                    break;
                case 8:
                    adSource.typeKey = makeTypeKey("GroMore", type);
                    break;
                case 9:
                    adSource.typeKey = makeTypeKey("TopOn", type);
                    break;
                case 10:
                    adSource.typeKey = makeTypeKey("QTT", type);
                    break;
                case 11:
                    adSource.typeKey = makeTypeKey("MTG", type);
                    break;
                case 12:
                    adSource.typeKey = makeTypeKey("XM", type);
                    break;
                case 13:
                    adSource.typeKey = makeTypeKey("HW", type);
                    break;
                case 14:
                    adSource.typeKey = makeTypeKey("OPPO", type);
                    break;
                case 15:
                    adSource.typeKey = makeTypeKey("ADHUB", type);
                    break;
                case 16:
                    adSource.typeKey = makeTypeKey("MS", type);
                    break;
                case 17:
                    adSource.typeKey = makeTypeKey("YM", type);
                    break;
                case 18:
                    adSource.typeKey = makeTypeKey("CWDX", type);
                    break;
                case 19:
                    adSource.typeKey = makeTypeKey("IFLYTEK", type);
                    break;
                case 20:
                    adSource.typeKey = makeTypeKey("VLION", type);
                    break;
                // The 5xx and 6xx ids use a fixed adapter class name as both customClassName and
                // typeKey base, e.g. 502 with type 1 gives
                // "com.yd.saas.gdt.GdtSpreadCustomAdapter_1", then register that class.
                case 501:
                    //常量key
                    adSource.customClassName = "com.yd.saas.tt.TtSpreadCustomAdapter";
                    adSource.typeKey = makeTypeKey(adSource.customClassName, type);
                    //加载Class到AdViewAdRegistry
                    registerAdSourceCustomClass(adSource);
                    break;
                case 502:
                    //常量key
                    adSource.customClassName = "com.yd.saas.gdt.GdtSpreadCustomAdapter";
                    adSource.typeKey = makeTypeKey(adSource.customClassName, type);
                    //加载Class到AdViewAdRegistry
                    registerAdSourceCustomClass(adSource);
                    break;
                case 503:
                    //常量key
                    adSource.customClassName = "com.yd.saas.ks.KSSpreadCustomAdapter";
                    adSource.typeKey = makeTypeKey(adSource.customClassName, type);
                    //加载Class到AdViewAdRegistry
                    registerAdSourceCustomClass(adSource);
                    break;
                case 504:
                    //常量key
                    adSource.customClassName = "com.yd.saas.jd.JDSpreadCustomAdapter";
                    adSource.typeKey = makeTypeKey(adSource.customClassName, type);
                    //加载Class到AdViewAdRegistry
                    registerAdSourceCustomClass(adSource);
                    break;
                case 601:
                    //常量key
                    adSource.customClassName = "com.yd.saas.tt.TtInterstitialCustomAdapter";
                    adSource.typeKey = makeTypeKey(adSource.customClassName, type);
                    //加载Class到AdViewAdRegistry
                    registerAdSourceCustomClass(adSource);
                    break;
                case 602:
                    //常量key
                    adSource.customClassName = "com.yd.saas.gdt.GdtInterstitialCustomAdapter";
                    adSource.typeKey = makeTypeKey(adSource.customClassName, type);
                    //加载Class到AdViewAdRegistry
                    registerAdSourceCustomClass(adSource);
                    break;
                case 603:
                    //常量key
                    adSource.customClassName = "com.yd.saas.ks.KsInterstitialCustomAdapter";
                    adSource.typeKey = makeTypeKey(adSource.customClassName, type);
                    //加载Class到AdViewAdRegistry
                    registerAdSourceCustomClass(adSource);
                    break;
                case 506:
                    //常量key
                    adSource.customClassName = "com.yd.saas.bd.BdSpreadCustomAdapter";
                    adSource.typeKey = makeTypeKey(adSource.customClassName, type);
                    //加载Class到AdViewAdRegistry
                    registerAdSourceCustomClass(adSource);
                    break;
                case 606:
                    //常量key
                    adSource.customClassName = "com.yd.saas.bd.BdInterstitialCustomAdapter";
                    adSource.typeKey = makeTypeKey(adSource.customClassName, type);
                    //加载Class到AdViewAdRegistry
                    registerAdSourceCustomClass(adSource);
                    break;
                default:
                    adSource.typeKey = makeTypeKey("s2s", type);
                    break;
            }

            // A non-empty adapter_class overrides whatever the switch set, replacing
            // customClassName and typeKey, and carries the "ext" string along as the adapter's
            // parameters.
            if (!TextUtils.isEmpty(ad_json.optString("adapter_class"))) {
                //广告源配置的Class,不同广告源会有不同adapterClass
                adSource.customClassName = ad_json.optString("adapter_class");
                if (!TextUtils.isEmpty(adSource.customClassName)) {
                    adSource.typeKey = makeTypeKey(adSource.customClassName, type);
                    adSource.customParameJson = ad_json.optString("ext");
                    //加载Class到AdViewAdRegistry
                    registerAdSourceCustomClass(adSource);
                }
            }
            adSources.add(adSource);
        }
        return adSources;
    }

    /**
     * 生成广告源对应的包装适配器key，如
     * type为1,2,3的广点通包装类key为  com.yd.saas.gdt.GdtSpreadCustomAdapter_1  或
     * com.yd.saas.gdt.GdtSpreadCustomAdapter_2 或
     * com.yd.saas.gdt.GdtSpreadCustomAdapter_3
     *
     * @param id
     * @param type
     * @return
     */
    private String makeTypeKey(String id, int type) {
        // Joins the id and the ad type with an underscore, e.g. ("s2s", 3) gives "s2s_3"; the same
        // adapter thus gets a separate key per ad type.
        return id + "_" + type;
    }

    /**
     * 通过反射调用适配器类的静态 load 方法，将其注册到AdViewAdRegistry
     * @param adSource
     */
    synchronized private void registerAdSourceCustomClass(AdSource adSource) {
        // Registration is best effort: ClassNotFoundException, a missing method or an exception
        // thrown inside load is logged, and the AdSource keeps its typeKey either way. Errors that
        // are not Exceptions, such as a failing static initializer, are not caught here and reach
        // onStrategyJsonLoad's catch.
        try {
            Class<?> clazz = Class.forName(adSource.customClassName);
            if (clazz != null) {
                Class<?> c = Class.forName(adSource.customClassName);
                //反射的方式调用对应对象的方法
                Method load = c.getMethod("load", AdViewAdRegistry.class, Class.class);
                load.invoke(null, AdViewAdRegistry.getInstance(), c);
                Timber.d("register %s succeed after calling load method", adSource.customClassName);
            }
        } catch (Exception e) {
            Timber.e(e, "invoke %s load method exception: %s", adSource.customClassName, e.getMessage());
        }
    }
}
