/*
 * Opens the short-video player screen. The static builders each put one chosen item from a list
 * into the Intent's extras through VideoMiniContentFragment.buildArguments, and createFragment
 * later turns the arguments it is given into that fragment.
 */
package com.zaldenix.headlinelibrary.ui.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zaldenix.headlinelibrary.data.model.VideoMiniData;
import com.zaldenix.headlinelibrary.ui.base.HeadlineFragmentActivity;

import java.util.List;

/**
 * Plays the tapped short video (VideoMiniContentFragment).
 */
public class VideoMiniContentActivity extends HeadlineFragmentActivity {

    /**
     * The extras hold the item at position with pageCount and lang; position must be a valid index
     * of data, or List.get throws before any Intent is returned.
     */
    public static Intent buildIntent(Context context, List<VideoMiniData> data, int position, int currentPage,
                                     int pageCount, int categoryCode, String lang) {
        return new Intent(context, VideoMiniContentActivity.class)
                .putExtras(VideoMiniContentFragment.buildArguments(data.get(position), pageCount, lang));
    }

    /**
     * Gives the same extras as buildIntent: the item at position, pageCount and lang.
     */
    public static Intent buildIntentByMiniType(Context context, List<VideoMiniData> data, int position, int currentPage,
                                               int pageCount, String miniType, String lang) {
        return new Intent(context, VideoMiniContentActivity.class)
                .putExtras(VideoMiniContentFragment.buildArguments(data.get(position), pageCount, lang));
    }

    /**
     * Uses the buildArguments overload that takes just the item's id and pageCount, so no language
     * travels with this Intent.
     */
    public static Intent buildIntentByAuthor(Context context, List<VideoMiniData> data, int position, int currentPage,
                                             int pageCount, int authorId) {
        return new Intent(context, VideoMiniContentActivity.class)
                .putExtras(VideoMiniContentFragment.buildArguments(data.get(position).id, pageCount));
    }

    @Override
    protected Fragment createFragment(Bundle arguments) {
        return VideoMiniContentFragment.newInstance(arguments);
    }
}
