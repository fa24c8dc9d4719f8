/*
 * Runs one ad request for a place across several sources and picks one winner. A config request
 * leads to requestSdkAd, which sends the first waterfall layer, the bottom (fallback) sources, a
 * server-side bid, an SDK bid round and client-side (c2s) bids through requestAd. Adapters report
 * fills back into the shared maps through the setters. Messages on timeoutHandler advance layers
 * and end each wait. selectAdShow runs only once every pending flag clears; it ranks fills by
 * bidfloor, compares them with the best c2s price, and showSelectedAd announces the winner and
 * reports bidding results. contextRef and key must be set before requestSdkAd runs, because
 * requestAd reads both.
 */
package com.yd.saas.base.manager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.yd.saas.base.adapter.AdViewAdapter;
import com.yd.saas.base.bidding.BaiduInitManager;
import com.yd.saas.base.bidding.BaiduManagerHolder;
import com.yd.saas.base.bidding.GDTManagerHolder;
import com.yd.saas.base.cache.AdAdapterCache;
import com.yd.saas.base.interfaces.AdViewBannerListener;
import com.yd.saas.base.interfaces.AdViewDrawVideoListener;
import com.yd.saas.base.interfaces.AdViewFullVideoListener;
import com.yd.saas.base.interfaces.AdViewIconListener;
import com.yd.saas.base.interfaces.AdViewInterstitialListener;
import com.yd.saas.base.interfaces.AdViewListener;
import com.yd.saas.base.interfaces.AdViewNativeListener;
import com.yd.saas.base.interfaces.AdViewScreenListener;
import com.yd.saas.base.interfaces.AdViewSpreadInnerListener;
import com.yd.saas.base.interfaces.AdViewTemplateListener;
import com.yd.saas.base.interfaces.AdViewVideoListener;
import com.yd.saas.base.interfaces.VideoContentListener;
import com.yd.saas.base.rest.ConfigHelper;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.AdInfo;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.common.listener.ApiSaaSListener;
import com.yd.saas.common.listener.SdkBidListener;
import com.yd.saas.common.saas.bean.AdPlace;
import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.config.exception.YdError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Base for per-format managers: one instance holds all state of a request, and subclasses supply
 * loadCacheAd.
 */
public abstract class AdViewManager {

    /**
     * Milliseconds. requestListAds sets it from its timeOut seconds, so 2 becomes 5000 and 8
     * becomes 8000.
     */
    protected int maxTimeoutMs =5000;
    /**
     * Set to true only when the config request fails in requestConfigAndAds.
     */
    public boolean isResultReturn = false;

    /**
     * Distinct message codes for timeoutHandler, so each kind of timer can be removed on its own.
     * Layer messages carry the layer number in arg1.
     */
    private int layerTimeoutWhat = 0;//单层超时
    private int requestTimeoutWhat = 1;// 统一超时
    private int bottomTimeoutWhat = 2;// 兜底广告超时
    private int c2sTimeoutWhat = 3;// 竟价广告超时
    private int quickTimeoutWhat = 4;// 快速请求模式超时

    /**
     * Kept so requestConfigAndAds can remove a config request that is still queued before posting
     * a new one.
     */
    protected Handler mainHandler;
    protected Runnable mainScreenRunnable;

    /**
     * 瀑布流请求完成
     */
    public boolean isWaterfallDone = false;

    //当前tab位置所获得的所有fill成功的广告
    public Map<AdSource, AdViewAdapter> successAds = new ConcurrentHashMap<>();

    //当前tab位置兜底广告所获得的所有fill成功的广告
    public Map<AdSource, AdViewAdapter> bottomSuccessAds = new ConcurrentHashMap<>();

    //当前tab位置竞价广告所获得的所有fill成功的广告
    public Map<AdSource, AdViewAdapter> c2sSuccessAds = new ConcurrentHashMap<>();

    //当前tab位置竞价广告所获得的所有fail的广告
    public Map<AdSource, AdViewAdapter> c2sFailAds = new ConcurrentHashMap<>();

    //竞价成功广告列表，由于返回价格有可能相同，所以有进行数量判断
    public List<AdSource> c2sResultAds = new ArrayList<>();
    /**
     * Raised by c2sBidResult when a higher c2s price displaces the previous best, and by
     * selectAdShow when a waterfall fill loses to c2s. showSelectedAd then adjusts it and passes
     * it to every biddingResult call and to the SDK bid report.
     */
    private int highestLossPrice = 0;

    /**
     * Filled through setErrInfo and sent with reportFillFail when the waterfall ends with no fill.
     */
    private List<ErrorInfo> errorInfos = new ArrayList<>();
    /**
     * Set once by selectAdShow before it picks a winner, so any later call returns early. While
     * true, layer timers no longer advance the waterfall.
     */
    public boolean isCallback = false;
    /**
     * Set when a source with adv_id 9 is requested for adType 5. It stops requestSdkAd from
     * scheduling the layer, c2s and overall timers, and stops nextRequestSdkAd from scheduling
     * layer timers.
     */
    boolean skipLayerTimeout = false;

    /**
     * Last value computed by getEcpm, returned unchanged while there is no adapter.
     */
    private int ecpm = 0;
    /**
     * One shared instance; getAdInfo overwrites its fields and returns it each time.
     */
    private AdInfo adInfo = new AdInfo();

    /**
     * Once true, showSelectedAd skips the fill callback. Every failure path that reports
     * onAdFailed sets it.
     */
    public boolean isFailedCallBack = false;

    /**
     * 广告短key标识
     */
    protected String adSuffix = "";

    /**
     * Is the cache function turned on to load ads and store them
     */
    protected boolean isCacheManager = false;

    /**
     * Set by getRation when the remaining sources fit in one layer. The bottom sources are then
     * requested alongside that last layer.
     */
    private boolean allSourcesRequested = false;

    /**
     * Whether the bottom ad card is completed the request
     */
    public boolean isBottomAdDone = false;

    /**
     * When the waterfall is not completed, true indicates that the bottom ad card display can be prepared first
     */
    public boolean isShowBottomAd = false;

    /**
     * Whether the callback has been made
     */
    public boolean isBottomAdCallback = false;

    /**
     * Whether the waterfall has bottom ad.
     */
    public boolean has_bottom_ad = false;

    //已有广告返回  计算竞价
    public boolean has_c2s_bid = false;

    /**
     * Set only by the c2s timeout message. selectAdShow waits for it whenever has_c2s_bid is true.
     */
    public boolean isC2SAdDone = false;

    //有服务器竞价
    public boolean has_api_bid = false;
    //服务器竞价返回
    public boolean apiBidRetrun = false;

    //sdk竞价开关
    public boolean has_sdk_bid = false;
    //sdk竞价返回
    public boolean sdkBidReturn = false;
    //仅有sdk竞价
    public boolean isOnlySdkBid = false;

    //快速请求模式下已处理超时的层级
    public Map<Integer, Integer> quickModelResultKey = new ConcurrentHashMap<>();
    //快速请求模式请求结束
    public boolean isQuickModelDone = false;

    /**
     * The place whose ad_sources list is consumed layer by layer. getRation and getQuickRation
     * assign the place they were given, so after requestSdkAd calls getRation, this and
     * originalAdPlace refer to the same object.
     */
    public AdPlace adSaasPlace;
    protected AdPlace originalAdPlace;
    /**
     * The current waterfall layer
     */
    public int nowNum;
    /***
     * Current layer waterfall request failure quantity
     **/
    public int failNum;
    /**
     * Number of requests for the current layer waterfall ends
     **/
    public int finishNum;

    /**
     * returnBottomResult treats the bottom round as done when this count plus bottomFinishNum
     * equals the number of bottom sources.
     */
    public int bottomFailNum;

