package com.zaldenix.headlinelibrary.ui.common.ss;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A strategy for users who see ads: it loads them into the list and refreshes them.
 */
public abstract class StreamNonVipStrategy extends StreamStrategy {
    public abstract void loadAd(RecyclerView.Adapter adapter);

    public abstract void refreshAd(RecyclerView rv, RecyclerView.Adapter workAdapter);
}
