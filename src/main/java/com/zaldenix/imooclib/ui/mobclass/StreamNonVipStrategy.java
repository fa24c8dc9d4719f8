/*
 * Adds ad loading and refreshing hooks to a strategy that shows ads in the feed.
 */
package com.zaldenix.imooclib.ui.mobclass;

import androidx.recyclerview.widget.RecyclerView;

public abstract class StreamNonVipStrategy extends StreamStrategy {

    public abstract void loadAd(RecyclerView.Adapter adapter);

    public abstract void refreshAd(RecyclerView rv, RecyclerView.Adapter workAdapter);

}
