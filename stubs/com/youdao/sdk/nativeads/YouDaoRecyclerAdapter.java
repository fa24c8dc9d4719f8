// Stand-in for the Youdao ad SDK (com.youdao.sdk.nativeads), which no registry here serves: with no ad network here it loads no ads, so it shows the wrapped adapter's rows as they are.
package com.youdao.sdk.nativeads;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class YouDaoRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> mOriginal;

    @SuppressWarnings("unchecked")
    public YouDaoRecyclerAdapter(Context context, RecyclerView.Adapter adapter,
                                 YouDaoNativeAdPositioning.YouDaoClientPositioning positioning) {
        mOriginal = adapter;
    }

    public void registerAdRenderer(YouDaoNativeAdRenderer renderer) {
    }

    public void setYoudaoNativeEventListener(YouDaoNative.YouDaoNativeEventListener listener) {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return mOriginal.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        mOriginal.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return mOriginal.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return mOriginal.getItemCount();
    }
}
