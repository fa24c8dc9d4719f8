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
 * Plays video headlines (VideoContentFragment).
 */
public class VideoContentActivityNew extends HeadlineFragmentActivity {

    public static Intent buildIntent(Context context, List<Headline> data, int position) {
        return new Intent(context, VideoContentActivityNew.class)
                .putExtras(VideoContentFragment.buildArguments(new ArrayList<>(data), position));
    }

    public static Intent buildIntent(Context context, Headline headline) {
        return new Intent(context, VideoContentActivityNew.class).putExtras(VideoContentFragment.buildArguments(headline));
    }

    @Override
    protected Fragment createFragment(Bundle arguments) {
        return VideoContentFragment.newInstance(arguments);
    }
}
