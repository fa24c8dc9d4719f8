/*
 * Pages through videos in a ViewPager built in code, with one VideoPlayFragment per url and the
 * feed id and flag at the same index of the parallel lists. A page-change listener turns playback
 * on for the selected page and off for every other page through setPlaySwitch. The starting
 * position comes from the intent, and mPages holds the same fragments given to the adapter.
 */
package personal.iyuba.personalhomelibrary.ui.video.play;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import personal.iyuba.personalhomelibrary.ui.base.BasicActivity;
import personal.iyuba.personalhomelibrary.ui.my.CommonPagerAdapter;
import personal.iyuba.presonalhomelibrary.R;

/** Videos to page through; the one in view plays, the others pause. */
public class VideoViewPagerActivity extends BasicActivity {
    /**
     * The listener walks this list to switch playback, so it must hold the same fragments as the
     * adapter.
     */
    private final List<VideoPlayFragment> mPages = new ArrayList<>();

    /**
     * urls, feedIds and flags are read together by index, so feedIds and flags need at least as
     * many entries as urls.
     */
    public static Intent buildIntent(Context context, ArrayList<String> urls, ArrayList<Integer> feedIds,
                                     ArrayList<Integer> flags, int position) {
        return new Intent(context, VideoViewPagerActivity.class)
                .putStringArrayListExtra("urls", urls)
                .putIntegerArrayListExtra("feed_ids", feedIds)
                .putIntegerArrayListExtra("flags", flags)
                .putExtra("position", position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager pager = new ViewPager(this);
        // The fixed id is part of the android:switcher tag FragmentPagerAdapter gives its
        // fragments, which lets the lookup below find fragments restored after recreation.
        pager.setId(R.id.viewpager);
        setContentView(pager);
        List<String> urls = getIntent().getStringArrayListExtra("urls");
        List<Integer> feedIds = getIntent().getIntegerArrayListExtra("feed_ids");
        List<Integer> flags = getIntent().getIntegerArrayListExtra("flags");
        for (int i = 0; i < urls.size(); i++) {
            // Reusing a restored fragment instead of making a duplicate keeps mPages on the
            // fragments the manager actually shows.
            VideoPlayFragment restored = (VideoPlayFragment) getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i);
            mPages.add(restored != null ? restored
                    : VideoPlayFragment.newInstance(urls.get(i), feedIds.get(i), flags.get(i)));
        }
        // The titles are an all-null array of matching length, so getPageTitle returns null for
        // every page.
        pager.setAdapter(new CommonPagerAdapter(getSupportFragmentManager(), new ArrayList<>(mPages),
                new String[mPages.size()]));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Exactly one page gets true; selecting 2 of 4, for example, pauses pages 0, 1 and
                // 3.
                for (int i = 0; i < mPages.size(); i++) {
                    mPages.get(i).setPlaySwitch(i == position);
                }
            }
        });
        // Must lie in 0 to urls.size() - 1, since mPages.get below throws otherwise, including
        // when urls is empty.
        int position = getIntent().getIntExtra("position", 0);
        pager.setCurrentItem(position, false);
        // For position 0 the item does not change, so onPageSelected does not fire and this call
        // switches the first page on; for other positions it repeats what the listener already
        // did.
        mPages.get(position).setPlaySwitch(true);
    }
}