    public int bottomFinishNum;

    public int c2sBidFailNum;
    public int c2sBidFinishNum;

    /**
     * Listener of the current ad type
     **/
    public AdViewListener adViewAdInterface;
    /**
     * Ad request reference instances
     **/
    public AdViewAdapter adViewAdapter;

    /**
     * Current requesting ad spaceIDs
     * **/
    public String key;

    public String uuid;

    /**
     * 存储广告业务回调的Interface
     */
    private HashMap<String, AdViewBannerListener> bannerListenerMap;
    /**
     * Each listener map is created lazily by setAdListener and keyed by place id plus suffix.
     * getAdInterface reads the map that matches the suffix, and destroy clears them all.
     */
    private HashMap<String, AdViewSpreadInnerListener> spreadInnerListenerMap;
    private HashMap<String, AdViewScreenListener> screenListenerMap;
    private HashMap<String, AdViewIconListener> iconListenerMap;
    private HashMap<String, AdViewNativeListener> nativeListenerMap;
    private HashMap<String, AdViewInterstitialListener> interstitialListenerMap;
    private HashMap<String, AdViewTemplateListener> templateListenerMap;
    private HashMap<String, AdViewVideoListener> videoListenerMap;
    private HashMap<String, AdViewFullVideoListener> fullVideoListenerMap;
    private HashMap<String, AdViewDrawVideoListener> drawVideoListenerMap;
    private HashMap<String, VideoContentListener> videoContentListenerMap;


    /**
     * Weakly held, so get() returns null once the Context has been collected; requestAd and
     * reqSdkBidAd pass whatever get() returns.
     */
    protected WeakReference<Context> contextRef;

    // extras 参数
    private Bundle extras;
    public void setExtras(Bundle extras) { this.extras = extras; }
    public Bundle getExtras() { return extras; }

    protected AdViewManager() {
    }

    /**
     * Copies the advertiser id and tag id of the current adapter's source into the shared AdInfo.
     * On an exception it logs and returns the previous values.
     */
    public AdInfo getAdInfo() {
        try{
            if(adViewAdapter !=null && adViewAdapter.adSource !=null){
                adInfo.setAdv_id(adViewAdapter.adSource.mAdv_id);
                adInfo.setTagid(adViewAdapter.adSource.mTagid);
            }
        }catch(Exception e){
            Timber.e(e);
        }
        return adInfo;
    }

    /**
     * Uses the source's price when positive, else its bidfloor; for example price 0 and bidfloor
     * 300 gives 300. Without an adapter it returns the previous result, initially 0.
     */
    public int getEcpm() {
        if(adViewAdapter !=null && adViewAdapter.adSource !=null){
            if(adViewAdapter.adSource.price > 0){
                ecpm = adViewAdapter.adSource.price;
            }else{
                ecpm = adViewAdapter.adSource.bidfloor;
            }
        }
        return ecpm;
    }

    /**
     * AdManager 请求广告
     */
    public void requestSdkAd(AdPlace adPlace, String suffix, int adType) {
        // Entry point once config arrives. It serves a cached adapter if one is valid, otherwise
        // it fans out to the waterfall, bottom, api-bid, SDK-bid and c2s requests and schedules
        // the timers.
        adSuffix = suffix;
        originalAdPlace = adPlace;
        has_api_bid = adPlace.has_api_bid;
        //如果当前已经开启广告缓存功能且已经有可用广告
        if (!isCacheManager && adPlace.isOpenCache && AdAdapterCache.getInstance().getCacheAd(adPlace.place_id, originalAdPlace.cacheValidTime) != null && AdAdapterCache.getInstance().isCacheValidity(adPlace.place_id, adPlace.cacheValidTime)) {
            // The cached adapter is removed as it is taken, so it serves only one request.
            // isCacheManager is false here, so showSelectedAd fires the fill callback rather than
            // caching again.
            Timber.d("开启缓存广告功能,且已经缓存");
            adViewAdapter = AdAdapterCache.getInstance().getCacheAd(adPlace.place_id, originalAdPlace.cacheValidTime);
            AdAdapterCache.getInstance().removeCacheAd(adPlace.place_id);
            showSelectedAd(adViewAdapter.adSource);
            return;
        }
        // With waterfall sources the normal flow runs; the else branch handles a place that has
        // only bids or bottom sources.
        if(adPlace!=null && adPlace.ad_sources.size() > 0){
            // getRation removes the first layer from adPlace.ad_sources and records adPlace as
            // adSaasPlace.
            List<AdSource> sources = getRation(adPlace);
            for (AdSource adSource: sources) {
                // In quick mode each source gets its own hierarchy number and its own layer timer:
                // starting at nowNum 0, three sources get hierarchies 1, 2 and 3 and timers with
                // arg1 1, 2 and 3. In normal mode they all share the current nowNum.
                if(adPlace.isOpenQuickModel){
                    nowNum++;
                }
                adSource.adHierarchy = nowNum;
                requestAd(adSource, suffix);
                if(adSource.adv_id == 9 && adType == 5){
                    skipLayerTimeout = true;
                }
                if(adPlace.isOpenQuickModel){
                    Message timeOutMsg = new Message();
                    timeOutMsg.what = layerTimeoutWhat;
                    timeOutMsg.arg1 = nowNum;
                    timeoutHandler.sendMessageDelayed(timeOutMsg, adPlace.timeout);
                }
            }
            //兜底广告
            if(allSourcesRequested && adSaasPlace!=null && adSaasPlace.bottom_ad_sources!=null && adSaasPlace.bottom_ad_sources.size() > 0){
                // Bottom sources go out with the first layer only when getRation consumed every
                // source at once; otherwise nextRequestSdkAd sends them with the last layer.
                has_bottom_ad = true;
                requestBottomAd(adPlace.bottom_ad_sources, suffix);
            }

            if(has_api_bid){
                // A synthetic source stands for the server-side bid. It uses the place key as
                // tagid, the api timeout, and a typeKey of "s2s_" plus adType, such as "s2s_5" for
                // adType 5.
                AdSource api_bid_adSource = new AdSource();
                api_bid_adSource.tagid = key;
                api_bid_adSource.isApiBidAd = true;
                api_bid_adSource.typeKey = "s2s_" + adType;
                api_bid_adSource.timeout = adPlace.api_timeout;
                api_bid_adSource.group_id = adPlace.group_id;
                api_bid_adSource.test_id = adPlace.test_id;
                requestAd(api_bid_adSource, suffix);
            }

            // reqSdkBidAd sets has_sdk_bid before sending, so selectAdShow already waits for it.
            if(adPlace.bid_ad_sources!=null &&adPlace.bid_ad_sources.size() > 0){
                //请求sdk竞价
                reqSdkBidAd(adPlace, suffix, adType);
            }

            if(adPlace.c2s_bid_ad_sources!=null &&adPlace.c2s_bid_ad_sources.size() > 0){
                has_c2s_bid = true;
                for (AdSource adSource:adPlace.c2s_bid_ad_sources) {
                    // Each c2s source is tagged with the total number of c2s sources in this
                    // round.
                    adSource.isC2SBidAd = true;
                    adSource.c2sSumNum = adPlace.c2s_bid_ad_sources.size();
                    requestAd(adSource, suffix);
                }
            }

            // In quick mode the layer timers were already scheduled per source, so only normal
            // mode adds one here, tagged with the current nowNum. The overall timer uses
            // adSaasPlace.all_time.
            if(!skipLayerTimeout){
                if(timeoutHandler !=null){
                    if(!adPlace.isOpenQuickModel){
                        Message timeOutMsg = new Message();
                        timeOutMsg.what = layerTimeoutWhat;
                        timeOutMsg.arg1 = nowNum;
                        timeoutHandler.sendMessageDelayed(timeOutMsg, adPlace.timeout);
                    }
                    if(has_c2s_bid){
                        timeoutHandler.sendEmptyMessageDelayed(c2sTimeoutWhat, adPlace.client_timeout);
                    }
                    //请求超时处理
                    timeoutHandler.sendEmptyMessageDelayed(requestTimeoutWhat, adSaasPlace.all_time);
                }
            }

        }else{
            // With no waterfall sources the waterfall counts as finished at once, so selectAdShow
            // waits only on the bid flags.
            isWaterfallDone = true;

            if(adPlace.c2s_bid_ad_sources!=null &&adPlace.c2s_bid_ad_sources.size() > 0){
                has_c2s_bid = true;
                for (AdSource adSource:adPlace.c2s_bid_ad_sources) {
                    adSource.isC2SBidAd = true;
                    adSource.c2sSumNum = adPlace.c2s_bid_ad_sources.size();
                    requestAd(adSource, suffix);
                }
            }

            if(adPlace.bottom_ad_sources!=null && adPlace.bottom_ad_sources.size() > 0){
                has_bottom_ad = true;
                // Set here because getRation did not run; requestBottomAd reads
                // adSaasPlace.timeout.
                adSaasPlace = adPlace;
                //请求兜底广告
                requestBottomAd(adPlace.bottom_ad_sources, suffix);
            }

            if(adPlace.bid_ad_sources!=null &&adPlace.bid_ad_sources.size() > 0){
                adSaasPlace = adPlace;

                // Fetched so that an SDK-bid failure can still reach the listener before any
                // requestAd has run.
                adViewAdInterface = (AdViewListener) getAdInterface(key, suffix);

                //请求sdk竞价
                reqSdkBidAd(adSaasPlace, suffix, adType);

                // has_api_bid was already taken from the place at the start, so this holds only
                // when neither a server bid nor c2s bids exist.
                if(!has_api_bid && !has_c2s_bid){
                    isOnlySdkBid = true;
                }
            }

            if(has_api_bid){
                adSaasPlace = adPlace;

                AdSource api_bid_source = new AdSource();
                api_bid_source.tagid = key;
                api_bid_source.isApiBidAd = true;
                api_bid_source.typeKey = "s2s_" + adType;
                api_bid_source.timeout = adPlace.api_timeout;
                api_bid_source.group_id = adPlace.group_id;
                api_bid_source.test_id = adPlace.test_id;
                requestAd(api_bid_source, suffix);
            }

            // Nothing was requested, so failure is reported at once. In this branch the only timer
            // scheduled is the bottom one from requestBottomAd.
            if(!has_c2s_bid && !has_bottom_ad && !has_api_bid && (adPlace.bid_ad_sources==null || adPlace.bid_ad_sources.size()<=0)){
                if(adViewAdInterface !=null){
                    adViewAdInterface.onAdFailed(new YdError("ad list is null"));
                }
                isFailedCallBack = true;
            }
        }
    }

