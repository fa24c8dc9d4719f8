/*
 * Describes how a feed strategy wraps the original adapter, installs it and maps positions back,
 * with a no-op destroy that subclasses may override. Strategy holds the codes the manager compares
 * to detect a change.
 */
package com.zaldenix.imooclib.ui.mobclass;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

public abstract class StreamStrategy {

    public abstract RecyclerView.Adapter buildWorkAdapter(Context context, RecyclerView recyclerView, RecyclerView.Adapter originalWorkAdapter);

    public abstract void init(RecyclerView recyclerView, RecyclerView.Adapter workAdapter);

    public abstract int getOriginalAdapterPosition(RecyclerView.Adapter adapter, int adAdapterPosition);

    public void destroy() {
        // do nothing
    }

    public interface Strategy {

        /**
         * Starting value meaning no strategy has been chosen yet.
         */
        int NONE = -1;
        int VIP = 0;
        int YOUDAO = 1;
        /**
         * 混合广告渠道
         */
        int MIX = 9;

    }

}
