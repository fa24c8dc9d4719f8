/*
 * Builds a dialog in code: a title above a four-column RecyclerView on a white background,
 * stretched to the screen width. The caller supplies a PickerAdapter through setAdapter, which
 * returns the dialog so show can be chained.
 */
package com.zaldenix.module.movies.ui.series;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.module.movies.R;

/**
 * The download picker: each episode with its download state; a tap downloads it.
 */
class PickerDialog extends Dialog {
    private final RecyclerView mRecyclerView;

    PickerDialog(Context context) {
        super(context);
        // The title stands in the content, as the window's theme shows none.
        TextView title = new TextView(context);
        title.setText(R.string.imovies_download);
        title.setTextSize(18);
        title.setTextColor(0xFF333333);
        // These are raw pixels, not dp, so the gap looks smaller on denser screens.
        title.setPadding(24, 24, 24, 24);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.addView(title);
        content.addView(mRecyclerView);
        setContentView(content);
        // Runs after setContentView, so the window takes the full width and only the height its
        // content needs.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    PickerDialog setAdapter(PickerAdapter adapter) {
        mRecyclerView.setAdapter(adapter);
        return this;
    }
}
