// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry here serves: a plain FrameLayout subclass.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayDeque;

/**
 * A FrameLayout that asks its OnLoadMoreListener for more rows when its list (the first
 * RecyclerView or AbsListView inside it) is scrolled to the end. It has no pull-to-refresh and
 * draws no header or footer.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private boolean enableLoadMore;
    // Set once the app chose load-more itself, so adding a listener no longer switches it on.
    private boolean manualLoadMore;
    private boolean loading;
    // Scroll position of the list at the last check: only a move down to the end asks for more.
    private long lastOffset;
    private OnLoadMoreListener loadMoreListener;
    private OnRefreshListener refreshListener;
    private View scrollable;

    private final RecyclerView.OnScrollListener recyclerScroll = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            checkLoadMore();
        }
    };
    // AbsListView's one OnScrollListener belongs to the app, so a list is watched through its
    // View.OnScrollChangeListener, or before API 23 through the window's scroll events, which
    // also tell of a page that scrolls the whole list.
    private final ViewTreeObserver.OnScrollChangedListener windowScroll = this::checkLoadMore;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** This stand-in has no pull-to-refresh, so there is nothing to switch. */
    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    /** As in the library, a listener turns load-more on unless setEnableLoadMore was called. */
    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        enableLoadMore = enableLoadMore || (!manualLoadMore && listener != null);
        return this;
    }

    /** Refreshing starts only through autoRefresh, which tells this listener at once. */
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public boolean autoRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        return refreshListener != null;
    }

    /**
     * Nothing to end here; in the library this also closes the refresh header.
     */
    @Override
    public RefreshLayout finishRefresh() {
        return this;
    }

    /** Header and footer are not drawn by this stand-in. */
    public RefreshLayout setRefreshHeader(View header) {
        return this;
    }

    public RefreshLayout setRefreshFooter(View footer) {
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(windowScroll);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(windowScroll);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (scrollable == null) {
            scrollable = findScrollable();
            if (scrollable != null) {
                lastOffset = offsetOf(scrollable);
            }
            if (scrollable instanceof RecyclerView) {
                ((RecyclerView) scrollable).addOnScrollListener(recyclerScroll);
            } else if (scrollable != null && Build.VERSION.SDK_INT >= 23) {
                scrollable.setOnScrollChangeListener((v, x, y, oldX, oldY) -> checkLoadMore());
            }
        }
    }

    private View findScrollable() {
        ArrayDeque<View> queue = new ArrayDeque<>();
        queue.add(this);
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (view instanceof RecyclerView || view instanceof AbsListView) {
                return view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    queue.add(group.getChildAt(i));
                }
            }
        }
        return null;
    }

    /**
     * Asks for more when the list has just been scrolled down to its end, at most once until
     * finishLoadMore; layout passes that do not move the list ask for nothing.
     */
    private void checkLoadMore() {
        if (scrollable == null) {
            return;
        }
        long offset = offsetOf(scrollable);
        boolean movedDown = offset > lastOffset;
        lastOffset = offset;
        if (movedDown && endShows(scrollable) && enableLoadMore && !loading
                && loadMoreListener != null) {
            loading = true;
            loadMoreListener.onLoadMore(this);
        }
    }

    /** The list can't scroll further and its bottom edge is on the screen. */
    private static boolean endShows(View list) {
        Rect visible = new Rect();
        int[] at = new int[2];
        list.getLocationInWindow(at);
        return !list.canScrollVertically(1) && list.getGlobalVisibleRect(visible) && visible.bottom == at[1] + list.getHeight();
    }

    /** How far the list is scrolled, growing as it or the page that holds it moves down. */
    private static long offsetOf(View list) {
        int[] at = new int[2];
        list.getLocationInWindow(at);
        if (list instanceof RecyclerView) {
            return ((RecyclerView) list).computeVerticalScrollOffset() - at[1];
        }
        AbsListView absList = (AbsListView) list;
        int top = absList.getChildCount() > 0 ? absList.getChildAt(0).getTop() : 0;
        return (long) absList.getFirstVisiblePosition() * Integer.MAX_VALUE - top - at[1];
    }
}
