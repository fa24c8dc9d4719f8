// Stand-in for the Youdao ad SDK (com.youdao.sdk.nativeads), which no registry here serves: records an ad's
// impression once at least half of its view has been drawn on screen.
package com.youdao.sdk.nativeads;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.WeakHashMap;

public class ImpressionTracker {
    private final WeakHashMap<View, ViewTreeObserver.OnPreDrawListener> mListeners = new WeakHashMap<>();
    private boolean mEnabled;

    public ImpressionTracker(Context context) {
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void addView(final View view, final NativeResponse response) {
        removeView(view);
        ViewTreeObserver.OnPreDrawListener listener = new ViewTreeObserver.OnPreDrawListener() {
            private final Rect mRect = new Rect();

            @Override
            public boolean onPreDraw() {
                if (mEnabled && view.isShown() && view.getGlobalVisibleRect(mRect)
                        && 2L * mRect.width() * mRect.height() >= (long) view.getWidth() * view.getHeight()) {
                    removeView(view);
                    response.recordImpression(view);
                }
                return true;
            }
        };
        mListeners.put(view, listener);
        view.getViewTreeObserver().addOnPreDrawListener(listener);
    }

    public void removeView(View view) {
        ViewTreeObserver.OnPreDrawListener listener = mListeners.remove(view);
        if (listener != null) {
            view.getViewTreeObserver().removeOnPreDrawListener(listener);
        }
    }
}
