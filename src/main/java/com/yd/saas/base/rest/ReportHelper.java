/*
 * Sends ad lifecycle events (SDK init, traffic request and response, source request and response,
 * trigger, impression, click, fill failure, server bidding) to log endpoints over HTTP. One shared
 * ReportHelper instance holds an enable flag that every sending path checks first, so nothing goes
 * out until setEnableReport(true) is called. Most public methods map an event to an integer code
 * and hand an AdSource to reportAdSourceActual. That method picks a URL builder on a scheduler
 * thread and issues a GET through doGetRequest. Each builder packs AdSource fields plus device and
 * app info into JSON, encrypts it with AesUtils and appends it as the "e" query parameter.
 */
package com.yd.saas.base.rest;

import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.common.rest.AdHttpUtils;
import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.common.util.MediaUrlUtils;
import com.yd.saas.config.http.HttpCallbackStringListener;
import com.yd.saas.config.utils.AesUtils;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.config.utils.ScheduledExecutorUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class ReportHelper {
    /**
     * Starts false, so every report is dropped with a debug log until enabled; the check happens
     * before a task is scheduled, so a task already queued still sends even if reporting is
     * disabled afterwards.
     */
    private boolean enableReport = false;

    /**
     * Volatile so the double-checked locking below never hands another thread a reference to a
     * partly constructed instance.
     */
    private static volatile ReportHelper sInstance;

    public static ReportHelper getInstance() {
        if (sInstance == null) {
            synchronized (ReportHelper.class) {
                // Second null check inside the lock keeps two threads that both passed the first
                // check from creating two instances.
                if (sInstance == null) {
                    sInstance = new ReportHelper();
                }
            }
        }
        return sInstance;
    }


    public void setEnableReport(boolean enableReport) {
        this.enableReport = enableReport;
    }

    /**
     * SDK初始化
     */
    public synchronized void reportSDKInit() {
        // Passes a fresh AdSource instead of null because reportAdSourceActual drops null sources;
        // the init builder reads none of its fields.
        reportAdSourceActual(6, new AdSource());
    }

    /**
     * 上报广告源返回
     */
    public synchronized void reportResponse(String reqId, String placeId, AdSource adSource) {
        reportAdSourceActual(5, adSource);
    }

    /**
     * 上报流量请求
     */
    public synchronized void reportRequestAd(AdSource adSource) {
        reportAdSourceActual(8, adSource);
    }

    /**
     * SDK全流程
     */
    public synchronized void reportFullAd(AdSource adSource) {
        reportAdSourceActual(7, adSource);
    }

    /**
     * 上报服务端竞价信息
     */
    public synchronized void reportSDKBidding(JSONObject json) {
        //上报开关
        if(!enableReport){
            Timber.d("report is not enable and ignored");
            return ;
        }
        // Unlike the code-based reports, this posts the encrypted JSON as the request body on the
        // caller's thread and skips the isApiBidAd filter; a null json throws NullPointerException
        // at json.toString().
        AdHttpUtils.getInstance()
                .doPost(MediaUrlUtils.makeUrl("/mediatom/log/s2s_bidding_notice"),
                        AesUtils.encrypt(json.toString()), new HttpCallbackStringListener() {
                    @Override
                    public void onSuccess(String result) {
                    }

                    @Override
                    public void onError(Exception exception) {
                        // Failures are only logged; there is no retry, and the same holds for the
                        // GET reports.
                        Timber.e(exception, "YdSDk-doReques s2s上报失败: %s", exception.getMessage());
                    }

                    @Override
                    public void onJump(String url) {
                    }
                });
    }

    /**
     * Fill failures take their ids as arguments rather than from an AdSource, and the URL is built
     * on the caller's thread, not on the scheduler.
     */
    public synchronized void reportFillFail(String reqId, String placeId, String groupId,
            String testId, List<ErrorInfo> errorList, String trackId) {
        //上报开关
        if(!enableReport){
            Timber.d("report is not enable and ignored");
            return ;
        }
        // errorList must not be null: the for-each in buildFailUrl would throw
        // NullPointerException, which the JSONException catch there does not stop; an empty list
        // sends an empty error_info array.
        String url = buildFailUrl(reqId, placeId, groupId, testId, errorList, trackId);
        doGetRequest(url);
    }

    public synchronized void reportRequestShow(AdSource adSource) {
        reportAdSourceActual(9, adSource);
    }

    // 0 上报请求 1 上报展示 2 上报点击
    public synchronized void reportDisplay(String reqId, String placeId, AdSource adSource) {
        reportAdSourceActual(1, adSource);
    }

    public synchronized void reportClick(String reqId, String placeId, AdSource adSource) {
        reportAdSourceActual(2, adSource);
    }

    public synchronized void reportRequest(String reqId, String placeId, AdSource adSource, int actionType) {
        reportAdSourceActual(0, adSource);
    }

    /**
     * Codes used: 0 source request, 1 impression, 2 click, 5 source response, 6 SDK init, 7
     * traffic response, 8 traffic request, 9 trigger impression; a new event needs a code here and
     * a matching builder branch in the runnable.
     */
    private synchronized void reportAdSourceActual(final int type, final AdSource adSource) {
        //上报开关
        if(!enableReport){
            Timber.d("report is not enable and ignored");
            return ;
        }
        // Null sources and API-bid sources are never reported; for example, an AdSource with
        // isApiBidAd true sends nothing for any code.
        if (adSource != null && !adSource.isApiBidAd) {
            // JSON building, encryption and the request run off the caller's thread; the runnable
            // reads adSource fields when it runs, so changes made to the object before then appear
            // in the report.
            ScheduledExecutorUtil.getInstance().getScheduler().execute(new Runnable() {
                @Override
                public void run() {
                    String url = "";
                    if (type == 0) {
                        url = buildRequestUrl(adSource);
                    } else if (1 == type) {
                        url = buildDisplayUrl(adSource);
                    } else if(5 == type){
                        url = buildResponseUrl(adSource);
                    } else if (2 == type) {
                        url = buildClickUrl(adSource);
                    } else if (6 == type) {
                        url = buildSDKInitUrl();
                    } else if (7 == type) {
                        url = buildSDKFullUrl(adSource);
                    } else if (8 == type) {
                        url = buildSDKRequestUrl(adSource);
                    } else if(9 == type) {
                        url = buildRequestShowUrl(adSource);
                    }
                    doGetRequest(url);

                }
            });
        }
    }

    /**
     * Every GET report goes through here; results and jumps are ignored and only errors are
     * logged.
     */
    private synchronized void doGetRequest(String url) {
        AdHttpUtils.getInstance().doGet(url, new HttpCallbackStringListener() {
            @Override
            public void onJump(String url) {

            }

            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onError(Exception exception) {
                Timber.e(exception, "YdSDk-doRequest 上报失败:%s", exception.getMessage());
            }
        });
    }

    /**
     * putOpt skips null values, so missing AdSource fields are left out of the JSON rather than
     * sent as null; after a JSONException the URL is still built from the keys added so far.
     */
    private String buildRequestUrl(AdSource adSource) {
        String url;
        JSONObject json = new JSONObject();
        try {
            json.putOpt("id", adSource.req_id);
            // The same version literal is repeated in every builder and must be changed in all of
            // them together.
            json.putOpt("version", "2.5.9");
            json.putOpt("place_id", adSource.place_id);
            json.putOpt("group_id", adSource.group_id);
            json.putOpt("adv_id", adSource.adv_id);
            json.putOpt("tagid", adSource.tagid);
            json.putOpt("test_id", adSource.test_id);
            json.putOpt("track_id", adSource.track_id);
            json.putOpt("device", DeviceUtil.getDeviceInfo());
            json.putOpt("app", DeviceUtil.getAppInfo());
        } catch (JSONException e) {
            Timber.e(e);
        }
        url = MediaUrlUtils.makeUrl("/mediatom/log/adv_request");
        // place_id also goes unencrypted in the query next to the encrypted payload.
        return url + "?e=" + AesUtils.encrypt(json.toString()) + "&place_id=" + adSource.place_id;
    }

    private String buildDisplayUrl(AdSource adSource) {
        String url;
        JSONObject json = new JSONObject();
        try {
            json.putOpt("id", adSource.req_id);
            json.putOpt("version", "2.5.9");
            json.putOpt("place_id", adSource.place_id);
            json.putOpt("group_id", adSource.group_id);
            json.putOpt("adv_id", adSource.adv_id);
            json.putOpt("tagid", adSource.tagid);
            json.putOpt("test_id", adSource.test_id);
            json.putOpt("track_id", adSource.track_id);
            json.putOpt("creative_id", adSource.creative_id);
            // 添加price
            if (adSource.price > 0) {
                json.putOpt("price", adSource.price);
            } else {
                json.putOpt("price", adSource.bidfloor);
            }

            // responseTime is sent as "time" only for impressions, traffic responses and source
            // responses.
            json.putOpt("time", adSource.responseTime);
            json.putOpt("device", DeviceUtil.getDeviceInfo());
            json.putOpt("app", DeviceUtil.getAppInfo());
        } catch (JSONException e) {
            Timber.e(e);
        }
        url = MediaUrlUtils.makeUrl("/mediatom/log/impress") + "?e=" + AesUtils.encrypt(json.toString()) + "&place_id=" + adSource.place_id;
        return url;
    }

    /**
     * Payload matches the impression payload minus creative_id and time; it catches Throwable, so
     * any failure while filling fields, not just JSONException, is logged and the URL is still
     * built.
     */
    private String buildRequestShowUrl(AdSource adSource) {
        String url;
        JSONObject json = new JSONObject();
        try {
            json.putOpt("id", adSource.req_id);
            json.putOpt("version", "2.5.9");
            json.putOpt("place_id", adSource.place_id);
            json.putOpt("group_id", adSource.group_id);
            json.putOpt("adv_id", adSource.adv_id);
            json.putOpt("tagid", adSource.tagid);
            json.putOpt("test_id", adSource.test_id);
            json.putOpt("track_id", adSource.track_id);
            // 添加price
            if (adSource.price > 0) {
                json.putOpt("price", adSource.price);
            } else {
                json.putOpt("price", adSource.bidfloor);
            }
            json.putOpt("device", DeviceUtil.getDeviceInfo());
            json.putOpt("app", DeviceUtil.getAppInfo());
        } catch (Throwable e) {
            Timber.e(e);
        }
        url = MediaUrlUtils.makeUrl("/mediatom/log/trigger_impress") + "?e=" + AesUtils.encrypt(json.toString()) + "&place_id=" + adSource.place_id;
        return url;
    }

    /**
     * Clicks carry creative_id but no price or time.
     */
    private String buildClickUrl(AdSource adSource) {
        String url;
        JSONObject json = new JSONObject();
        try {
            json.putOpt("id", adSource.req_id);
            json.putOpt("version", "2.5.9");
            json.putOpt("place_id", adSource.place_id);
            json.putOpt("group_id", adSource.group_id);
            json.putOpt("adv_id", adSource.adv_id);
            json.putOpt("tagid", adSource.tagid);
            json.putOpt("test_id", adSource.test_id);
            json.putOpt("track_id", adSource.track_id);
            json.putOpt("creative_id", adSource.creative_id);
            json.putOpt("device", DeviceUtil.getDeviceInfo());
            json.putOpt("app", DeviceUtil.getAppInfo());
        } catch (JSONException e) {
            Timber.e(e);
        }

        url = MediaUrlUtils.makeUrl("/mediatom/log/click") + "?e=" + AesUtils.encrypt(json.toString()) + "&place_id=" + adSource.place_id;
        return url;
    }

    /**
     * Builds one error_info object per ErrorInfo, in list order, each with that source's adv_id,
     * tagid, code and msg, alongside the shared request ids.
     */
    private String buildFailUrl(String ID, String placeId, String groupId, String testId, List<ErrorInfo> errorInfos, String trackId) {
        String url;
        JSONObject json = new JSONObject();
        try {
            json.putOpt("id", ID);
            json.putOpt("version", "2.5.9");
            json.putOpt("place_id", placeId);
            json.putOpt("group_id", groupId);
            json.putOpt("test_id", testId);
            json.putOpt("track_id", trackId);
            json.putOpt("device", DeviceUtil.getDeviceInfo());
            json.putOpt("app", DeviceUtil.getAppInfo());
            JSONArray error_info = new JSONArray();
            for (ErrorInfo info : errorInfos) {
                JSONObject errorJson = new JSONObject();
                errorJson.putOpt("adv_id", info.adv_id);
                errorJson.putOpt("tagid", info.tagid);
                errorJson.putOpt("code", info.code);
                errorJson.putOpt("msg", info.msg);
                error_info.put(errorJson);
            }
            json.putOpt("error_info", error_info);
        } catch (JSONException e) {
            Timber.e(e);
        }

        url = MediaUrlUtils.makeUrl("/mediatom/log/error_response") + "?e=" + AesUtils.encrypt(json.toString()) + "&place_id=" + placeId;
        return url;
    }

    /**
     * The traffic request carries no adv_id or tagid, unlike the per-source request payload.
     */
    private String buildSDKRequestUrl(AdSource adSource) {
        String url;
        JSONObject json = new JSONObject();
        try {
            json.putOpt("id", adSource.req_id);
            json.putOpt("version", "2.5.9");
            json.putOpt("place_id", adSource.place_id);
            json.putOpt("group_id", adSource.group_id);
            json.putOpt("test_id", adSource.test_id);
            json.putOpt("track_id", adSource.track_id);
            json.putOpt("device", DeviceUtil.getDeviceInfo());
            json.putOpt("app", DeviceUtil.getAppInfo());
        } catch (JSONException e) {
            Timber.e(e);
        }
        url = MediaUrlUtils.makeUrl("/mediatom/log/traffic_request");
        return url + "?e=" + AesUtils.encrypt(json.toString()) + "&place_id=" + adSource.place_id;
    }

    /**
     * Same fields as buildResponseUrl but posted to the traffic_response endpoint, so code 7 and
     * code 5 differ only in path.
     */
    private String buildSDKFullUrl(AdSource adSource) {
        String url;
        JSONObject json = new JSONObject();
        try {
            json.putOpt("id", adSource.req_id);
            json.putOpt("version", "2.5.9");
            json.putOpt("place_id", adSource.place_id);
            json.putOpt("group_id", adSource.group_id);
            json.putOpt("adv_id", adSource.adv_id);
            json.putOpt("tagid", adSource.tagid);
            json.putOpt("test_id", adSource.test_id);
            json.putOpt("track_id", adSource.track_id);
            // 添加price
            if (adSource.price > 0) {
                json.putOpt("price", adSource.price);
            } else {
                json.putOpt("price", adSource.bidfloor);
            }
            json.putOpt("time", adSource.responseTime);
            json.putOpt("device", DeviceUtil.getDeviceInfo());
            json.putOpt("app", DeviceUtil.getAppInfo());
        } catch (JSONException e) {
            Timber.e(e);
        }
        url = MediaUrlUtils.makeUrl("/mediatom/log/traffic_response");
        return url + "?e=" + AesUtils.encrypt(json.toString()) + "&place_id=" + adSource.place_id;
    }

    private String buildResponseUrl(AdSource adSource) {
        String url;
        JSONObject json = new JSONObject();
        try {
            json.putOpt("id", adSource.req_id);
            json.putOpt("version", "2.5.9");
            json.putOpt("place_id", adSource.place_id);
            json.putOpt("group_id", adSource.group_id);
            json.putOpt("adv_id", adSource.adv_id);
            json.putOpt("tagid", adSource.tagid);
            json.putOpt("test_id", adSource.test_id);
            json.putOpt("track_id", adSource.track_id);
            // 添加price
            if (adSource.price > 0) {
                json.putOpt("price", adSource.price);
            } else {
                json.putOpt("price", adSource.bidfloor);
            }
            json.putOpt("time", adSource.responseTime);
            json.putOpt("device", DeviceUtil.getDeviceInfo());
            json.putOpt("app", DeviceUtil.getAppInfo());
        } catch (JSONException e) {
            Timber.e(e);
        }
        url = MediaUrlUtils.makeUrl("/mediatom/log/adv_response");
        return url + "?e=" + AesUtils.encrypt(json.toString()) + "&place_id=" + adSource.place_id;
    }

    /**
     * Sends only version, app and device info, and has no place_id query parameter.
     */
    private String buildSDKInitUrl() {
        String url;
        JSONObject json = new JSONObject();
        try {
            json.putOpt("version", "2.5.9");
            json.putOpt("app", DeviceUtil.getAppInfo());
            json.putOpt("device", DeviceUtil.getDeviceInfo());
        } catch (JSONException e) {
            Timber.e(e);
        }
        url = MediaUrlUtils.makeUrl("/mediatom/log/initialization");
        return url + "?e=" + AesUtils.encrypt(json.toString());
    }
}
