/*
 * Maps each ad event to a tracker key and looks up that key's URL list in the ad's trackers map.
 * Each URL's macros are filled through buildUrl, and one GET request is fired per URL through
 * AdHttpUtils. Responses are ignored and errors are only logged, so reporting never feeds back
 * into the ad's flow.
 */
package com.yd.saas.s2s.sdk.helper;

import com.yd.saas.common.rest.AdHttpUtils;
import com.yd.saas.config.http.HttpCallbackStringListener;

import java.util.List;

import timber.log.Timber;

/**
 * Sends an ad's tracking URLs for each event, with the click's facts put into their macros.
 */
public class CommReportHelper {
    private static final CommReportHelper sInstance = new CommReportHelper();

    public static CommReportHelper getInstance() {
        return sInstance;
    }

    public void reportDisplay(AdInfoPoJo ad) {
        report(ad, "imp");
    }

    public void reportClick(AdInfoPoJo ad) {
        report(ad, "clk");
    }

    public void reportApiBidSuccess(AdInfoPoJo ad) {
        report(ad, "win");
    }

    public void reportApiBidFail(AdInfoPoJo ad) {
        report(ad, "loss");
    }

    public void reportDeepLink(AdInfoPoJo ad) {
        report(ad, "dp_success");
    }

    public void reportDeepLinkFail(AdInfoPoJo ad) {
        report(ad, "dp_fail");
    }

    public void reportDeepLinkInstalled(AdInfoPoJo ad) {
        report(ad, "dp_installed");
    }

    public void reportDeepLinkAttempt(AdInfoPoJo ad) {
        report(ad, "dp_attempt");
    }

    void report(AdInfoPoJo ad, String event) {
        // A null ad and an event with no entry end the same way. An empty list sends no requests.
        List<String> urls = ad == null ? null : ad.trackers.get(event);
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            AdHttpUtils.getInstance().doGet(buildUrl(url, ad), new HttpCallbackStringListener() {
                @Override
                public void onSuccess(String response) {
                }

                @Override
                public void onError(Exception e) {
                    Timber.e(e);
                }

                @Override
                public void onJump(String url) {
                }
            });
        }
    }

    /**
     * Fills the URL's macros with the ad's price, click id and click position and times.
     */
    public String buildUrl(String url, AdInfoPoJo ad) {
        if (url == null || ad == null) {
            return url;
        }
        // Each replace substitutes every occurrence of a macro, and macros absent from the URL are
        // left alone. Values go in unencoded, and __TS__ takes the time the URL is built. For
        // example, "p=__PRICE__&c=__CLICK_ID__" with price 120 and no click id becomes "p=120&c=".
        return url.replace("__PRICE__", String.valueOf(ad.price))
                .replace("__CLICK_ID__", ad.clickId == null ? "" : ad.clickId)
                .replace("__DOWN_X__", String.valueOf(ad.down_x))
                .replace("__DOWN_Y__", String.valueOf(ad.down_y))
                .replace("__UP_X__", String.valueOf(ad.up_x))
                .replace("__UP_Y__", String.valueOf(ad.up_y))
                .replace("__WIDTH__", String.valueOf(ad.realWidth))
                .replace("__HEIGHT__", String.valueOf(ad.realHeight))
                .replace("__DOWN_TIME__", String.valueOf(ad.DOWN_TIME))
                .replace("__UP_TIME__", String.valueOf(ad.UP_TIME))
                .replace("__TS__", String.valueOf(System.currentTimeMillis()));
    }
}
