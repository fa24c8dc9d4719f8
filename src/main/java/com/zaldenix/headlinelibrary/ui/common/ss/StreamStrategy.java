/*
 * Defines the steps a stream strategy provides: build the adapter the list should use from the
 * original one, set it on the list, and map list positions back to the original adapter. The
 * manager calls buildWorkAdapter, then init with its result; destroy is an empty hook subclasses
 * may override.
 */
package com.zaldenix.headlinelibrary.ui.common.ss;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

public abstract class StreamStrategy {

    public interface Strategy {
        int NONE = -1;
        int VIP = 0;
        int YOUDAO = 1;
        int MIX = 9;
    }

    public abstract void init(RecyclerView recyclerView, RecyclerView.Adapter streamAdapter);

    public abstract RecyclerView.Adapter buildWorkAdapter(
            Context context,
            RecyclerView recyclerView,
            RecyclerView.Adapter originalAdapter);

    public abstract int getOriginalAdapterPosition(RecyclerView.Adapter adapter, int position);

    public void destroy() {

    }
}
