package personal.iyuba.personalhomelibrary.ui.video.play;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import personal.iyuba.personalhomelibrary.ui.base.EntryActivity;

/** Videos to page through. Only its entry stands here so far. */
public class VideoViewPagerActivity extends EntryActivity {

    public static Intent buildIntent(Context context, ArrayList<String> urls, ArrayList<Integer> feedIds,
                                     ArrayList<Integer> flags, int position) {
        return new Intent(context, VideoViewPagerActivity.class)
                .putStringArrayListExtra("urls", urls)
                .putIntegerArrayListExtra("feed_ids", feedIds)
                .putIntegerArrayListExtra("flags", flags)
                .putExtra("position", position);
    }
}
