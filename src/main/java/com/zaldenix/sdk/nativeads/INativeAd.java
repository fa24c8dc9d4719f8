/*
 * Declares the asset getters that every ad implements, and gives defaults for everything else. The
 * lifecycle defaults form pairs: prepare calls prepareView, bind calls bindView, unbind and clear
 * both call unbindView, resume calls onResume, and destroy calls onDestroy, so an implementation
 * can override either name. Tracker getters return a new empty set unless overridden.
 */
package com.zaldenix.sdk.nativeads;

import android.view.View;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * One loaded ad of any source. Ads built from assets (AbsNativeAd) and ads that bring their own
 * views (the template ads) each implement their own part; the rest falls back to these defaults,
 * which hand the one form on to the other.
 */
public interface INativeAd {

    String getMainImageUrl();

    String getIconImageUrl();

    String getClickDestinationUrl();

    String getCallToAction();

    String getTitle();

    String getText();

    Double getStarRating();

    String getRenderName();

    Object getExtra(String key);

    Map<String, Object> getExtras();

    /**
     * An implementation that overrides only getImpressionUrls supplies both getters.
     */
    default Set<String> getImpressionTrackers() {
        return getImpressionUrls();
    }

    default Set<String> getClickTrackers() {
        return getClickUrls();
    }

    /**
     * A new set on each call, so one caller's changes do not reach another caller.
     */
    default Set<String> getImpressionUrls() {
        return new HashSet<>();
    }

    default Set<String> getClickUrls() {
        return new HashSet<>();
    }

    default Set<String> getVideoUrls() {
        return new HashSet<>();
    }

    default Set<String> getYoudaoImpressionTrackers() {
        return new HashSet<>();
    }

    default Set<String> getYoudaoClickTrackers() {
        return new HashSet<>();
    }

    default Set<String> getDeepTrackers() {
        return new HashSet<>();
    }

    default int getAdType() {
        return 0;
    }

    default int getPriority() {
        return 0;
    }

    default boolean isVideoAd() {
        return false;
    }

    default boolean isDownloadAd() {
        return false;
    }

    /**
     * Defaults for the viewability rule: 1000 for the minimum time viewed and 50 for the minimum
     * percentage.
     */
    default int getImpressionMinTimeViewed() {
        return 1000;
    }

    default int getImpressionMinPercentageViewed() {
        return 50;
    }

    default boolean isOverridingImpressionTracker() {
        return false;
    }

    default boolean isOverridingClickTracker() {
        return false;
    }

    default void setFixedRenderName(String fixedRenderName) {
    }

    default void prepare(View view) {
        prepareView(view);
    }

    default void prepareView(View view) {
    }

    default void bind(View view) {
        bindView(view);
    }

    default void bindView(View view) {
    }

    default void unbind(View view) {
        unbindView(view);
    }

    default void unbindView(View view) {
    }

    /**
     * clear calls unbindView directly, so an override of unbind alone does not run on clear.
     */
    default void clear(View view) {
        unbindView(view);
    }

    default void recordImpression() {
    }

    /**
     * Unlike resume and destroy, pause has no hook behind it.
     */
    default void pause() {
    }

    default void resume() {
        onResume();
    }

    default void onResume() {
    }

    default void destroy() {
        onDestroy();
    }

    default void onDestroy() {
    }
}
