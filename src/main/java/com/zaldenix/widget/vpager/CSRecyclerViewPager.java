package com.zaldenix.widget.vpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

/**
 * A RecyclerViewPager whose swiping can be switched off (setCanScroll(false)), e.g. while a
 * recording runs; pages can still be moved from code.
 */
public class CSRecyclerViewPager extends RecyclerViewPager {

    private boolean mCanScroll = true;

    public CSRecyclerViewPager(Context context) {
        super(context);
    }

    public CSRecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        mCanScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // When off, the pager neither intercepts nor consumes touches, so they fall through to its
        // children and parent. Page changes made from code still work.
        return mCanScroll && super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return mCanScroll && super.onTouchEvent(e);
    }
}
