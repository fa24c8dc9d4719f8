/*
 * Checks a weak map of views to list video ads once a second and tells a listener when each view
 * enters or leaves the visible state. A Timer task posts to a Handler, which tests each view and
 * compares the result with the last state kept in a static map shared by all trackers.
 */
package com.youdao.sdk.other;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.youdao.sdk.listvideo.ListVideoAd;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;

public class VisibilityTracker {

    public final WeakHashMap ads;
    public VisibilityListener listener;
    public Timer timer;
    /**
     * Keyed weakly by view. Values are 1 for visible and 0 for invisible, and a missing entry is
     * read as -1, so the first check of any view always fires a callback.
     */
    public static WeakHashMap visibleStates = new WeakHashMap<>();
    public final Rect visibleRect = new Rect();

    public Handler handler = new Handler();

    public VisibilityTracker(WeakHashMap ads, VisibilityListener listener) {
        this.ads = ads;
        this.listener = listener;
        // checks every tracked view and notifies the listener only when its visibility state changes
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                for (Map.Entry<View, ListVideoAd> entry : ((Map<View, ListVideoAd>) ads).entrySet()) {
                    final View view = (View) entry.getKey();
                    Integer visible = (Integer) visibleStates.get(view);
                    if (visible == null) {
                        visible = -1;
                    }
                    if (isViewVisible(view)) {
                        if (visible == 1) {
                            continue;
                        }
                        visibleStates.put(view, 1);
                        VisibilityTracker.this.listener.onVisible(view, entry.getValue());
                    } else {
                        if (visible == 0) {
                            continue;
                        }
                        visibleStates.put(view, 0);
                        VisibilityTracker.this.listener.onInvisible(view, entry.getValue());
                    }
                }
            }
        };
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer's own thread, so the check is handed to the Handler and
                // runs on that Handler's Looper thread.
                handler.sendMessage(handler.obtainMessage());
            }
        }, 0, 1000);
    }

    // a view counts as visible when at least half of its area is shown on screen
    public boolean isViewVisible(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE || view.getParent() == null) {
            return false;
        }
        if (!view.getGlobalVisibleRect(visibleRect)) {
            return false;
        }
        // The areas are computed as long so the products cannot overflow int. For example, a
        // 200x100 view showing 100x100 gives 100*10000 >= 50*20000, which holds exactly.
        long visibleArea = (long) visibleRect.height() * visibleRect.width();
        long totalArea = (long) view.getHeight() * view.getWidth();
        // Without this check, a zero-size view would pass the test below as 0 >= 0.
        if (totalArea <= 0) {
            return false;
        }
        return 100 * visibleArea >= 50 * totalArea;
    }

    public interface VisibilityListener {
        void onVisible(View view, ListVideoAd ad);

        void onInvisible(View view, ListVideoAd ad);
    }
}
