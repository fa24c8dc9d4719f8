package com.zaldenix.widget.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/** A RecyclerView for lists that load more rows as they are scrolled. */
public class EndlessListRecyclerView extends RecyclerView {
    public EndlessListRecyclerView(Context context) {
        super(context);
    }

    public EndlessListRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private OnEndlessListener mOnEndlessListener;
    private boolean mEndless;

    public void setOnEndlessListener(OnEndlessListener listener) {
        mOnEndlessListener = listener;
    }

    /** Whether more rows may be loaded: the listener is told once the list is scrolled to its end. */
    public void setEndless(boolean endless) {
        mEndless = endless;
    }

    public boolean getEndless() {
        return mEndless;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // canScrollVertically(1) is false once the bottom is reached; horizontal ends never
        // trigger this.
        if (mEndless && mOnEndlessListener != null && !canScrollVertically(1)) {
            // Cleared before the call so that the listener fires once per arming; the caller calls
            // setEndless(true) again to allow the next load.
            mEndless = false;
            mOnEndlessListener.onEndless();
        }
    }

    public interface OnEndlessListener {
        void onEndless();
    }
}
