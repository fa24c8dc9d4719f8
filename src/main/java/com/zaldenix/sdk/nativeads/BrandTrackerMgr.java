/*
 * Collects and reports impression and click tracker URLs through one shared instance. When the
 * device is online, impressions are queued in memory, and a timer posted 200 ms later sends the
 * whole queue in one batched request. When offline, impressions are appended to a preference
 * string and are sent later from there. Clicks are fired directly when online, cached in
 * preferences otherwise, and replayed by recordCacheClick. Cached entries are stored in a list's
 * toString form and read back by stripping the brackets and splitting on comma plus space.
 */
package com.zaldenix.sdk.nativeads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.zaldenix.sdk.other.NetworkUtil;
import com.zaldenix.sdk.other.PrefUtil;
import com.zaldenix.sdk.other.TrackingHitter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class BrandTrackerMgr {
    public static final int MEMORY_CACHE_TIME = 200;
    public static final String AD_IMPRESSION = "impression";
    public static final String AD_CLICK = "click";
    /**
     * Joins a tracker URL and its timestamp inside each stored entry.
     */
    public static final String SEPARATOR = "#@$";

    private static BrandTrackerMgr instance;

    /**
     * This static list also serves as the lock guarding the batch and the isRecordImpression flag.
     */
    public static List<NativeResponse> nativeResponses;
    protected boolean isRecordImpression = false;

    private BrandTrackerMgr() {
        nativeResponses = new ArrayList<>();
    }

    public static synchronized BrandTrackerMgr getInstance() {
        if (instance == null) {
            instance = new BrandTrackerMgr();
        }
        return instance;
    }

    //记录广告的impression
    public void brandRecordImpression(NativeResponse nativeResponse, final Context context) {
        // Offline impressions skip the batch and go straight to preferences.
        if (!NetworkUtil.isConnected(context)) {//无网络存SharedPreferences
            cacheImpression(nativeResponse, context);
            return;
        }

        //存内存
        synchronized (nativeResponses) {
            addNativeResponseToImpressionMemory(nativeResponse);

            // 没有定时任务，则添加定时任务
            if (!isRecordImpression) {
                // Only the first impression in a window posts the timer; later ones join the list
                // until recordImpression clears the flag.
                isRecordImpression = true;

                // A Handler built with no arguments binds to the calling thread's Looper, so this
                // must run on a thread that has one, such as the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() { // 真正执行曝光上报逻辑的方法
                        recordImpression(context, true);
                    }
                }, MEMORY_CACHE_TIME);//200毫秒后执行
            }
        }
    }

    //缓存单个广告的impressionTracker到preference
    public void cacheImpression(NativeResponse nativeResponse, Context context) {
        // Expects at least one impression tracker and caches only the first one the set's iterator
        // yields, stored as that URL followed by the separator and a yyyyMMddHHmmss time.
        String impressionTracker = nativeResponse.getImpressionTrackers().iterator().next();
        impressionTracker = impressionTracker + SEPARATOR + getTimeStamp();
        cacheImpressionInPreference(context, impressionTracker);
    }

    //添加单个NativeResponse到缓存集合nativeResponses
    private void addNativeResponseToImpressionMemory(NativeResponse nativeResponse) {
        nativeResponses.add(nativeResponse);
    }

    //存入字符串到preference并用逗号隔开
    public void cacheImpressionInPreference(Context context, String s) {
        String impressionCache = PrefUtil.getBrandAdInfo(context, AD_IMPRESSION);
        if (!TextUtils.isEmpty(impressionCache)) {
            // Strips the surrounding brackets of the stored list text, so [a, b] becomes a, b.
            impressionCache = impressionCache.substring(1, impressionCache.length() - 1);
        }

        List<String> resultList = new ArrayList<String>();
        // The new entry goes first: with a stored [a] and a new b, the result is [b, a], so the
        // newest entries lead.
        resultList.add(s);
        if (!TextUtils.isEmpty(impressionCache)) {
            Collections.addAll(resultList, impressionCache.split(", "));
        }
        PrefUtil.putBrandAdInfo(context, AD_IMPRESSION, resultList.toString());
    }

    //获取出缓存的impressionTracker List
    public List<String> getImpressionCache(Context context, boolean point) {
        // Memory entries are stamped with the time of reading, not the time of the impression.
        if (point) {//取内存
            List<String> resultCacheList = new ArrayList<>();
            synchronized (nativeResponses) {
                for (NativeResponse nativeResponse : nativeResponses) {
                    String impressionTracker = nativeResponse.getImpressionTrackers().iterator().next();
                    impressionTracker = impressionTracker + SEPARATOR + getTimeStamp();
                    resultCacheList.add(impressionTracker);
                }
                return resultCacheList;
            }
        }

        //取preference
        List<String> impressionCache;
        String impressionCacheString = PrefUtil.getBrandAdInfo(context, AD_IMPRESSION);
        if (!TextUtils.isEmpty(impressionCacheString)) {
            impressionCacheString = impressionCacheString.substring(1, impressionCacheString.length() - 1);
        }
        if (TextUtils.isEmpty(impressionCacheString)) {
            impressionCache = new ArrayList<>();
        } else {
            // Arrays.asList returns a fixed-size list, so callers cannot add to it or remove from
            // it.
            impressionCache = Arrays.asList(impressionCacheString.split(", "));
        }
        return impressionCache;
    }

    //获取到内存或者preference中的数据后调用，记录impression
    public void recordImpression(Context context, boolean isMemory) {
        List<String> impressionCache = getImpressionCache(context, isMemory);

        // Clears the queue and the flag after the snapshot is taken, so the next impression starts
        // a new batch.
        synchronized (nativeResponses) {
            nativeResponses.clear();
            isRecordImpression = false;
        }

        if (!impressionCache.isEmpty()) {
            ImpTrackerWrapper wrapper = new ImpTrackerWrapper(impressionCache);
            HashMap<String, String> params = new HashMap<String, String>();
            // The batch is sent as one request whose s parameter holds the JSON built by
            // ImpTrackerWrapper.
            params.put("s", wrapper.buildJson());
            // Memory batches and cached batches go through different TrackingHitter calls.
            if (isMemory) {
                TrackingHitter.hitUrlWithParams(wrapper.getUrl(), context, params);
            } else {
                TrackingHitter.hitUrlWithParamsAndClearImpressionCache(wrapper.getUrl(), context, params);
            }
        }
    }

    //清除Preference的impressionCache
    public void clearImpressionCache(Context context) {
        PrefUtil.putBrandAdInfo(context, AD_IMPRESSION, null);
    }

    //缓存广告点击上报地址
    public void cacheClick(String clickTrackerUrl, Context context) {
        String impressionCache = PrefUtil.getBrandAdInfo(context, AD_CLICK);
        List<String> resultList = new ArrayList<String>();
        if (!TextUtils.isEmpty(impressionCache)) {
            // Unlike impressions, new click URLs are appended at the end, and an empty URL is not
            // added.
            Collections.addAll(resultList, impressionCache.substring(1, impressionCache.length() - 1).split(", "));
        }
        if (!TextUtils.isEmpty(clickTrackerUrl)) {
            resultList.add(clickTrackerUrl);
        }
        PrefUtil.putBrandAdInfo(context, AD_CLICK, resultList.toString());
    }

    //获取广告点击上报地址list
    public List<String> getClickCache(Context context) {
        String clickListString = PrefUtil.getBrandAdInfo(context, AD_CLICK);
        List<String> clickCache = TextUtils.isEmpty(clickListString)
                ? new ArrayList<String>()
                : Arrays.asList(clickListString.substring(1, clickListString.length() - 1).split(", "));
        // The cache is emptied as soon as it is read, so a second call returns an empty list until
        // new clicks are cached.
        clearClickCache(context);
        return clickCache;
    }

    //清除Preference的ClickCache
    public void clearClickCache(Context context) {
        PrefUtil.putBrandAdInfo(context, AD_CLICK, null);
    }

    //上报广告点击统计
    public void brandRecordClick(List<String> clickTrackers, Context context) {
        try {
            for (String trackingUrl : clickTrackers) {
                // Connectivity is checked for each URL, so one list can end up split between sent
                // and cached entries.
                if (!NetworkUtil.isConnected(context)) {
                    BrandTrackerMgr.getInstance().cacheClick(trackingUrl, context);
                } else {
                    TrackingHitter.hitUrl(trackingUrl, context);
                }
            }
        } catch (Exception e) {
            // Any exception ends the loop, so the remaining URLs in the list are neither sent nor
            // cached.
            Timber.e("Failed to report ClickTracker to server");
            Timber.e(e);
        }
    }

    public void recordCacheClick(Context context) {
        List<String> cacheClick = getClickCache(context);
        for (String clickTracker : cacheClick) {
            TrackingHitter.hitUrl(clickTracker, context);
        }
    }

    //返回当前时间
    private String getTimeStamp() {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads.
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        return dateFormat.format(new Date());
    }
}
