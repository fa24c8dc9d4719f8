/*
 * Rows seen by the RecyclerView sit at adjusted positions; NativeStreamAdPlacer translates them to
 * the wrapped adapter's original positions. Changes to the wrapped adapter reach the placer
 * through mDataObserver, after which the whole list is redrawn. Ads the placer places or removes
 * are reported as single inserts or removals. Scrolling tells the placer which rows are visible so
 * it can place ads there. destroy must be called to unregister the observer from the wrapped
 * adapter.
 */
package com.zaldenix.sdk.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.sdk.nativeads.NativeAdPositioning.ClientPositioning;

import timber.log.Timber;

/**
 * Wraps a list's adapter and mixes ads into it at the positions given. Content rows are handed to
 * the wrapped adapter at their original positions; ad rows take view types counted down from the
 * ad view type maximum, so they stay apart from the wrapped adapter's own types.
 */
public class NativeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final RecyclerView.Adapter mOriginalAdapter;
    private final NativeStreamAdPlacer mStreamAdPlacer;
    private final RecyclerView.AdapterDataObserver mDataObserver;
    /**
     * With the default, ad type n becomes 57 - n, e.g. 56 for the first renderer and 55 for the
     * second. The wrapped adapter's own types must not fall in mAdViewTypeMax - count + 1 to
     * mAdViewTypeMax, or onCreateViewHolder builds an ad view for them.
     */
    private int mAdViewTypeMax = 56;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Only linear layout managers report a visible range; with other managers scrolling
            // places no ads.
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                int first = manager.findFirstVisibleItemPosition();
                int last = manager.findLastVisibleItemPosition();
                if (first != RecyclerView.NO_POSITION) {
                    // The range end is exclusive, so last + 1 takes in the last visible row.
                    mStreamAdPlacer.placeAdsInRange(first, last + 1);
                }
            }
        }
    };

    public NativeRecyclerAdapter(Context context, RecyclerView.Adapter originalAdapter, ClientPositioning positioning) {
        mOriginalAdapter = originalAdapter;
        mStreamAdPlacer = new NativeStreamAdPlacer(context, positioning);
        mStreamAdPlacer.setAdLoadedListener(new NativeAdLoadedListener() {
            @Override
            public void onAdLoaded(int position) {
                // Each placed ad is announced alone at its adjusted position, so the list can
                // animate it.
                notifyItemInserted(position);
            }

            @Override
            public void onAdRemoved(int position) {
                notifyItemRemoved(position);
            }

            @Override
            public void onAdFailed(NativeErrorCode errorCode) {
                Timber.i("stream ad failed: %s", errorCode);
            }
        });
        mDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                onContentChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                onContentChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // Rows added at the end leave the ad slots where they are; rows added in between
                // move the slots after them.
                if (positionStart + itemCount < mOriginalAdapter.getItemCount()) {
                    // Rows go to the placer in increasing order; e.g. two rows inserted at 5 give
                    // insertItem(5) then insertItem(6).
                    for (int i = 0; i < itemCount; i++) {
                        mStreamAdPlacer.insertItem(positionStart + i);
                    }
                }
                onContentChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                // Removing from the highest position down keeps the lower positions valid; e.g.
                // rows 3 to 5 go as 5, 4, then 3.
                for (int i = itemCount - 1; i >= 0; i--) {
                    mStreamAdPlacer.removeItem(positionStart + i);
                }
                onContentChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                for (int i = 0; i < itemCount; i++) {
                    // Each moved row goes to the placer in turn, keeping its offset within the
                    // block.
                    mStreamAdPlacer.moveItem(fromPosition + i, toPosition + i);
                }
                onContentChanged();
            }
        };
        mOriginalAdapter.registerAdapterDataObserver(mDataObserver);
        // The placer starts out with the wrapped adapter's current count.
        mStreamAdPlacer.setItemCount(mOriginalAdapter.getItemCount());
    }

    private void onContentChanged() {
        // The count is updated before notifyDataSetChanged, so the rebuild uses the new number of
        // content rows.
        mStreamAdPlacer.setItemCount(mOriginalAdapter.getItemCount());
        notifyDataSetChanged();
    }

    public void setAdSource(IAdSource adSource) {
        mStreamAdPlacer.setAdSource(adSource);
    }

    public void setAdViewTypeMax(int adViewTypeMax) {
        mAdViewTypeMax = adViewTypeMax;
    }

    public void registerAdRenderer(IAdRenderer adRenderer) {
        mStreamAdPlacer.registerAdRenderer(adRenderer);
    }

    public void setNativeEventListener(NativeEventListener listener) {
        mStreamAdPlacer.setNativeEventListener(listener);
    }

    public void loadAds() {
        mStreamAdPlacer.loadAds();
    }

    /**
     * Loads new ads; the ones shown stay until the new ones take their places.
     */
    public void refreshAds() {
        mStreamAdPlacer.loadAds();
    }

    public int getOriginalPosition(int position) {
        return mStreamAdPlacer.getOriginalPosition(position);
    }

    public int removeAdsWithAdjustedPosition(int position) {
        return mStreamAdPlacer.removeAdsWithAdjustedPosition(position);
    }

    public void destroy() {
        // After this the wrapped adapter's changes no longer reach this adapter or its placer.
        mOriginalAdapter.unregisterAdapterDataObserver(mDataObserver);
        mStreamAdPlacer.destroy();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // The scroll listener is attached only while this adapter is attached, and the wrapped
        // adapter is told of the RecyclerView too.
        recyclerView.addOnScrollListener(mScrollListener);
        mOriginalAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.removeOnScrollListener(mScrollListener);
        mOriginalAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        // The count with ads, computed by the placer from the wrapped adapter's count.
        return mStreamAdPlacer.getAdjustedCount(mOriginalAdapter.getItemCount());
    }

    @Override
    public int getItemViewType(int position) {
        int adViewType = mStreamAdPlacer.getAdViewType(position);
        // Zero means content; ad types 1 and up are mapped down from mAdViewTypeMax, e.g. type 2
        // with a max of 56 becomes 55.
        if (adViewType != 0) {
            return mAdViewTypeMax - adViewType + 1;
        }
        return mOriginalAdapter.getItemViewType(mStreamAdPlacer.getOriginalPosition(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reverses the mapping of getItemViewType: 55 with a max of 56 gives ad type 2. Values
        // outside 1 to the renderer count belong to the wrapped adapter.
        int adViewType = mAdViewTypeMax - viewType + 1;
        if (adViewType >= 1 && adViewType <= mStreamAdPlacer.getAdViewTypeCount()) {
            View adView = mStreamAdPlacer.getAdRendererForViewType(adViewType).createAdView(parent.getContext(), parent);
            return new AdViewHolder(adView);
        }
        return mOriginalAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object adData = mStreamAdPlacer.getAdData(position);
        // Ad data at the position marks an ad row, whose view was built by a renderer in
        // onCreateViewHolder.
        if (adData != null) {
            mStreamAdPlacer.bindAdView((AdData) adData, holder.itemView, position);
        } else {
            mOriginalAdapter.onBindViewHolder(holder, mStreamAdPlacer.getOriginalPosition(position));
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Ad holders were not created by the wrapped adapter, so they are not handed back to it.
        if (!(holder instanceof AdViewHolder)) {
            mOriginalAdapter.onViewRecycled(holder);
        }
    }

    static class AdViewHolder extends RecyclerView.ViewHolder {
        AdViewHolder(View itemView) {
            super(itemView);
        }
    }
}
