package com.zaldenix.widget.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView for lists that load more rows as they are scrolled: while endless is on, a scroll
 * down to the end tells the OnEndlessListener.
 */
public class EndlessListRecyclerView extends RecyclerView {
    private boolean mEndless;
    private OnEndlessListener mListener;

    public interface OnEndlessListener {
        void onEndless();
    }

    public EndlessListRecyclerView(Context context) {
        super(context);
    }

    public EndlessListRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnEndlessListener(OnEndlessListener listener) {
        mListener = listener;
    }

    public void setEndless(boolean endless) {
        mEndless = endless;
    }

    public boolean getEndless() {
        return mEndless;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0 && mEndless && mListener != null && !canScrollVertically(1)) {
            mEndless = false;
            mListener.onEndless();
        }
    }
}
