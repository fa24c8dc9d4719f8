/*
 * Opens one video headline in a HeadlineFragmentActivity that hosts VideoHeadlineFragment, and
 * adds the "more" button over the player.
 */
package com.zaldenix.headlinelibrary.ui.content;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import com.zaldenix.headlinelibrary.data.model.Headline;

import com.zaldenix.headlinelibrary.ui.base.HeadlineFragmentActivity;

/**
 * Plays a video headline (VideoHeadlineFragment).
 */
public class VideoContentActivity extends HeadlineFragmentActivity {

    public static Intent buildIntent(Context context, Headline headline) {
        // Only the single headline goes into the arguments, with no list or position.
        return new Intent(context, VideoContentActivity.class).putExtras(VideoHeadlineFragment.buildArguments(headline));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Comes after super.onCreate, because the button goes into the android.R.id.custom
        // FrameLayout.
        VideoContentAbsFragment.addMoreButton(this);
    }

    @Override
    protected Fragment createFragment(Bundle arguments) {
        return VideoHeadlineFragment.newInstance(arguments);
    }
}
