/*
 * Checks how the micro-course list mixes ads, running under Robolectric against a replacement
 * server. In one test the list's adapter becomes a NativeRecyclerAdapter, with the app's own ad at
 * row 2 and a third-party ad at row 12. That ad's impression is recorded only after it is on
 * screen, and clicks open the course screen or the ad page. The other test shows that a VIP
 * member, the ad flag switched off or missing privacy consent each keep the plain adapter. Before
 * each test a non-VIP member with consent is signed in, and courseList stores the opened main
 * screen in main for the click checks and finish calls.
 */
package com.zaldenix.CET4bible;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.CET4bible.activity.MainActivity;
import com.zaldenix.CET4bible.event.StartMicroClassEvent;
import com.zaldenix.ad.browser.AdWebBrowser;
import com.zaldenix.imooclib.ImoocManager;
import com.zaldenix.imooclib.R;
import com.zaldenix.imooclib.ui.content.ContentActivity;
import com.zaldenix.module.privacy.PrivacyInfoHelper;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.User;
import com.zaldenix.sdk.nativeads.NativeRecyclerAdapter;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import replacement.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The micro-course list (microclass tab): the stream ads mixed into it.
 */
@RunWith(RobolectricTestRunner.class)
public class StreamAdsTest {
    /**
     * Started once and shared by both tests, so the checks on its request log and ad tracks
     * compare with counts taken just before the action rather than with totals.
     */
    private static ReplacementServer server;
    private MainActivity main;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Net.server();
    }

    @Before
    public void aMemberWithConsent() {
        // The baseline every test starts from; the tests change one setting at a time and set it
        // back.
        signIn("0");
        PrivacyInfoHelper.getInstance().setApproved(true);
    }

    private static void signIn(String vipStatus) {
        User user = new User();
        user.uid = 1001;
        user.vipStatus = vipStatus;
        IyuUserManager.getInstance().setCurrentUser(user, false);
    }

    private RecyclerView courseList() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EventBus.getDefault().post(new StartMicroClassEvent());
        RecyclerView list = main.findViewById(R.id.recycler_course);
        // The course rows arrive from the server, so waitFor polls until an adapter with at least
        // one row is set; it may still be the plain adapter at this point.
        Net.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** The row at this position, the list scrolled to show it at the top. */
    private static View row(RecyclerView list, int position) {
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        // Scrolling only requests a layout, and idling the main looper runs it; otherwise
        // findViewHolderForAdapterPosition returns null for a row not yet laid out and itemView
        // throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static long impressions() {
        // Counts the impression hits from the server's third-party ad source, recognised by their
        // path.
        return server.youdao.adTracks.stream().filter(url -> url.contains("/gorgon/imp.s")).count();
    }

    @Test
    public void listMixesOwnAndYoudaoAdsAtFixedAndRepeatingPositions() throws Exception {
        RecyclerView list = courseList();
        // stream types 1, 2, 7: the app's own ad at the fixed position 2, a youdao ad 10 rows on
        Net.waitFor(() -> list.getAdapter() instanceof NativeRecyclerAdapter && list.getAdapter().getItemCount() == 23);
        assertEquals("N1 冲刺班 限时开放", text(row(list, 2), R.id.native_title));
        assertEquals("N1文法突破", text(row(list, 3), R.id.text_title));
        // Taken after rows 2 and 3 were shown, so a later rise can only come from the ad at row
        // 12.
        long seen = impressions();
        // a youdao ad (of the two its server hands out in turn); its impression is tracked once seen
        assertTrue(text(row(list, 12), R.id.native_title).matches("Word cards for the bus|Listening drills, five minutes a day"));
        // Just after binding, the count is unchanged; the impression follows later, so the test
        // first asserts no change and then waits for a rise.
        assertEquals(seen, impressions());
        Net.waitFor(() -> impressions() > seen);

        // getNextStartedActivity consumes each started intent, so the course click and the ad
        // click are checked one after the other.
        row(list, 3).performClick();
        assertEquals(102, shadowOf(main).getNextStartedActivity().getIntExtra("pack_id", 0));
        row(list, 2).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(AdWebBrowser.class.getName(), page.getComponent().getClassName());
        assertEquals("http://app.edu-platform.example/ads/own51.html", page.getStringExtra("URL"));
        main.finish();
    }

    /** Whether the list mixes ads once the stream types came and the strategy was checked. */
    private boolean mixesAds() throws Exception {
        // Baseline so that only requests made during this call count toward the wait below.
        int asked = server.requests.size();
        RecyclerView list = courseList();
        Net.waitFor(() -> server.requests.subList(asked, server.requests.size()).contains("dev.edu-platform.example/getAdEntryAll.jsp"));
        // Thirty rounds of 50 ms looper time plus 20 ms real sleep (1.5 s virtual, at least 0.6 s
        // real) let background work from the strategy check post back and swap the adapter, if it
        // is going to.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        main.finish();
        // Read after finish; the list object stays usable, and only its adapter type is asked.
        return list.getAdapter() instanceof NativeRecyclerAdapter;
    }

    @Test
    public void noAdsForAVipWithAdsOffOrWithoutConsent() throws Exception {
        // Each case undoes the previous one's change. The last case restores every setting and
        // must mix ads, which shows that the three false results come from the settings and not
        // from mixesAds never seeing ads.
        signIn("1");
        assertFalse(mixesAds());
        signIn("0");
        ImoocManager.enableAd = false;
        assertFalse(mixesAds());
        // enableAd is static and outlives the test, so it is set back before the next case.
        ImoocManager.enableAd = true;
        PrivacyInfoHelper.getInstance().setApproved(false);
        assertFalse(mixesAds());
        PrivacyInfoHelper.getInstance().setApproved(true);
        assertTrue(mixesAds());
    }
}
