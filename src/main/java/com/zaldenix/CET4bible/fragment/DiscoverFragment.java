/*
 * Inflates the discover layout and gives each of its six entries a click listener that starts
 * another screen; the fragment keeps no state of its own. Every intent is built when its entry is
 * tapped, from getContext() at that moment.
 */
package com.zaldenix.CET4bible.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.zaldenix.CET4bible.R;
import com.zaldenix.CET4bible.activity.TrainCampHostActivity;
import com.zaldenix.headlinelibrary.IHeadlineManager;
import com.zaldenix.headlinelibrary.ui.title.TitleCateActivity;
import com.zaldenix.headlinelibrary.ui.title.TitleCateFragment;
import com.zaldenix.module.headlinesearch.ui.MSearchActivity;
import com.zaldenix.module.movies.IMoviesManager;
import com.zaldenix.module.movies.ui.series.SeriesActivity;

/**
 * The discover tab: a plain list of entries, one for each part that lives there.
 */
public class DiscoverFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover, container, false);
        view.findViewById(R.id.entry_train_camp).setOnClickListener(
                v -> startActivity(new Intent(getContext(), TrainCampHostActivity.class)));
        view.findViewById(R.id.entry_series).setOnClickListener(
                v -> startActivity(SeriesActivity.buildIntent(getContext(), IMoviesManager.seriesId)));
        // Headlines and videos open the same category screen with the same first argument, 10;
        // only the category string, news or ted, differs.
        view.findViewById(R.id.entry_headlines).setOnClickListener(
                v -> startActivity(TitleCateActivity.buildIntent(getContext(), 10, "news")));
        view.findViewById(R.id.entry_videos).setOnClickListener(
                v -> startActivity(TitleCateActivity.buildIntent(getContext(), 10, "ted")));
        // Small videos take a different route: a plain intent to TitleCateActivity that carries
        // the fragment arguments as extras, which also passes the holder type and a true flag.
        view.findViewById(R.id.entry_small_videos).setOnClickListener(v -> startActivity(new Intent(getContext(), TitleCateActivity.class)
                .putExtras(TitleCateFragment.buildArguments(10, "smallvideo", IHeadlineManager.titleHolderType, true))));
        // Search is opened over five category names at once.
        view.findViewById(R.id.entry_search).setOnClickListener(v -> startActivity(
                MSearchActivity.buildIntent(getContext(), new String[]{"news", "voa", "bbc", "ted", "song"})));
        return view;
    }
}
