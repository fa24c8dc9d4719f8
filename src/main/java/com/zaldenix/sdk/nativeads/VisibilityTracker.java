/*
 * Tracked views sit in a weak map from each view to its minimum percentage, so a view otherwise
 * unreferenced can drop out by itself. Adding a view, or a pre-draw of the activity's window,
 * schedules one delayed check. mCheckScheduled folds calls made within the delay into a single
 * run, which sorts every tracked view into the visible or invisible list. Both lists then go to
 * the listener. Only an Activity context with a window gets the pre-draw hook; otherwise checks
 * follow addView alone.
 */
package com.zaldenix.sdk.nativeads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Tells its listener which tracked views are on screen by at least their minimum percentage and
 * which are not. It checks shortly after a view is added and after each draw of the window.
 */
class VisibilityTracker {
    /**
     * Calls within this delay share one check.
     */
    private static final long CHECK_DELAY_MILLIS = 100;

    private final Map<View, Integer> mTrackedViews = new WeakHashMap<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Rect mRect = new Rect();
    /**
     * Held weakly so that a stale observer can be left behind; destroy checks that it still lives.
     */
    private WeakReference<ViewTreeObserver> mObserver;
    private VisibilityChangedListener mListener;
    private boolean mCheckScheduled;

    private final Runnable mCheckRunnable = new Runnable() {
        @Override
        public void run() {
            // Cleared first so that draws during the listener's work can schedule the next check.
            mCheckScheduled = false;
            List<View> visible = new ArrayList<>();
            List<View> invisible = new ArrayList<>();
            for (Map.Entry<View, Integer> entry : mTrackedViews.entrySet()) {
                (isVisible(entry.getKey(), entry.getValue()) ? visible : invisible).add(entry.getKey());
            }
            if (mListener != null) {
                mListener.onVisibilityChanged(visible, invisible);
            }
        }
    };

    private final ViewTreeObserver.OnPreDrawListener mPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            scheduleCheck();
            // Returning true lets the draw go on; the tracker only watches.
            return true;
        }
    };

    VisibilityTracker(Context context) {
        if (context instanceof Activity && ((Activity) context).getWindow() != null) {
            ViewTreeObserver observer = ((Activity) context).getWindow().getDecorView().getViewTreeObserver();
            if (observer.isAlive()) {
                observer.addOnPreDrawListener(mPreDrawListener);
                mObserver = new WeakReference<>(observer);
            }
        }
    }

    void setVisibilityChangedListener(VisibilityChangedListener listener) {
        mListener = listener;
    }

    void addView(View view, int minPercentageViewed) {
        mTrackedViews.put(view, minPercentageViewed);
        scheduleCheck();
    }

    void removeView(View view) {
        mTrackedViews.remove(view);
    }

    void clear() {
        mTrackedViews.clear();
        // Dropping the pending run and resetting the flag lets the next addView schedule afresh.
        mHandler.removeCallbacks(mCheckRunnable);
        mCheckScheduled = false;
    }

    void destroy() {
        clear();
        ViewTreeObserver observer = mObserver == null ? null : mObserver.get();
        // A dead ViewTreeObserver throws on removal, so it is checked first.
        if (observer != null && observer.isAlive()) {
            observer.removeOnPreDrawListener(mPreDrawListener);
        }
        mListener = null;
    }

    private void scheduleCheck() {
        // With nothing tracked no check is posted.
        if (!mCheckScheduled && !mTrackedViews.isEmpty()) {
            mCheckScheduled = true;
            mHandler.postDelayed(mCheckRunnable, CHECK_DELAY_MILLIS);
        }
    }

    private boolean isVisible(View view, int minPercentageViewed) {
        if (view == null || !view.isShown() || view.getParent() == null || !view.getGlobalVisibleRect(mRect)) {
            return false;
        }
        // Long areas keep the product and the times 100 below from overflowing int.
        long visibleArea = (long) mRect.width() * mRect.height();
        long totalArea = (long) view.getWidth() * view.getHeight();
        // Compares without dividing: a 50 by 100 view has area 5000, and with 2600 visible and a
        // minimum of 50, 260000 >= 250000 holds. Zero-size views count as not visible.
        return totalArea > 0 && visibleArea * 100 >= minPercentageViewed * totalArea;
    }

    static class TimeChecker {
        /**
         * True once requiredMillis have passed on the uptime clock; e.g. started at 1000 with 1000
         * required, true from 2000 on.
         */
        boolean hasRequiredTimeElapsed(long startTime, int requiredMillis) {
            return SystemClock.uptimeMillis() - startTime >= requiredMillis;
        }
    }

    interface VisibilityChangedListener {
        void onVisibilityChanged(List<View> visibleViews, List<View> invisibleViews);
    }
}
