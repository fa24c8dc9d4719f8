/*
 * Opens an audio headline list at a given position in a HeadlineFragmentActivity that hosts
 * VideoHeadlineFragment. It adds the "more" button over the player, which opens the fragment's
 * function menu.
 */
package com.zaldenix.headlinelibrary.ui.content;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import com.zaldenix.headlinelibrary.data.model.Headline;

import java.util.ArrayList;
import java.util.List;
import com.zaldenix.headlinelibrary.ui.base.HeadlineFragmentActivity;

/**
 * Plays an audio headline (voa, bbc, csvoa) with its subtitles and study record (VideoHeadlineFragment).
 */
public class AudioContentActivityNew extends HeadlineFragmentActivity {

    /**
     * A copy of data goes into the arguments, so later changes to the caller's list don't reach
     * the screen.
     */
    public static Intent buildIntent(Context context, List<Headline> data, int position) {
        return new Intent(context, AudioContentActivityNew.class)
                .putExtras(VideoHeadlineFragment.buildArguments(new ArrayList<>(data), position));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, because the button is added to the android.R.id.custom
        // FrameLayout.
        VideoContentAbsFragment.addMoreButton(this);
    }

    @Override
    protected Fragment createFragment(Bundle arguments) {
        return VideoHeadlineFragment.newInstance(arguments);
    }
}
