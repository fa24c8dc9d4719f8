package com.zaldenix.module.movies.ui.series;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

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
        setTitle(R.string.imovies_download);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        mRecyclerView.setBackgroundColor(Color.WHITE);
        setContentView(mRecyclerView);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    PickerDialog setAdapter(PickerAdapter adapter) {
        mRecyclerView.setAdapter(adapter);
        return this;
    }
}