    /**
     * Request bottom ad
     * */
    private void requestBottomAd(List<AdSource> list, String suffix) {
        // Marks each bottom source and gives it the list size as sumNum, then schedules one bottom
        // timer with adSaasPlace.timeout, so adSaasPlace must be set before this is called.
        Timber.d("requestBottomAd");
        for (AdSource bottomSource : list) {
            bottomSource.isBottomAd = true;
            bottomSource.sumNum = list.size();
            requestAd(bottomSource, suffix);
        }
        if(timeoutHandler !=null){
            timeoutHandler.sendEmptyMessageDelayed(bottomTimeoutWhat, adSaasPlace.timeout);
        }
    }

    /**
     * Request sdk Bid ad.
     * */
    private void reqSdkBidAd(AdPlace adPlace, String suffix, int adType) {
        // Prepares per-source data for each SDK bid source, then posts the bid request; the
        // callback either turns the winning bid into a new source or clears has_sdk_bid.
        Timber.d("reqSdkBidAd");
        // has_sdk_bid is set before the async request, so selectAdShow waits until sdkBidReturn is
        // set or the bid fails.
        has_sdk_bid = true;

        // One holder per bid round. It is released on failure, or on success when the winner's
        // adv_id is not 6.
        BaiduManagerHolder baiduManagerHolder = new BaiduManagerHolder();

        for (AdSource bidSource: adPlace.bid_ad_sources) {
            bidSource.isSDKBidAd = true;
            // adv_id 2 initializes its holder once and attaches buyer and SDK info; adv_id 6
            // initializes once and prepares a manager and token through the holder. adv_id 7 and
            // 11 need nothing here.
            if (bidSource.adv_id == 2) {
                if(!GDTManagerHolder.isInit) {
                    GDTManagerHolder.init(contextRef.get(), bidSource.app_id);
                }

                bidSource.buyer_id = GDTManagerHolder.getBuyerId();
                bidSource.sdk_info = GDTManagerHolder.getSDKInfo(bidSource.tagid);

            } else if (bidSource.adv_id == 6) {
                if(!BaiduInitManager.isInit) {
                    BaiduInitManager.init(contextRef.get(), bidSource.app_id);
                }
                baiduManagerHolder.setBaiduManagerAndToken(contextRef.get(), bidSource, adType);

            } else if (bidSource.adv_id == 7) {

            } else if (bidSource.adv_id == 11){
            }
        }

        // All bid sources go in one request, tied to the place key and req_id and limited by
        // api_timeout.
        ConfigHelper.getInstance().reqSDKBid(adPlace.bid_ad_sources, key, adPlace.req_id, adPlace.api_timeout, new SdkBidListener() {
            @Override
            public void onSuccess(JSONObject result) {
                // An empty token counts as a failed bid and takes the same path as onFailed.
                if (TextUtils.isEmpty(result.optString("token"))) {
                    Timber.d("reqSDKBid onFailed:token is null");
                    if (!TextUtils.isEmpty(result.optString("nbr"))) {
                        Timber.d("reqSDKBid onFailed:%s",result.optString("nbr"));
                    }
                    // When only an SDK bid was pending, the bottom ad is now allowed to show once
                    // it is ready.
                    if(isOnlySdkBid){
                        isShowBottomAd = true;
                    }
                    baiduManagerHolder.releaseManager();
                    // has_sdk_bid is cleared before selectAdShow so that selection no longer waits
                    // for an SDK result.
                    has_sdk_bid = false;
                    selectAdShow();
                    // Failure is reported only if nothing else can still win. The listener is then
                    // set to null so later failure paths stay silent.
                    if(isWaterfallDone && isOnlySdkBid && adViewAdInterface!=null){
                        adViewAdInterface.onAdFailed(new YdError("sdk bidding token is null"));
                        adViewAdInterface = null;
                        isFailedCallBack = true;
                    }
                    return;
                }

                // adv_id and app_key are written to both the original place and the place passed
                // in, in case they differ.
                if(originalAdPlace !=null){
                    originalAdPlace.sdkBidAdvId = result.optInt("adv_id");
                    originalAdPlace.sigmobAppKey = result.optString("app_key");
                }

                adPlace.sdkBidAdvId = result.optInt("adv_id");
                adPlace.sigmobAppKey = result.optString("app_key");

                // The winning bid becomes a new source. Its price is used as both price and
                // bidfloor, so selectAdShow's bidfloor ranking sees the bid price: a price of 500
                // gives a bidfloor of 500.
                AdSource bidAdSource = new AdSource();
                bidAdSource.isSDKBidAd = true;
                bidAdSource.adv_id = result.optInt("adv_id");
                if(bidAdSource.adv_id!=6){
                    baiduManagerHolder.releaseManager();
                }

                bidAdSource.mAdv_id = result.optInt("adv_id");
                bidAdSource.app_id = result.optString("app_id");
                bidAdSource.app_key = result.optString("app_key");
                bidAdSource.slot_id = result.optString("slot_id");
                bidAdSource.req_id = result.optString("id");
                bidAdSource.place_id = adPlace.place_id;
                bidAdSource.bidfloor = result.optInt("price");
                bidAdSource.price = result.optInt("price");
                bidAdSource.tagid = result.optString("tagid");
                bidAdSource.mTagid = result.optString("tagid");
                bidAdSource.token = result.optString("token");
                bidAdSource.group_id = adPlace.group_id;
                bidAdSource.test_id = adPlace.test_id;
                bidAdSource.timeout = adPlace.api_timeout;
                bidAdSource.track_id = adPlace.track_id;
                bidAdSource.nurl = result.optString("nurl");
                bidAdSource.lurl = result.optString("lurl");

                // typeKey is a per-adv_id label joined with adType. For adv_id 6 the listener and
                // manager prepared under req_id are attached. Any other adv_id leaves typeKey
                // unset.
                switch (bidAdSource.adv_id) {
                    case 2:
                        bidAdSource.typeKey = "广点通" + "_" + adType;
                        break;

                    case 6:
                        bidAdSource.typeKey = "百度" + "_" + adType;
                        bidAdSource.baiduAdListener = baiduManagerHolder.baiduListener.get(adPlace.req_id);
                        bidAdSource.baiduAdManager = baiduManagerHolder.baiduManager.get(adPlace.req_id);
                        break;

                    case 7:
                        bidAdSource.typeKey = "Sigmob" + "_" + adType;
                        break;

                    case 11:
                        bidAdSource.typeKey = "MTG" + "_" + adType;
                        break;
                }

                // The bid winner is then requested like any waterfall source.
                requestAd(bidAdSource, suffix);
            }

            @Override
            public void onFailed(String msg) {
                // Mirrors the empty-token path: it allows the bottom ad, releases the holder,
                // clears has_sdk_bid and may report failure.
                Timber.d("reqSDKBid onFailed:%s", msg);
                if(isOnlySdkBid){
                    isShowBottomAd = true;
                }
                baiduManagerHolder.releaseManager();
                has_sdk_bid = false;
                selectAdShow();
                if(isWaterfallDone && isOnlySdkBid && adViewAdInterface!=null) {
                    adViewAdInterface.onAdFailed(new YdError("sdk bidding error:" + msg));
                    adViewAdInterface = null;
                    isFailedCallBack = true;
                }
            }
        });
    }

