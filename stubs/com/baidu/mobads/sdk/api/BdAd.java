// Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api): called members only; loads answer on the main looper (adstandin.AdFill).
package com.baidu.mobads.sdk.api;

import java.util.LinkedHashMap;

import adstandin.AdFill;

/** What every Baidu ad holds here: its ad place id, an eCPM level from it, and the bidding answers. */
public abstract class BdAd {
    final String adPlaceId;

    BdAd(String adPlaceId) { this.adPlaceId = adPlaceId; }
    public String getECPMLevel() { return String.valueOf(AdFill.ecpm(adPlaceId)); }
    public void biddingSuccess(LinkedHashMap<String, Object> info, BiddingListener l) { AdFill.post(() -> l.onBiddingResult(true, "", null)); }
    public void biddingFail(LinkedHashMap<String, Object> info, BiddingListener l) { AdFill.post(() -> l.onBiddingResult(true, "", null)); }
    String title() { return AdFill.title("百青藤", adPlaceId); }
    /** Answers the load with fill, or with noAd for a no-fill id. */
    void load(Runnable fill, Runnable noAd) { AdFill.post(AdFill.fills(adPlaceId) ? fill : noAd); }
    public void destroy() { }
}
