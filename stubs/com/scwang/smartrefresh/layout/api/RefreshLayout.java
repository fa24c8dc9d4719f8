// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry here serves: a plain interface.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

/** The calls the app makes on a refresh layout; each setter returns the layout for chaining. */
public interface RefreshLayout {
    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    /** Ends the current load-more, so reaching the end of the list can ask for more again. */
    RefreshLayout finishLoadMore();

    /** Ends the current refresh. */
    RefreshLayout finishRefresh();
}
