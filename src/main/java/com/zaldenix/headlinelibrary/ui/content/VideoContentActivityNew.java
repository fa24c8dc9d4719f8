package com.zaldenix.headlinelibrary.ui.content;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.ui.content.eval.ReadEvaluateFragment;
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

    /** The read-aloud practice sits under the player and learns the playing headline over ContentBus. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View player = findViewById(android.R.id.custom);
        ((ViewGroup) player.getParent()).removeView(player);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        FrameLayout evaluate = new FrameLayout(this);
        evaluate.setId(R.id.headline_evaluate_container);
        column.addView(player, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        column.addView(evaluate, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(column);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.headline_evaluate_container, ReadEvaluateFragment.newInstance()).commit();
        }
    }

    @Override
    protected Fragment createFragment(Bundle arguments) {
        return VideoContentFragment.newInstance(arguments);
    }
}
