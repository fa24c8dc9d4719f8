package com.lsjwzh.widget.recyclerviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the recyclerviewpager library's RecyclerViewPager (not served by any registry here):
 * a RecyclerView that snaps to one item per page (androidx PagerSnapHelper) and tells its
 * listeners when the current page changes, by a swipe or by smoothScrollToPosition; scrollToPosition
 * tells them even when the page stays the same.
 */
public class RecyclerViewPager extends RecyclerView {

    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private final List<OnPageChangedListener> mListeners = new ArrayList<>();
    private int mPosition;

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mSnapHelper.attachToRecyclerView(this);
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        mListeners.add(listener);
    }

    public int getCurrentPosition() {
        return mPosition;
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        moveTo(position, true);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        super.smoothScrollToPosition(position);
        moveTo(position, false);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && getLayoutManager() != null) {
            View page = mSnapHelper.findSnapView(getLayoutManager());
            if (page != null) {
                moveTo(getChildAdapterPosition(page), false);
            }
        }
    }

    private void moveTo(int position, boolean always) {
        if (position == NO_POSITION || position == mPosition && !always) {
            return;
        }
        int old = mPosition;
        mPosition = position;
        for (OnPageChangedListener listener : new ArrayList<>(mListeners)) {
            listener.OnPageChanged(old, position);
        }
    }

    public interface OnPageChangedListener {
        void OnPageChanged(int oldPosition, int newPosition);
    }
}