    /**
     * 快速模式：在请求完成后才去调用下一层请求
     * 普通模式：在超时的时候调用新的瀑布流层级
     */
    public synchronized void nextRequestSdkAd() {
        // Quick mode draws one source per call, each with its own hierarchy and timer. Normal mode
        // drops the pending layer timer and draws the next request_num sources. When no sources
        // remain, the waterfall ends.
        Timber.d("nextRequestSdkAd，下一层开始请求");
        if (adSaasPlace !=null && adSaasPlace.isOpenQuickModel) {
            if(!isCallback){
                List<AdSource> adSources = getQuickRation(adSaasPlace);
                if(adSources!=null && adSources.size() > 0){
                    for (AdSource adSource: adSources) {
                        adSource.adHierarchy = ++nowNum;
                        requestAd(adSource, adSuffix);
                        Message timeOutMsg = new Message();
                        timeOutMsg.what = layerTimeoutWhat;
                        timeOutMsg.arg1 = nowNum;
                        timeoutHandler.sendMessageDelayed(timeOutMsg, adSaasPlace.timeout);
                    }
                }else{
                    // The guard makes the exhausted branch run once. A bottom request is sent only
                    // if none went out before, and the quick timer then gives the last sources
                    // adSaasPlace.timeout to fill.
                    if(!isQuickModelDone){
                        isQuickModelDone = true;
                        if(!has_bottom_ad && adSaasPlace.bottom_ad_sources!=null && adSaasPlace.bottom_ad_sources.size() > 0){
                            has_bottom_ad = true;
                            requestBottomAd(adSaasPlace.bottom_ad_sources, adSuffix);
                        }

                        Message timeOutMsg = new Message();
                        timeOutMsg.what = quickTimeoutWhat;
                        timeoutHandler.sendMessageDelayed(timeOutMsg, adSaasPlace.timeout);
                    }
                }
            }
        } else {
            // Pending layer timers are removed so that only the new layer's timer can advance the
            // waterfall. The per-layer counters restart at zero.
            if(timeoutHandler !=null){
                timeoutHandler.removeMessages(layerTimeoutWhat);
            }

            nowNum += 1;
            failNum = 0;
            finishNum = 0;
            List<AdSource> adSources = getRation(adSaasPlace);
            if(adSources!=null && adSources.size() > 0){
                for (AdSource adSource: adSources) {
                    adSource.adHierarchy = nowNum;
                    requestAd(adSource, adSuffix);
                }
                // This was the last layer, so the bottom sources go out with it.
                if(allSourcesRequested){
                    if(adSaasPlace!=null && adSaasPlace.bottom_ad_sources!=null && adSaasPlace.bottom_ad_sources.size() > 0){
                        has_bottom_ad = true;
                        requestBottomAd(adSaasPlace.bottom_ad_sources, adSuffix);
                    }
                }

                // arg1 carries the new nowNum. A timer from an older layer then no longer matches
                // in the handler and is ignored.
                if(timeoutHandler!=null &&!skipLayerTimeout){
                    Message timeOutMsg = new Message();
                    timeOutMsg.what = layerTimeoutWhat;
                    timeOutMsg.arg1 = nowNum;
                    timeoutHandler.sendMessageDelayed(timeOutMsg, adSaasPlace.timeout);
                }
            }else{
                // getRation returned nothing, so the waterfall is over.
                handleWaterfallEnd();
            }
        }
    }
    
    /**
     * Ends the waterfall. With no bid pending it falls back to the bottom ad or reports no fill;
     * otherwise it marks the waterfall done and lets selectAdShow wait for the bids.
     */
    private void handleWaterfallEnd() {
        //瀑布流请求结束，无任何竞价
        if(!has_api_bid && !has_sdk_bid && !has_c2s_bid){
            
            // Bottom sources exist, so the outcome is left to the bottom round instead of failing
            // here.
            if(has_bottom_ad){
                isShowBottomAd = true;
                showBottomAdIfReady();
                return;
            }
            
            Timber.d("ad no fill");
            if (timeoutHandler != null) {
                timeoutHandler.removeMessages(layerTimeoutWhat);
                timeoutHandler.removeMessages(requestTimeoutWhat);
            }

            // Sends the errors collected through setErrInfo for this place.
            ReportHelper.getInstance().reportFillFail(adSaasPlace.req_id, adSaasPlace.place_id, adSaasPlace.group_id, adSaasPlace.test_id, errorInfos, adSaasPlace.track_id);

            if(adViewAdInterface !=null){
                adViewAdInterface.onAdFailed(new YdError("ad no fill"));
                adViewAdInterface = null;
                isFailedCallBack = true;
            }
        }else{
            isWaterfallDone = true;
            selectAdShow();
        }
    }

    /**
     * 设置广告平台实例
     */
    public synchronized void setSuccessAds(AdSource adSource, AdViewAdapter adapter){
        // The setters are synchronized, and a second put with an equal key replaces the earlier
        // adapter.
        successAds.put(adSource, adapter);
    }

    /**
     * 设置广告平台实例
     */
    public synchronized void setS2SSuccessAds(AdSource adSource, AdViewAdapter adapter){
        c2sSuccessAds.put(adSource, adapter);
    }

    /**
     * 设置广告平台实例
     */
    public synchronized void setS2SFailAds(AdSource adSource, AdViewAdapter adapter){
        c2sFailAds.put(adSource, adapter);
    }

