/*
 * Wraps an INativeAd as the object that callers render, track and query; most getters pass
 * straight through to the wrapped ad. The constructor reads three extras once (ad type, package
 * name and cost type) and keeps the ad's tracker sets. recordImpression_stream chooses between two
 * impression paths based on the cost type. Both paths check and set the same recorded flag, so a
 * response records at most one impression, and both do nothing once destroyed or when the ad
 * overrides impression tracking. destroy swaps in a no-op listener, so impression callbacks after
 * destruction go nowhere.
 */
package com.zaldenix.sdk.nativeads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaldenix.sdk.other.DownloadUrlChecker;
import com.zaldenix.sdk.other.HeaderKeys;
import com.zaldenix.sdk.other.TrackingHitter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

public class NativeResponse {
    /**
     * Installed by destroy in place of the caller's listener, so the impression paths can call the
     * listener without a null check.
     */
    private static final NativeEventListener EMPTY_EVENT_LISTENER =
            new NativeEventListener() {
                public void onNativeImpression(View v, NativeResponse nativeResponse) {
                }

                public void onNativeClick(View v, NativeResponse nativeResponse) {
                }
            };

    private final INativeAd mNativeAd;
    private final Set<String> mImpressionTrackers;
    private final Set<String> mClickTrackers;
    private NativeEventListener mNativeEventListener;
    /**
     * Holds the application context rather than the one passed in, so tracking hits made later do
     * not keep an Activity reachable.
     */
    private Context mContext;

    /**
     * Set by realRecordImpression and brandImpression and never reset, which limits each response
     * to one recorded impression.
     */
    private boolean mRecordedImpression;
    private boolean mIsDestroyed;

    /**
     * Keeps "0" when the ad has no "ydAdType" extra; the download checks read this cached value,
     * not the live extra.
     */
    private String adType="0";

    private String adPackageName="";

    /**
     * Stays null when the cost-type extra is absent, and isBrand is then false.
     */
    private String costType;

    public NativeResponse(Context context, INativeAd nativeAd,
                          NativeEventListener mNativeEventListener) {
        // The passed context must be non-null, because getApplicationContext is called on it
        // directly.
        mContext = context.getApplicationContext();
        this.mNativeEventListener = mNativeEventListener;
        this.mNativeAd = nativeAd;


        // Each extra is read once here, so later changes to the ad's extras do not reach these
        // fields. A non-string value is turned into text, for example an Integer 2 becomes "2".
        adType  = getStringExtra("ydAdType",adType);

        adPackageName  = getStringExtra("packageName",adPackageName);

        costType  = getStringExtra(HeaderKeys.COST_TYPE.getKey(),costType);

        // Kept by reference; the getters below return fresh lists rather than these sets.
        this.mImpressionTrackers = nativeAd.getImpressionTrackers();
        this.mClickTrackers = nativeAd.getClickTrackers();
    }


    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();

        sb.append("\n");
        sb.append(NativeResponse.Key.TITLE.name).append(":").append(getTitle()).append("\n");
        sb.append(NativeResponse.Key.TEXT.name).append(":").append(getText()).append("\n");
        sb.append(NativeResponse.Key.ICON_IMAGE.name).append(":").append(mNativeAd.getIconImageUrl
                ()).append("\n");
        sb.append(NativeResponse.Key.MAIN_IMAGE.name).append(":").append(mNativeAd
                .getMainImageUrl()).append("\n");
        sb.append(NativeResponse.Key.STAR_RATING.name).append(":").append(getStarRating()).append("\n");
        sb.append(NativeResponse.Key.RENDER_NAME.name).append(":").append(getRenderName()).append("\n");

        sb.append(NativeResponse.Key.CLICK_TRACKERS.name).append(":").append(getClickTrackers())
                .append("\n");
        sb.append(NativeResponse.Key.CLICK_DESTINATION.name).append(":")
                .append(getClickDestinationUrl()).append("\n");

        sb.append(NativeResponse.Key.CALL_TO_ACTION.name).append(":")
                .append(getCallToAction()).append("\n");

