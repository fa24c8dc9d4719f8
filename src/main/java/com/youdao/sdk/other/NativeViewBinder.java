/*
 * Binds native ad responses to views and registers those views for impression tracking, keeping
 * one lazily created ImpressionTracker per Context. Both maps have weak keys, so an entry can be
 * dropped once its Context or View is no longer referenced elsewhere.
 */
package com.youdao.sdk.other;

import android.content.Context;
import android.view.View;

import com.youdao.sdk.nativeads.ImpressionTracker;
import com.youdao.sdk.nativeads.NativeResponse;

import java.util.WeakHashMap;

public abstract class NativeViewBinder {
    public static final WeakHashMap trackerByContext = new WeakHashMap();
    public static final WeakHashMap responseByView = new WeakHashMap();

    public static void unbindView(Context context, View view) {
        // Only the tracker is updated; the view's entry in responseByView stays until the view
        // itself is collected, and an unseen context gets a new tracker here.
        getImpressionTracker(context).removeView(view);
    }

    public static void bindView(Context context, View view, NativeResponse response) {
        responseByView.put(view, response);
        // Responses that override impression tracking are still recorded and prepared, but their
        // views are not added to the shared tracker.
        if (!response.isOverridingImpressionTracker()) {
            getImpressionTracker(context).addView(view, response);
        }
        response.prepare_withNoBindClick(view);
    }

    public static ImpressionTracker getImpressionTracker(Context context) {
        ImpressionTracker impressionTracker = (ImpressionTracker)trackerByContext.get(context);
        // A new tracker is enabled before it is stored, so each tracker this creates starts out
        // enabled.
        if (impressionTracker == null) {
            impressionTracker = new ImpressionTracker(context);
            impressionTracker.setEnabled(true);
            trackerByContext.put(context, impressionTracker);
        }

        return impressionTracker;
    }
}