    /**
     * 设置bottom广告平台实例
     */
    public synchronized void setBottomSuccessAds(AdSource adSource, AdViewAdapter adapter){
        bottomSuccessAds.put(adSource, adapter);
    }

    /**
     * Collected errors are sent only on the no-fill path of handleWaterfallEnd.
     */
    public synchronized void setErrInfo(ErrorInfo info) {
        errorInfos.add(info);
    }

    /**
     * Select ad for display from successAds
     */
    public synchronized void selectAdShow(){
        // Returns early until the waterfall is done and every enabled bid has returned. The gates
        // are checked in order: waterfall, c2s, SDK bid, api bid, then the once-only isCallback.
        Timber.d("selectAdShow");
        if(!isWaterfallDone){
            Timber.d("Wait for waterfall flow results");
            return;
        }

        if(has_c2s_bid && !isC2SAdDone){
            Timber.d("Wait for c2s bidding results");
            return;
        }

        if(has_sdk_bid && !sdkBidReturn){
            Timber.d("Wait for s2s bidding results");
            return;
        }

        if(has_api_bid && !apiBidRetrun){
            Timber.d("Wait for api bidding results");
            return;
        }

        if(isCallback){
            Timber.d("It's already been called back");
            return;
        }

        // Set before choosing, so a concurrent or later call cannot pick a second winner. The
        // bottom timer is left running for the fallback path.
        isCallback = true;

        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(layerTimeoutWhat);
            timeoutHandler.removeMessages(c2sTimeoutWhat);
            //赢得广告，移除超时回调
            timeoutHandler.removeMessages(requestTimeoutWhat);
        }
        // Keeps every fill that shares the highest bidfloor: bidfloors 300, 500 and 500 leave max
        // 500 with two candidates.
        ArrayList<AdSource> adSources = new ArrayList<>();
        int max = -1;
        for (AdSource adSource : successAds.keySet()) {
            if (max == -1) {
                max = adSource.bidfloor;
                adSources.add(adSource);
            } else if(max == adSource.bidfloor){
                adSources.add(adSource);
            }else{
                if(adSource.bidfloor > max){
                    max = adSource.bidfloor;
                    adSources.clear();
                    adSources.add(adSource);
                }
            }
        }
        Timber.d("Ads广告数量:%s", adSources.size());
        // Returns -1 when there are no c2s fills, so any waterfall bidfloor of zero or more wins
        // the comparison below.
        int c2sPrice = c2sBidResult();
        if(adSources.size() == 1){
            // A waterfall fill priced below the best c2s price loses, and its bidfloor may raise
            // highestLossPrice. For example, 400 against a c2s price of 600 lets the first c2s
            // result win, and highestLossPrice becomes at least 400.
            if(adSources.get(0).bidfloor < c2sPrice){
                if(adSources.get(0).bidfloor > highestLossPrice){
                    highestLossPrice = adSources.get(0).bidfloor;
                }
                adViewAdapter = c2sSuccessAds.get(c2sResultAds.get(0));
                //选择客户端竞价平台
                showSelectedAd(c2sResultAds.get(0));
            }else{
                adViewAdapter = successAds.get(adSources.get(0));
                showSelectedAd(adSources.get(0));
            }
        }else if(adSources.size() > 1){
            // Ties are broken by the lowest sequence. min starts at 10000, so if every candidate's
            // sequence is 10000 or more, bestAds stays null.
            AdSource bestAds = null;
            //查找优先级更好的广告
            int min = 10000;
            for (AdSource ad : adSources) {
                if(min > ad.sequence){
                    min = ad.sequence;
                    bestAds = ad;
                }
            }
            if(bestAds !=null){
                if(bestAds.bidfloor < c2sPrice){
                    if(bestAds.bidfloor > highestLossPrice){
                        highestLossPrice = bestAds.bidfloor;
                    }
                    adViewAdapter = c2sSuccessAds.get(c2sResultAds.get(0));
                    //选择客户端竞价平台
                    showSelectedAd(c2sResultAds.get(0));
                }else{
                    adViewAdapter = successAds.get(bestAds);
                    showSelectedAd(bestAds);
                }
            }else{
                adViewAdInterface.onAdFailed(new YdError("No available ads found"));
            }
        }else {

            // No waterfall fill. A positive c2s price wins outright; otherwise the bottom round or
            // a failure follows.
            if(c2sPrice > 0){
                adViewAdapter = c2sSuccessAds.get(c2sResultAds.get(0));
                //选择客户端竞价平台
                showSelectedAd(c2sResultAds.get(0));
            }else{
                if(has_bottom_ad){
                    isShowBottomAd = true;
                    showBottomAdIfReady();
                    return;
                }
                if(adViewAdInterface == null){
                    return;
                }
                adViewAdInterface.onAdFailed(new YdError("load ad list is null"));
                adViewAdInterface = null;
                isFailedCallBack = true;
            }
        }
        // Cleared after showSelectedAd, which has already walked successAds to notify the api-bid
        // sources.
        successAds.clear();
    }

    /**
     * The client bids results.
     */
    public int c2sBidResult(){
        // Finds the highest c2s price. A source without a price gets its bidfloor written into
        // price. Prices seen as 300 then 500 set highestLossPrice to 300 and leave only the 500
        // source in c2sResultAds; two sources at 500 both stay.
        int c2sPrice = -1;
        if(has_c2s_bid && c2sSuccessAds.size() > 0){
            for (AdSource adSource : c2sSuccessAds.keySet()) {
                //没有price时使用底价
                if(adSource.price <= 0){
                    adSource.price = adSource.bidfloor;
                }
                if (c2sPrice == -1) {
                    c2sPrice = adSource.price;
                    c2sResultAds.add(adSource);
                } else if(c2sPrice == adSource.price){
                    c2sResultAds.add(adSource);
                }else{
                    if(adSource.price > c2sPrice){
                        highestLossPrice = c2sPrice;
                        c2sPrice = adSource.price;
                        c2sResultAds.clear();
                        c2sResultAds.add(adSource);
                    }
                }
            }
            // The returned price is taken from the first result, so ties share one price.
            if(c2sResultAds.size() > 0){
                c2sPrice = c2sResultAds.get(0).price;
            } else {
                c2sPrice = -1;
            }
        }
        return c2sPrice;
    }

    /**
     * Check whether all bottom ads have been returned
     * */
    public void returnBottomResult(){
        // The bottom round is done once failures plus fills equal the bottom source count: for
        // example, three sources with one failure and two fills.
        if (adSaasPlace !=null && has_bottom_ad && bottomFailNum + bottomFinishNum == adSaasPlace.bottom_ad_sources.size()){

            Timber.d("兜底广告全部返回结果,%s", isShowBottomAd);

            isBottomAdDone = true;

            if (isShowBottomAd){
                showBottomAdIfReady();
            }
        }
    }

    /**
     * Show bottom ad.
     * */
    private void showBottomAdIfReady(){
        // When the bottom round is done, it shows the best fill or reports failure. Before that it
        // shows a fill that has already arrived, or else waits for returnBottomResult or the
        // bottom timer.
        if (isBottomAdDone) {
            //有成功的兜底广告，直接选择展示
            if(bottomSuccessAds.size() > 0){
                selectBottomAdShow();
            }else{
                if(adViewAdInterface !=null){
                    adViewAdInterface.onAdFailed(new YdError("bottom ad list is null"));
                    adViewAdInterface = null;
                    isFailedCallBack = true;
                }
            }
        } else {
            if (bottomSuccessAds.size() > 0){
                selectBottomAdShow();
            }
        }
    }

    /**
     * Select bottom ad show
     */
    private void selectBottomAdShow() {
        // Once-only guard, so the bottom timer and returnBottomResult cannot both show an ad.
        if (isBottomAdCallback) {
            Timber.d("showBottomAd 2");
            return;
        }
        isBottomAdCallback = true;

        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(bottomTimeoutWhat);
            timeoutHandler.removeMessages(requestTimeoutWhat);
        }

        // Same ranking as selectAdShow (highest bidfloor, then lowest sequence), but with no c2s
        // comparison.
        ArrayList<AdSource> bottomAdSource = new ArrayList<>();
        int bottomMax = -1;
        for (AdSource adSource: bottomSuccessAds.keySet()) {
            if (bottomMax == -1) {
                bottomMax = adSource.bidfloor;
                bottomAdSource.add(adSource);
            } else if (bottomMax == adSource.bidfloor){
                bottomAdSource.add(adSource);
            }else{
                if (adSource.bidfloor > bottomMax){
                    bottomMax = adSource.bidfloor;
                    bottomAdSource.clear();
                    bottomAdSource.add(adSource);
                }
            }
        }
        Timber.d("Bottom Ads广告数量:%s", bottomAdSource.size());
        if(bottomAdSource.size() == 1){
            adViewAdapter = bottomSuccessAds.get(bottomAdSource.get(0));
            showSelectedAd(bottomAdSource.get(0));
        }else if(bottomAdSource.size() > 1){
            AdSource bestAds = null;
            int min = 10000;
            for (AdSource bottomAd : bottomAdSource) {
                if(min > bottomAd.sequence){
                    min = bottomAd.sequence;
                    bestAds = bottomAd;
                }
            }
            if(bestAds !=null){
                adViewAdapter = bottomSuccessAds.get(bestAds);
                showSelectedAd(bestAds);
            }else{
                adViewAdInterface.onAdFailed(new YdError("No available ads found in bottom ad"));
            }
        }else{
            if(adViewAdInterface == null){
                return;
            }
            adViewAdInterface.onAdFailed(new YdError("bottom ad list is null"));
            adViewAdInterface = null;
            isFailedCallBack = true;
        }
    }

    /**
     * After confirming the winning ad, go back to this ad.
     */
    private void showSelectedAd(AdSource adSource){
        // A cache-filling manager stores the winner under place_id instead of showing it.
        if (isCacheManager){
            Timber.d("保存缓存广告,type: %s", adSource.adv_id);
            AdAdapterCache.getInstance().setCacheAd(adSource.place_id, adViewAdapter);
        } else {
            Timber.d("填充回调执行:%s", adSource.adv_id);
            // A failure was already reported to the app, so a late winner is not announced.
            if(isFailedCallBack){
                Timber.d("已经执行过失败回调,不进行填充");
                return;
            }
            adViewAdapter.mListener.AdViewShow();

            //随机取86-95%的差价，计算最高失败价格
            int minRatio = 86 + new Random().nextInt(10);
            if(adSource.price > 0 && adSource.price > highestLossPrice){
                if(adSource.price - highestLossPrice > 100){
                    highestLossPrice = highestLossPrice + minRatio * (adSource.price - highestLossPrice)/100;
                }
            }else{
                // Used when the price is not positive or not above highestLossPrice; the same
                // formula is applied to bidfloor.
                if(adSource.bidfloor > 0 && adSource.bidfloor > highestLossPrice){
                    if(adSource.bidfloor - highestLossPrice > 100){
                        highestLossPrice = highestLossPrice + minRatio * (adSource.bidfloor - highestLossPrice)/100;
                    }
                }
            }

            // Each api-bid fill is told whether it won, by comparing hash codes with the winner,
            // along with the winner's bidfloor and highestLossPrice.
            if(has_api_bid){
                //统一竞价结果
                for (AdSource ad:successAds.keySet()){
                    if(ad.isApiBidAd){
                        if(adSource.hashCode() == ad.hashCode()){
                            successAds.get(ad).biddingResult(true, adSource.bidfloor, highestLossPrice, adSource.adv_id);
                        }else{
                            successAds.get(ad).biddingResult(false, adSource.bidfloor, highestLossPrice, adSource.adv_id);
                        }
                    }
                }
            }

            // The winning c2s adapter receives its own price, the other c2s fills receive the
            // winner's bidfloor, and c2s sources that failed are also told they lost.
            if(has_c2s_bid && c2sSuccessAds.size() > 0){
                for (AdSource adSource1 : c2sSuccessAds.keySet()) {
                    if(adSource.hashCode() == adSource1.hashCode()){
                        c2sSuccessAds.get(adSource1).biddingResult(true, adSource.price, highestLossPrice, adSource.adv_id);
                    }else{
                        c2sSuccessAds.get(adSource1).biddingResult(false, adSource.bidfloor, highestLossPrice, adSource.adv_id);
                    }
                }
                for (AdSource adSource2 : c2sFailAds.keySet()) {
                    c2sFailAds.get(adSource2).biddingResult(false, adSource.bidfloor, highestLossPrice, adSource.adv_id);
                }
            }

            //上报填充平台
            ReportHelper.getInstance().reportFullAd(adSource);

            // Reports the SDK bid outcome; this has no effect if the SDK bid failed, since that
            // cleared has_sdk_bid.
            reportSdkBidResult(adSource);
        }
    }

    /**
     * 上报sdk竞价
     * */
    private void reportSdkBidResult(AdSource adSource) {
        // bidPrice is the winner's price, or its bidfloor when the price is not positive, turned
        // into a string, for example "500".
        if(has_sdk_bid){

            String bidPrice = "";
            if(adSource.price > 0){
                bidPrice = bidPrice + adSource.price;
            }else{
                bidPrice = bidPrice + adSource.bidfloor;
            }

            // An SDK-bid winner is reported with is_win 1 and its own URLs. Otherwise the last
            // SDK-bid source found among the fills is reported as the loser, with the winner's
            // adv_id; if none filled, nothing is sent.
            if(adSource.isSDKBidAd){
                JSONObject jsonObject = buildBidResultJson(adSource.adv_id ,1, bidPrice, "" + highestLossPrice, "" + adSource.adv_id, adSource.nurl, adSource.lurl, adSource.tagid);
                ReportHelper.getInstance().reportSDKBidding(jsonObject);
            } else{
                AdSource sdkBidSource = null;
                for (AdSource sdk: successAds.keySet()) {
                    if(sdk.isSDKBidAd){
                        sdkBidSource = sdk;
                    }
                }
                if(sdkBidSource!=null){
                    JSONObject jsonObject = buildBidResultJson(sdkBidSource.adv_id ,0, bidPrice, "" + highestLossPrice, "" + adSource.adv_id, sdkBidSource.nurl, sdkBidSource.lurl, sdkBidSource.tagid);
                    ReportHelper.getInstance().reportSDKBidding(jsonObject);
                }
            }
        }
    }

    /**
     * putOpt skips null values, so a null nurl, lurl or tagid is simply left out of the JSON.
     */
    private JSONObject buildBidResultJson(int adv_id, int is_win, String auction_price, String highest_loss_price, String win_adv_id, String nurl, String lurl, String tagid) {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("adv_id", adv_id);
            json.putOpt("is_win", is_win);
            json.putOpt("auction_price", auction_price);
            json.putOpt("highest_loss_price", highest_loss_price);
            json.putOpt("win_adv_id", win_adv_id);
            json.putOpt("nurl", nurl);
            json.putOpt("lurl", lurl);
            json.putOpt("tagid", tagid);
        } catch (Throwable t) {
            Timber.e(t);
        }
        return json;
    }

    /**
     * 在快速请求模式下，调用一次只提取一个平台
     */
    public synchronized List<AdSource> getQuickRation(AdPlace adManagerPlace) {
        // Removes the head of the place's source list and returns it alone; an empty or null list
        // returns an empty result.
        if (adManagerPlace == null) return new ArrayList<>();

        if(adManagerPlace.ad_sources == null || adManagerPlace.ad_sources.size() == 0){
            return new ArrayList<>();
        }else{
            ArrayList<AdSource> adSources = new ArrayList<>();
            adSources.add(adManagerPlace.ad_sources.get(0));
            adManagerPlace.ad_sources.remove(0);
            this.adSaasPlace = adManagerPlace;
            return adSources;
        }
    }

    /**
     * 调用一次提取request_num个平台
     */
    public synchronized List<AdSource> getRation(AdPlace adManagerPlace) {
        // For 5 sources and request_num 2, the calls return 2, then 2, then the last 1 (with
        // sumNum 1), and the last call sets allSourcesRequested. With request_num 0 and sources
        // left, nothing is taken.
        if (adManagerPlace == null) return new ArrayList<>();

        ArrayList<AdSource> adSources = new ArrayList<>();

        // Everything remaining fits in this layer, so it is the last one and the list is emptied.
        if (adManagerPlace.ad_sources.size() <= adManagerPlace.request_num){
            allSourcesRequested = true;
            for (int i = 0; i < adManagerPlace.ad_sources.size(); i++) {
                adManagerPlace.ad_sources.get(i).sumNum = adManagerPlace.ad_sources.size();
                adSources.add(adManagerPlace.ad_sources.get(i));
            }

            adManagerPlace.ad_sources.clear();
            this.adSaasPlace = adManagerPlace;

            return adSources;
        }

        for (int i = 0; i < adManagerPlace.request_num; i++) {
            adManagerPlace.ad_sources.get(0).sumNum = adManagerPlace.request_num;
            adSources.add(adManagerPlace.ad_sources.get(0));
            adManagerPlace.ad_sources.remove(0);
        }

        this.adSaasPlace = adManagerPlace;
        return adSources;
    }

    /**
     * 销毁广告请求
     */
    public void destroy() {
        // Clears the listener maps, destroys the current adapter and drops the layer, overall and
        // c2s timers. timeoutHandler is then null, so the paths that test it stop scheduling.
        try {
            if (bannerListenerMap != null) {
                bannerListenerMap.clear();
            }

            if (spreadInnerListenerMap != null) {
                spreadInnerListenerMap.clear();
            }

            if (screenListenerMap != null) {
                screenListenerMap.clear();
            }

            if (iconListenerMap != null) {
                iconListenerMap.clear();
            }

            if (nativeListenerMap != null) {
                nativeListenerMap.clear();
            }

            if (interstitialListenerMap != null) {
                interstitialListenerMap.clear();
            }

            if (templateListenerMap != null) {
                templateListenerMap.clear();
            }

            if (videoListenerMap != null) {
                videoListenerMap.clear();
            }

            if (fullVideoListenerMap != null) {
                fullVideoListenerMap.clear();
            }

            if (drawVideoListenerMap != null) {
                drawVideoListenerMap.clear();
            }

            if(videoContentListenerMap !=null){
                videoContentListenerMap.clear();
            }

            if (adViewAdapter != null) {
                adViewAdapter.destroy();
                adViewAdapter = null;
            }

            if(timeoutHandler !=null){
                timeoutHandler.removeMessages(layerTimeoutWhat);
                timeoutHandler.removeMessages(requestTimeoutWhat);
                timeoutHandler.removeMessages(c2sTimeoutWhat);
                timeoutHandler = null;
            }

            //销毁缓存回调
            AdAdapterCache.getInstance().removeCacheListener(key);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Forwards to the current adapter only.
     */
    public void resume() {
        if (adViewAdapter != null) {
            adViewAdapter.resume();
        }
    }

    /**
     * 通过设置的Key关联不同的Interface回调
     */
    protected void setAdListener(String adKey, String adSuffix, Object o) {

        // Appends the suffix unless the key already ends with a known one: "123" with "_banner"
        // becomes "123_banner", while "123_banner" stays as it is.
        if (!TextUtils.isEmpty(adSuffix)) {
            if (!adKey.endsWith("_banner") && !adKey.endsWith("_spread") && !adKey.endsWith("_screen") && !adKey.endsWith("_native") && !adKey.endsWith("_content") && !adKey.endsWith("_interstitial") && !adKey.endsWith("_template") && !adKey.endsWith("_video") && !adKey.endsWith("_full_video") && !adKey.endsWith("_draw_video") && !adKey.endsWith("_icon") && !adKey.endsWith("_video_content")) {
                adKey += adSuffix;
            }
        }

        // The suffix, not the key, chooses the map, and the object is cast to that map's listener
        // type.
        if (adSuffix.equals("_banner")) {
            if (bannerListenerMap == null) {
                bannerListenerMap = new HashMap<>();
            }

            bannerListenerMap.put(adKey, (AdViewBannerListener) o);
        } else if (adSuffix.equals("_spread")) {
            if (spreadInnerListenerMap == null) {
                spreadInnerListenerMap = new HashMap<>();
            }

            spreadInnerListenerMap.put(adKey, (AdViewSpreadInnerListener) o);
        } else if (adSuffix.equals("_screen")) {
            if (screenListenerMap == null) {
                screenListenerMap = new HashMap<>();
            }

            screenListenerMap.put(adKey, (AdViewScreenListener) o);
        } else if (adSuffix.equals("_icon")) {
            if (iconListenerMap == null) {
                iconListenerMap = new HashMap<>();
            }

            iconListenerMap.put(adKey, (AdViewIconListener) o);
        } else if (adSuffix.equals("_native")) {
            if (nativeListenerMap == null) {
                nativeListenerMap = new HashMap<>();
            }

            nativeListenerMap.put(adKey, (AdViewNativeListener) o);
        } else if (adSuffix.equals("_template")) {
            if (templateListenerMap == null) {
                templateListenerMap = new HashMap<>();
            }

            templateListenerMap.put(adKey, (AdViewTemplateListener) o);
        } else if (adSuffix.equals("_interstitial")) {
            if (interstitialListenerMap == null) {
                interstitialListenerMap = new HashMap<>();
            }

            interstitialListenerMap.put(adKey, (AdViewInterstitialListener) o);
        } else if (adSuffix.equals("_video")) {
            if (videoListenerMap == null) {
                videoListenerMap = new HashMap<>();
            }

            videoListenerMap.put(adKey, (AdViewVideoListener) o);
        } else if (adSuffix.equals("_full_video")) {
            if (fullVideoListenerMap == null) {
                fullVideoListenerMap = new HashMap<>();
            }

            fullVideoListenerMap.put(adKey, (AdViewFullVideoListener) o);
        } else if (adSuffix.equals("_draw_video")) {
            if (drawVideoListenerMap == null) {
                drawVideoListenerMap = new HashMap<>();
            }

            drawVideoListenerMap.put(adKey, (AdViewDrawVideoListener) o);
        } else if (adSuffix.equals("_video_content")) {
            if (videoContentListenerMap == null) {
                videoContentListenerMap = new HashMap<>();
            }

            videoContentListenerMap.put(adKey, (VideoContentListener) o);
        } else {
            Timber.d("error suffix");
        }
    }

    /**
     * 通过广告Key获取Interface回调
     */
    public Object getAdInterface(String adKey, String adSuffix) {
        // Builds the key the same way setAdListener does, so both resolve to the same entry.
        if (!TextUtils.isEmpty(adSuffix)) {
            if (!adKey.endsWith("_banner") && !adKey.endsWith("_spread") && !adKey.endsWith("_screen")  && !adKey.endsWith("_native") && !adKey.endsWith("_content") && !adKey.endsWith("_interstitial") && !adKey.endsWith("_template") && !adKey.endsWith("_video") && !adKey.endsWith("_draw_video")  && !adKey.endsWith("_icon") && !adKey.endsWith("_video_content")) {
                adKey += adSuffix;
            }
        }
        Object adInterface = null;
        // Returns null for an unknown suffix, or when nothing was registered under the key.
        switch (adSuffix) {
            case "_banner":
                adInterface = bannerListenerMap.get(adKey);
                break;

            case "_spread":
                adInterface = spreadInnerListenerMap.get(adKey);
                break;

            case "_screen":
                adInterface = screenListenerMap.get(adKey);
                break;

            case "_icon":
                adInterface = iconListenerMap.get(adKey);
                break;

            case "_native":
                adInterface = nativeListenerMap.get(adKey);
                break;

            case "_template":
                adInterface = templateListenerMap.get(adKey);
                break;

            case "_interstitial":
                adInterface = interstitialListenerMap.get(adKey);
                break;
            case "_video":
                adInterface = videoListenerMap.get(adKey);
                break;
            case "_full_video":
                adInterface = fullVideoListenerMap.get(adKey);
                break;
            case "_draw_video":
                adInterface = drawVideoListenerMap.get(adKey);
                break;
            case "_video_content":
                adInterface = videoContentListenerMap.get(adKey);
                break;

            default:
                Timber.d("error suffix");
                break;
        }

        return adInterface;
    }

    /**
     * 请求广告
     */
    public void requestAd(AdSource adSource, String adSuffix) {
        try {
            // The listener is looked up again on every request, so a failure in any path can reach
            // it.
            adViewAdInterface = (AdViewListener) getAdInterface(key, adSuffix);
            if (adSource != null) {
                // Every source inherits the place's location data before its adapter is created.
                if(adSaasPlace!=null&& adSaasPlace.locationMap !=null){
                    adSource.locationMap = adSaasPlace.locationMap;
                }

                // The adapter is created later on the main thread. adViewAdapter then holds the
                // most recently created adapter until selection assigns the winner.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        adViewAdapter = AdViewAdapter.handleAd(contextRef.get(), AdViewManager.this, adSource);

                        if (adViewAdapter != null) {
                            Timber.d("Find AdViewAdapter[%s] for AdSource: %s, handle request ad now", adViewAdapter.toString(), adSource);
                            adViewAdapter.handle();
                        } else {
                            Timber.d("Can not find AdViewAdapter for AdSource: %s, ignore this request ad", adSource);
                        }
                    }
                });
            } else if (adViewAdInterface != null) {
                // A null source is reported as a failure at once.
                adViewAdInterface.onAdFailed(new YdError("未能获取到渠道"));
                isFailedCallBack = true;
            }
        } catch (Throwable t) {
            Timber.e(t);
        }
    }

    /**
     * Posts the place's config request (replacing one still queued); the config's sources then
     * run for the ad type, and a config that cannot be had reaches failListener.
     */
    protected void requestConfigAndAds(final String placeId, final int width, final int height, final int count, final String suffix, final int adType, final AdViewListener failListener) {
        // Removes a config request that is still queued, then posts a new one on a fresh
        // main-thread handler.
        if (mainScreenRunnable != null && mainHandler != null) {
            mainHandler.removeCallbacks(mainScreenRunnable);
        }
        mainHandler = new Handler(Looper.getMainLooper());
        mainScreenRunnable = new Runnable() {
            @Override
            public void run() {
                ConfigHelper.getInstance().requestConfig(placeId, width, height, count, new ApiSaaSListener() {
                    @Override
                    public void onSuccess(AdPlace adPlace) {
                        // On success the whole fan-out in requestSdkAd runs.
                        requestSdkAd(adPlace, suffix, adType);
                    }

                    @Override
                    public void onFailed(String e) {
                        isResultReturn = true;
                        if (failListener != null) {
                            failListener.onAdFailed(new YdError(e));
                        }
                    }
                }, adType);
            }
        };
        mainHandler.post(mainScreenRunnable);
    }

    /**
     * Starts a list-ad request (draw video, native) for the place: a timeout below 3 seconds
     * becomes 5 seconds; the manager's listener is registered under the place and hears a config
     * failure.
     */
    protected void requestListAds(WeakReference<Context> context, String placeId, int timeOut, int width, int height, int count, String suffix, int adType, AdViewListener listener) {
        // contextRef and key must be set before the config request, because requestAd and
        // getAdInterface read them. A timeOut of 0 or 2 becomes 5000 ms.
        this.contextRef = context;
        this.key = placeId;
        this.maxTimeoutMs = ((timeOut < 3) ? 5 : timeOut) * 1000;
        this.isCallback = false;
        this.setAdListener(key, suffix, listener);
        requestConfigAndAds(placeId, width, height, count, suffix, adType, listener);
    }

    /**
     * 加载缓存广告
     */
    protected abstract void loadCacheAd();

    /**
     * Runs on the main thread. Each message code is checked on its own, and the arg1 of layer
     * messages identifies the layer that timed out.
     */
    Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Timber.d("handle message, what: %s, arg1: %s, arg2: %s", msg.what, msg.arg1, msg.arg2);

            // The c2s window has closed, so selection stops waiting on c2s results.
            if (c2sTimeoutWhat == msg.what) {
                Timber.d("YdSDK-Manager C2S竞价广告时间结束");
                isC2SAdDone = true;
                selectAdShow();
            }

            // The bottom round counts as done; it is shown only if the waterfall already gave way
            // to it.
            if (bottomTimeoutWhat == msg.what) {
                Timber.d("YdSDK-Manager 兜底广告时间结束:%s", isShowBottomAd);
                isBottomAdDone = true;
                if (isShowBottomAd){
                    showBottomAdIfReady();
                }
            }

            if (layerTimeoutWhat == msg.what) {
                Timber.d("YdSDK-Manager 单层超时统计,超时层为:" + msg.arg1 + "__当前层为:" + nowNum);

                // Any fill ends the waterfall early, without requesting further layers.
                if (successAds !=null && successAds.size() > 0) {
                    isWaterfallDone = true;
                    selectAdShow();
                } else if(adSaasPlace!=null&& adSaasPlace.isOpenQuickModel){
                    Timber.d("YdSDK-Manager 加速请求模式超时:" + msg.arg1 + "__是否已经完成:" + isCallback);
                    // In quick mode each hierarchy's timeout advances the waterfall at most once,
                    // recorded in quickModelResultKey.
                    if(quickModelResultKey!=null && quickModelResultKey.get(msg.arg1) == null && !isCallback){
                        quickModelResultKey.put(msg.arg1, msg.arg1);
                        nextRequestSdkAd();
                    }
                }else{
                    // Only the current layer's timer advances the waterfall; a stale one, such as
                    // arg1 1 while nowNum is 2, is ignored.
                    if(msg.arg1 == nowNum && !isCallback){
                        Timber.d("YdSDK-Manager %s层超时，开始请求下一层",msg.arg1);
                        nextRequestSdkAd();
                    }
                }
            }

            // After the last quick source times out, it shows any fill or ends the waterfall.
            if(quickTimeoutWhat == msg.what){
                if(successAds!=null && successAds.size() > 0){
                    isWaterfallDone = true;
                    selectAdShow();
                }else{
                    handleWaterfallEnd();
                }
            }

            // Overall deadline. It reports failure once and clears the listener, but it does not
            // set isCallback.
            if(requestTimeoutWhat == msg.what){
                if(adViewAdInterface!=null){
                    adViewAdInterface.onAdFailed(new YdError("request time out"));
                    adViewAdInterface = null;
                    isFailedCallBack = true;
                    Timber.d("YdSDK-Manager request time out");
                }
            }
        }
    };
}
