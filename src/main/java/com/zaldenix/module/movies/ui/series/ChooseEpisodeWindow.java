/*
 * Puts a five-column RecyclerView in a white popup that spans the screen width and grows with its
 * rows. The caller supplies an EpisodeAdapter through setAdapter and then shows the window.
 */
package com.zaldenix.module.movies.ui.series;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A popup grid of all episodes below the player.
 */
class ChooseEpisodeWindow extends PopupWindow {
    private final RecyclerView mRecyclerView;

    ChooseEpisodeWindow(Context context) {
        super(context);
        mRecyclerView = new RecyclerView(context);
        // Five cells per row, so ten episodes fill two rows.
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 5));
        mRecyclerView.setBackgroundColor(Color.WHITE);
        setContentView(mRecyclerView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside touch lets a tap outside the popup close it.
        // Being focusable lets the back key close it too.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    void setAdapter(EpisodeAdapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }
}