        sb.append("recordedImpression:").append(mRecordedImpression).append("\n");
        sb.append("extras:").append(getExtras());
        return sb.toString();
    }

    public INativeAd getNativeAd() {
        return mNativeAd;
    }

    public String getMainImageUrl() {
        return mNativeAd.getMainImageUrl();
    }

    public String getIconImageUrl() {
        return mNativeAd.getIconImageUrl();
    }

    public String getClickDestinationUrl() {
        return mNativeAd.getClickDestinationUrl();
    }

    public String getRenderName() {
        return mNativeAd.getRenderName();
    }

    public String getCallToAction() {
        return mNativeAd.getCallToAction();
    }

    public String getTitle() {
        return mNativeAd.getTitle();
    }

    public String getText() {
        return mNativeAd.getText();
    }

    /**
     * A null set yields an empty list; otherwise a new list is built on each call, so callers
     * cannot change the stored set through it.
     */
    public List<String> getImpressionTrackers() {
        if (mImpressionTrackers == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(mImpressionTrackers);
    }

    public List<String> getClickTrackers() {
        return new ArrayList<>(mClickTrackers);
    }

    public Double getStarRating() {
        return mNativeAd.getStarRating();
    }

    public int getImpressionMinTimeViewed() {
        return mNativeAd.getImpressionMinTimeViewed();
    }

    public int getImpressionMinPercentageViewed() {
        return mNativeAd.getImpressionMinPercentageViewed();
    }


    /**
     * Falls back to defaultV only when the extra is missing or null; any other value is converted
     * with String.valueOf.
     */
    private String getStringExtra(String key,String defaultV) {
        Object value = getExtra(key);

        if (value == null){
            return defaultV;
        }
        return String.valueOf(value);
    }

    public Object getExtra(String key) {
        return mNativeAd.getExtra(key);
    }

    public Map<String, Object> getExtras() {
        return mNativeAd.getExtras();
    }

    public boolean isOverridingImpressionTracker() {
        return mNativeAd.isOverridingImpressionTracker();
    }


    /**
     * Does nothing after destroy, so a recycled view is never handed to a destroyed ad.
     */
    public void prepare(final View view) {
        if (!isDestroyed()) {
            mNativeAd.prepare(view);

        }
    }

    /**
     * Returns early if an impression was already recorded, if the response is destroyed, or if the
     * ad tracks its own impressions. The flag is set before any tracker fires, so a call that
     * re-enters during the loop also returns early. Each tracker URL is hit with the application
     * context, then the ad is told, then the listener.
     */
    public void realRecordImpression(final View view) {
        if (getRecordedImpression() || isDestroyed() || isOverridingImpressionTracker()) {
            return;
        }

        mRecordedImpression = true;
        List<String> impTrackers = getImpressionTrackers();

        // getImpressionTrackers never returns null, so in practice only the size check matters; an
        // empty list fires nothing but still notifies the ad and listener.
        if (impTrackers != null && impTrackers.size() > 0) {
            for (String url : impTrackers) {

                TrackingHitter.hitUrl(url,mContext);
            }
        }

        mNativeAd.recordImpression();

        mNativeEventListener.onNativeImpression(view, this);
    }


    /**
     * Responses whose cost type is "BRAND" go through BrandTrackerMgr instead of the URL list; all
     * other responses use realRecordImpression.
     */
    public void recordImpression_stream(final View view) {
        if(isBrand()){
            brandImpression(view);
        }else {
            realRecordImpression(view);
        }

    }



    /**
     * Not gated on isDestroyed, so a view can still be released after destroy.
     */
    public void clear(final View view) {
        mNativeAd.clear(view);
    }

    /**
     * The early return makes a second call a no-op, so mNativeAd.destroy runs once.
     */
    public void destroy() {
        if (isDestroyed()) {
            return;
        }

        // The listener is replaced before the ad is destroyed, so a callback raised during
        // teardown reaches the no-op listener.
        mNativeEventListener = EMPTY_EVENT_LISTENER;
        mNativeAd.destroy();

        mIsDestroyed = true;
    }

    public void loadMainImage(ImageView imageView){
        loadImageView(mNativeAd.getMainImageUrl(),imageView);
    }

    public void loadIconImage(ImageView imageView){
        loadImageView(mNativeAd.getIconImageUrl(),imageView);
    }

    /**
     * Only String extras are loaded; missing keys and values of other types are ignored without
     * logging.
     */
    public void loadExtrasImage(String key ,ImageView imageView){
        Object obj = getExtra(key);
        if(obj!=null&&obj instanceof String){
            loadImageView((String)obj,imageView);
        }
    }

    public boolean getRecordedImpression() {
        return mRecordedImpression;
    }

    public boolean isDestroyed() {
        return mIsDestroyed;
    }

    /**
     * A null ImageView is only logged. DiskCacheStrategy.NONE keeps Glide from writing the image
     * to its disk cache, so a reload fetches it again unless it is still in the memory cache.
     */
    private void loadImageView(String imageUrl,ImageView iv){

        Timber.i("imageUrl : %s" ,imageUrl);
        if(iv!=null){

            Glide.with(iv.getContext())
                    .load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(iv);
        }else{
            Timber.i("image view is null");
        }

    }

    /**
     * The click destination URL and the cached adType are handed to DownloadUrlChecker;
     * isDownloadApkLandpageLink below uses adType alone.
     */
    public boolean isDownloadApkDetailLink(){
        return DownloadUrlChecker.isApkDetailLink(getClickDestinationUrl(),adType);
    }

    public boolean isDownloadApk(){
        return DownloadUrlChecker.isApkDownload(getClickDestinationUrl(),adType);
    }

    public boolean isDownloadApkLandpageLink(){
        return DownloadUrlChecker.isLandpageDownload(adType);
    }

    /**
     * Exact, case-sensitive match; a null costType gives false.
     */
    public boolean isBrand(){
        return "BRAND".equals(costType);
    }


    /**
     * Like realRecordImpression this checks and sets mRecordedImpression, so it records at most
     * once per response.
     */
    void brandImpression(View view){
        if (getRecordedImpression() || isDestroyed() || isOverridingImpressionTracker()) {
            return;
        }

        // The flag is set before the manager is called. BrandTrackerMgr receives this response and
        // the application context in place of the URL loop used by realRecordImpression.
        mRecordedImpression = true;
        BrandTrackerMgr mgr = BrandTrackerMgr.getInstance();
        mgr.brandRecordImpression(this,mContext);
        mNativeAd.recordImpression();

        mNativeEventListener.onNativeImpression(view, this);
    }




    /**
     * Pairs each field with its key string and a required flag. Only IMPRESSION_TRACKER is marked
     * required, so requiredKeys ends up holding just "imptracker".
     */
    public enum Key {
        IMPRESSION_TRACKER("imptracker", true), CLICK_TRACKERS("clktrackers", false),
        TITLE("title", false), TEXT("text", false), MAIN_IMAGE("mainimage", false),
        ICON_IMAGE("iconimage", false), CLICK_DESTINATION("clk", false),
        FALLBACK("fallback", false), CALL_TO_ACTION("ctatext", false),
        RENDER_NAME("styleName", false),STAR_RATING("starrating", false),DEEPTRACKER("dptrackers", false),;

        public static final Set<String> requiredKeys = new HashSet<String>();

        static {
            // Runs once when the class initializes, after every constant has been built, so
            // values() is complete.
            for (final Key key : Key.values()) {
                if (key.required) {
                    requiredKeys.add(key.name);
                }
            }
        }

        /**
         * Linear search by key string; for example from("clk") gives CLICK_DESTINATION. An unknown
         * name returns null, which callers must handle.
         */
        public static NativeResponse.Key from(final String name) {
            for (final NativeResponse.Key key : Key.values()) {
                if (key.name.equals(name)) {
                    return key;
                }
            }

            return null;
        }

        public final String name;
        public final boolean required;

        private Key(final String name, final boolean required) {
            this.name = name;
            this.required = required;
        }
    }

}
