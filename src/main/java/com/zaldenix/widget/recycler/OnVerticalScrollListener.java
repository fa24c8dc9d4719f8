/*
 * Maps RecyclerView scroll callbacks to four empty hooks for subclasses to override: reached top,
 * reached bottom, scrolled up and scrolled down. The checks run in that order, so at most one hook
 * fires per callback.
 */
package com.zaldenix.widget.recycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * canScrollVertically 的用法
 * - 如果返回true 说明可以继续向上滚动，false，那么就是到头了
 */
public abstract class OnVerticalScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // 前者为true,表示还可以向上滑动，即还没到顶部
        if (!recyclerView.canScrollVertically(-1)) {
           onScrolledToTop();
        } else if (!recyclerView.canScrollVertically(1)) {
            onScrolledToBottom();
        } else if (dy < 0) {
            onScrolledUp();
        } else if (dy > 0) {
            onScrolledDown();
        }

    }

    public void onScrolledUp() {

    }

    public void onScrolledDown() {

    }

    public void onScrolledToTop() {

    }

    public void onScrolledToBottom() {

    }

}
