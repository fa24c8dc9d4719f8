/*
 * Decides when a tracked ad view has been on screen long enough to count an impression. track
 * registers the view with VisibilityTracker. That tracker's listener starts a timestamped wrapper
 * for each newly visible view, drops the wrapper when the view turns invisible, and then schedules
 * a check. Checks run on the handler every 250 ms while wrappers remain. Each check records an
 * impression for every view whose wrapper has lasted the response's minimum view time, then
 * untracks those views.
 */
package com.zaldenix.sdk.nativeads;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

class ImpressionTracker {
    /**
     * Weak keys let a view that is no longer referenced elsewhere drop out of both maps.
     */
    private final Map<View, NativeResponse> responses;
    private final Map<View, ObjectWrapper<NativeResponse>> impressionWrappers;
    private final VisibilityTracker.TimeChecker timeChecker;
    private final VisibilityTracker mVisibilityTracker;
    private final Handler handler;
    private VisibilityTracker.VisibilityChangedListener visibilityListener;
    private final ImpressionRunnable impressionRunnable;

    /**
     * Chooses which NativeResponse method records the impression; it is false by default.
     */
    private boolean realRecord;

    public boolean getRealRecord() {
        return realRecord;
    }

    public void setRealRecord(boolean realRecord) {
        this.realRecord = realRecord;
    }

    public ImpressionTracker(Context context) {
        this(
                new WeakHashMap<View, NativeResponse>(),
                new WeakHashMap<View, ObjectWrapper<NativeResponse>>(),
                new VisibilityTracker.TimeChecker(),
                new VisibilityTracker(context),
                new Handler()
        );
    }

    ImpressionTracker(Map<View, NativeResponse> responses,
                      Map<View, ObjectWrapper<NativeResponse>> impressionWrappers,
                      VisibilityTracker.TimeChecker timeChecker,
                      VisibilityTracker mVisibilityTracker,
                      Handler handler) {
        this.responses = responses;
        this.impressionWrappers = impressionWrappers;
        this.timeChecker = timeChecker;
        this.mVisibilityTracker = mVisibilityTracker;
        this.visibilityListener = new VisibilityTracker.VisibilityChangedListener() {
            @Override
            public void onVisibilityChanged(List<View> visibleViews, List<View> invisibleViews) {
                for (final View view : visibleViews) {
                    // A visible view with no response here has no pending impression, so it is
                    // untracked entirely.
                    final NativeResponse response = ImpressionTracker.this.responses.get(view);
                    if (response == null) {
                        ImpressionTracker.this.untrack(view);
                        continue;
                    }

                    final ObjectWrapper<NativeResponse> wrapper = impressionWrappers.get(view);
                    // An existing wrapper for the same response is kept, so repeated visibility
                    // reports do not reset the visible-time clock.
                    if (wrapper == null || !response.equals(wrapper.obj)) {
                        impressionWrappers.put(view, new ObjectWrapper<NativeResponse>((NativeResponse) response));
                    }
                }

                for (final View view : invisibleViews) {
                    // Dropping the wrapper restarts the clock, so the view must stay visible for
                    // the full minimum time again.
                    impressionWrappers.remove(view);
                }

                ImpressionTracker.this.scheduleCheck();
            }
        };
        this.mVisibilityTracker.setVisibilityChangedListener(this.visibilityListener);
        this.handler = handler;
        this.impressionRunnable = new ImpressionRunnable();
    }

    public void track(View mainView, NativeResponse nativeResponse) {
        final NativeResponse oldNativeResponse = this.responses.get(mainView);
        // Re-tracking a view with the same response does nothing. A new response replaces the old
        // one, but a response that is already recorded or destroyed is not tracked.
        if (oldNativeResponse != nativeResponse) {
            this.untrack(mainView);
            if (!nativeResponse.getRecordedImpression()
                    && !nativeResponse.isDestroyed()) {
                this.responses.put(mainView, nativeResponse);
                this.mVisibilityTracker.addView(mainView,
                        nativeResponse.getImpressionMinPercentageViewed());
            }
        }
    }

    public void untrack(View mainView) {
        this.responses.remove(mainView);
        this.removeWrapper(mainView);
        this.mVisibilityTracker.removeView(mainView);
    }

    void clear() {
        this.responses.clear();
        this.impressionWrappers.clear();
        this.mVisibilityTracker.clear();
        // Runnables posted with postDelayed travel as messages with what set to 0, so this also
        // cancels a pending check.
        this.handler.removeMessages(0);
    }

    public void destroy() {
        this.clear();
        this.mVisibilityTracker.destroy();
        this.visibilityListener = null;
    }

    void scheduleCheck() {
        // A pending check also shows up as what 0, so at most one check is queued at a time.
        if (!this.handler.hasMessages(0)) {
            this.handler.postDelayed(this.impressionRunnable, 250L);
        }
    }

    private void removeWrapper(View mainView) {
        this.impressionWrappers.remove(mainView);
    }

    class ImpressionRunnable implements Runnable {
        private final ArrayList<View> recordedViews = new ArrayList();

        ImpressionRunnable() {
        }

        public void run() {
            Iterator iterator = impressionWrappers.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<View, ObjectWrapper<NativeResponse>> entry = (Map.Entry) iterator.next();
                final View view = entry.getKey();
                final ObjectWrapper<NativeResponse> wrapper = entry.getValue();
                // Example: with a minimum of 1000 and checks about 250 ms apart, the impression is
                // recorded by the first check after that much time has passed since the wrapper's
                // timestamp.
                if (ImpressionTracker.this.timeChecker.hasRequiredTimeElapsed(wrapper.timestamp,
                        wrapper.obj.getImpressionMinTimeViewed())) {

                    boolean realRecord = getRealRecord();

                    if (realRecord) { // 调用真实的记录展现的方法
                        wrapper.obj.realRecordImpression(view);
                    } else {  // 调用 stream 模式的记录展现的方法
                        wrapper.obj.recordImpression_stream(view);
                    }

                    // Views are collected here and untracked after the loop, because untrack
                    // removes entries from impressionWrappers, which would break this iteration.
                    this.recordedViews.add(view);
                }
            }

            iterator = this.recordedViews.iterator();

            while (iterator.hasNext()) {
                View view = (View) iterator.next();
                ImpressionTracker.this.untrack(view);
            }

            this.recordedViews.clear();
            // Checks stop once no wrapper is waiting, and the next visibility change schedules
            // them again.
            if (!ImpressionTracker.this.impressionWrappers.isEmpty()) {
                ImpressionTracker.this.scheduleCheck();
            }
        }
    }
}
