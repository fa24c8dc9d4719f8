/*
 * Prepares landing-page sniffing for a clicked native ad. startSniffing first fetches a tracking
 * script whose URL is built from ad and device identifiers, storing the reply in shared
 * preferences under "sniffer_js". It then creates a sniffer object stamped with the current time
 * as its open time. loadSnifferScript reads the stored script back and returns an empty string
 * until a download has succeeded. submitHover reaches the sniffer only after startSniffing has
 * created one; before that it does nothing.
 */
package com.youdao.sdk.other;

import android.content.Context;
import android.net.Uri;

import com.youdao.sdk.common.OAIDHelper;
import com.youdao.sdk.common.YouDaoBrowserSniffer;
import com.youdao.sdk.common.logging.YouDaoLog;
import com.youdao.sdk.nativeads.NativeResponse;

import java.net.URL;

public class BrowserSnifferHelper {
    /**
     * Null until startSniffing runs; each call replaces it with a new sniffer.
     */
    public YouDaoBrowserSniffer sniffer;

    public void submitHover() {
        if (sniffer != null) {
            sniffer.submitHoverTime();
        }
    }

    public void startSniffing(NativeResponse response, Context context) {
        BrowserSnifferHelper.downloadSnifferScript(context, response);

        String placementId = response.getClickDestinationUrl();
        String snifferMsg = response.getTitle();
        String serverExtras = response.getCreativeId();
        String networkInfo = response.getAdUnitId();
        String geoInfo = response.getYouDaoBid();
        // The constructor receives, in order, the response's click destination URL, title,
        // creative id, ad unit id and bid.
        sniffer = new YouDaoBrowserSniffer(placementId, snifferMsg, serverExtras, networkInfo, geoInfo, context);
        sniffer.setStartOpenTime(System.currentTimeMillis());
    }

    public static void downloadSnifferScript(final Context context, NativeResponse response) {
        // Only a 200 response whose body converts to a non-null UTF-8 string replaces the stored
        // script; any other outcome keeps the previous one.
        final HttpRequest.ResponseCallback callback = new HttpRequest.ResponseCallback() {
            @Override
            public void onResponse(String placementId, NetworkResponse jsonResponse) {
                if (jsonResponse != null && jsonResponse.getStatusCode() == 200) {
                    String result = Utf8Utils.toUtf8String(jsonResponse);
                    if (result != null) {
                        BrowserSnifferHelper.saveSnifferScript(context, result);
                    }
                }
            }
        };

        // A malformed URL or a failure to start the request is caught and logged, so startSniffing
        // still goes on to create the sniffer.
        try {
            URL url = new URL(BrowserSnifferHelper.buildTrackUrl(response, context));
            AsyncTaskExecutor.executeOnMainThread(new HttpRequest(callback), url);
        } catch (Exception e) {
            YouDaoLog.d("Failed to download json", e);
        }
    }

    public static void saveSnifferScript(Context context, String sniffJs) {
        // commit writes synchronously and overwrites any script stored earlier.
        AdPreferences.getPreferences().edit().putString("sniffer_js", sniffJs).commit();
    }

    public static String loadSnifferScript(Context context) {
        return AdPreferences.getPreferences().getString("sniffer_js", "");
    }

    // Builds the tracking script URL from the ad and device identifiers.
    public static String buildTrackUrl(NativeResponse response, Context context) {
        // Each value is URI-encoded before it is appended, and every parameter, the last one
        // included, is followed by '&'.
        StringBuilder snifferUrl = new StringBuilder("https://conv.adsdk.example/js/sdk/track.js?");
        snifferUrl.append("adId=").append(Uri.encode(response.getCreativeId())).append("&");
        snifferUrl.append("landpage=").append(Uri.encode(response.getClickDestinationUrl())).append("&");
        snifferUrl.append("bidId=").append(Uri.encode(response.getYouDaoBid())).append("&");
        snifferUrl.append("slotId=").append(Uri.encode(response.getAdUnitId())).append("&");
        ClientMetadata clientMetaData = ClientMetadata.getInstance(context);
        snifferUrl.append("imei=").append(Uri.encode(clientMetaData.getImei())).append("&");
        snifferUrl.append("oaid=").append(Uri.encode(OAIDHelper.getInstance().getOAID())).append("&");
        snifferUrl.append("udid=").append(Uri.encode(clientMetaData.getUdid())).append("&");
        snifferUrl.append("auid=").append(Uri.encode(clientMetaData.getAuid())).append("&");
        return snifferUrl.toString();
    }

    public YouDaoBrowserSniffer getSniffer() {
        return sniffer;
    }
}
