package com.zaldenix.headlinelibrary.ui.content;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.ui.content.eval.ReadEvaluateFragment;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.ui.content.rank.RankFragment;

import java.util.ArrayList;
import java.util.List;
import com.zaldenix.headlinelibrary.ui.base.HeadlineFragmentActivity;

/**
 * Plays video headlines (VideoContentFragment); below the player, the read-aloud practice and the
 * reading rank of the playing headline (ReadEvaluateFragment, RankFragment: ContentBus).
 */
public class VideoContentActivityNew extends HeadlineFragmentActivity {

    /**
     * Copies the list into a new ArrayList so the arguments hold their own list whatever list type
     * the caller passes; position indexes into data.
     */
    public static Intent buildIntent(Context context, List<Headline> data, int position) {
        return new Intent(context, VideoContentActivityNew.class)
                .putExtras(VideoContentFragment.buildArguments(new ArrayList<>(data), position));
    }

    /**
     * Opens the player on a single headline instead of a list.
     */
    public static Intent buildIntent(Context context, Headline headline) {
        return new Intent(context, VideoContentActivityNew.class).putExtras(VideoContentFragment.buildArguments(headline));
    }

    /** Under the player: the read-aloud practice and the reading rank, which learn the playing headline over ContentBus. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base activity must already have set up its layout, so the player under
        // android.R.id.custom exists before it is moved below.
        super.onCreate(savedInstanceState);
        VideoContentAbsFragment.addMoreButton(this);
        // A view can have only one parent, so the player is taken out of its old one first;
        // addView would throw IllegalStateException otherwise.
        View player = findViewById(android.R.id.custom);
        ((ViewGroup) player.getParent()).removeView(player);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        FrameLayout evaluate = new FrameLayout(this);
        // The containers need ids so the fragments can be added to them, and restored into them
        // when the activity is recreated.
        evaluate.setId(R.id.headline_evaluate_container);
        FrameLayout rank = new FrameLayout(this);
        rank.setId(R.id.headline_rank_container);
        // Wrapped height in portrait; onConfigurationChanged switches it to MATCH_PARENT in
        // landscape.
        page.addView(player, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        page.addView(evaluate);
        page.addView(rank);
        // Each part shows whole and the page scrolls; the player alone fills the screen in landscape.
        NestedScrollView scroll = new NestedScrollView(this);
        // Stretches the page to the scroll view's height when the content is shorter than the
        // screen.
        scroll.setFillViewport(true);
        scroll.addView(page);
        setContentView(scroll);
        // On recreation the fragment manager restores both fragments into their containers by id,
        // so adding them again would stack duplicates.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.headline_evaluate_container, ReadEvaluateFragment.newInstance())
                    .add(R.id.headline_rank_container, RankFragment.newInstance()).commit();
        }
    }

    /** Full screen (the player's screen button turns the page) leaves the page to the player. */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        int shown = landscape ? View.GONE : View.VISIBLE;
        // In landscape the player, and the picture's frame in it, fill the screen.
        int height = landscape ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        View player = findViewById(android.R.id.custom);
        // The layout params are changed in place, which does not lay the view out again by itself.
        player.getLayoutParams().height = height;
        ((View) findViewById(R.id.surface_container).getParent()).getLayoutParams().height = height;
        // Needed for the new heights to take effect.
        player.requestLayout();
        findViewById(R.id.portrait_page).setVisibility(shown);
        findViewById(R.id.headline_evaluate_container).setVisibility(shown);
        findViewById(R.id.headline_rank_container).setVisibility(shown);
        // The more button goes too, so nothing but the player is left in landscape.
        findViewById(R.id.headline_more).setVisibility(shown);
    }

    /** Back in full screen turns the page upright again, as the player's screen button there does. */
    @Override
    public void onBackPressed() {
        // Leaving happens only from portrait; in landscape back only asks for portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The player fragment is built from the intent's extras, which buildIntent fills through
     * VideoContentFragment.buildArguments.
     */
    @Override
    protected Fragment createFragment(Bundle arguments) {
        return VideoContentFragment.newInstance(arguments);
    }
}
