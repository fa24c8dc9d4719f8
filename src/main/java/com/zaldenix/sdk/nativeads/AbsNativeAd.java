/*
 * Holds the shared content and tracking data of a native ad behind the INativeAd getters.
 * Subclasses fill it through the protected final setters, which enforce a few rules: an empty call
 * to action never replaces the default, and star ratings outside 0 to 5 are dropped. Tracker sets
 * and the extras map are returned as copies, so changing a returned collection leaves the ad
 * unchanged. The lifecycle hooks do nothing here and can be overridden.
 */
package com.zaldenix.sdk.nativeads;

import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

public abstract class AbsNativeAd implements INativeAd {
    private String mMainImageUrl;
    private String mRenderName;
    private String mIconImageUrl;
    private String mClickDestinationUrl;
    /**
     * Default shown until a non-empty call to action is set.
     */
    private String mCallToAction = "了解详情";
    private String mTitle;
    private String mText;
    private Double mStarRating;
    private boolean mIsOverridingImpressionTracker;
    private boolean mIsOverridingClickTracker;

    /**
     * Sets drop duplicate URLs, so adding the same tracker twice stores it once.
     */
    private final Set<String> mYoudaoImpressionTrackers;
    private final Set<String> mYoudaoClickTrackers;
    private final Set<String> mDeepTrackers;


    /**
     * Fixed at 1000 in the shown code; ImpressionTracker compares it against the time elapsed
     * since its wrapper's timestamp.
     */
    private int mImpressionMinTimeViewed = 1000;

    private final Map<String, Object> mExtras;

    protected AbsNativeAd() {
        mYoudaoImpressionTrackers = new HashSet<String>();
        mYoudaoClickTrackers = new HashSet<String>();
        mDeepTrackers = new HashSet<String>();
        mExtras = new HashMap<String, Object>();
    }

    @Override
    public void prepare(View view) {
        // no-op by default
    }

    @Override
    public void unbind(View view) {
        // no-op by default
    }

    @Override
    public void bind(View view) {

    }

    @Override
    public final String getRenderName() {
        return mRenderName;
    }

    @Override
    public final String getMainImageUrl() {
        return mMainImageUrl;
    }

    @Override
    public final String getIconImageUrl() {
        return mIconImageUrl;
    }


    @Override
    public final Set<String> getYoudaoImpressionTrackers() {
        // Returns a new set on each call, so callers may modify it without touching the ad's own
        // trackers.
        return new HashSet<String>(mYoudaoImpressionTrackers);
    }

    @Override
    public final Set<String> getYoudaoClickTrackers() {
        return new HashSet<String>(mYoudaoClickTrackers);
    }

    @Override
    public final Set<String> getDeepTrackers() {
        return new HashSet<>(mDeepTrackers);
    }

    @Override
    public final String getClickDestinationUrl() {
        return mClickDestinationUrl;
    }

    @Override
    public final String getCallToAction() {
        return mCallToAction;
    }

    @Override
    public final String getTitle() {
        return mTitle;
    }

    @Override
    public final String getText() {
        return mText;
    }

    @Override
    public final Double getStarRating() {
        return mStarRating;
    }

    /**
     * Always 50, since the method is final; ImpressionTracker passes it to
     * VisibilityTracker.addView when a view is tracked.
     */
    @Override
    public final int getImpressionMinPercentageViewed() {
        return 50;
    }

    @Override
    public final int getImpressionMinTimeViewed() {
        return mImpressionMinTimeViewed;
    }


    @Override
    public final Object getExtra(final String key) {
        return mExtras.get(key);
    }

    @Override
    public final Map<String, Object> getExtras() {
        // A copy of the map, whereas getExtra reads the live map directly.
        return new HashMap<String, Object>(mExtras);
    }

    @Override
    public final boolean isOverridingImpressionTracker() {
        return mIsOverridingImpressionTracker;
    }

    @Override
    public final boolean isOverridingClickTracker() {
        return mIsOverridingClickTracker;
    }

    @Override
    public void pause() {
        // no-op by default
    }

    @Override
    public void resume() {
        // no-op by default
    }

    protected final void setRenderName(final String renderName) {
        mRenderName = renderName;
    }

    protected final void setMainImageUrl(final String imageUrl) {
        mMainImageUrl = imageUrl;
    }


    protected final void setIconImageUrl(final String iconImageUrl) {
        mIconImageUrl = iconImageUrl;
    }

    protected final void setClickDestinationUrl(final String clickDestinationUrl) {
        mClickDestinationUrl = clickDestinationUrl;
    }

    protected final void setCallToAction(final String callToAction) {
        // TextUtils.isEmpty treats null and empty strings alike, so neither one clears the current
        // value.
        if (!TextUtils.isEmpty(callToAction)) {
            mCallToAction = callToAction;
        }
    }

    protected final void setTitle(final String title) {
        mTitle = title;
    }

    protected final void setText(final String text) {
        mText = text;
    }

    protected final void setStarRating(final Double starRating) {
        // Null clears the rating, and the bounds are inclusive. A value such as 5.5 is logged and
        // ignored, so the previous rating stays.
        if (starRating == null) {
            mStarRating = null;
        } else if (starRating < 0.0 || starRating > 5.0) {
            Timber.w("Ignoring attempt to set invalid star rating (%s). Must be between %s and %s.", starRating,
                    Double.valueOf(0.0), Double.valueOf(5.0));
        } else {
            mStarRating = starRating;
        }
    }

    protected final void putExtra(final String key, final Object object) {
        // A later put with the same key replaces the earlier value.
        mExtras.put(key, object);
    }

    protected final void addYoudaoImpressionTracker(final String impression) {
        mYoudaoImpressionTrackers.add(impression);
    }

    protected final void addYoudaoClickTracker(final String click) {
        mYoudaoClickTrackers.add(click);
    }

    protected final void addDeepTracker(final String deepUrl) {
        mDeepTrackers.add(deepUrl);
    }

    protected final void setOverridingImpressionTracker(final boolean isOverridingImpressionTracker) {
        mIsOverridingImpressionTracker = isOverridingImpressionTracker;
    }

    protected final void setOverridingClickTracker(final boolean isOverridingClickTracker) {
        mIsOverridingClickTracker = isOverridingClickTracker;
    }
}
