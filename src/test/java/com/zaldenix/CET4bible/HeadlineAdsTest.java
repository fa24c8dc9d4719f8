/*
 * Robolectric tests that drive the app against a local replacement server, which starts once for
 * the class, and check where headline screens place ads. Before each test, consent is forced on
 * and the ads are set up again. After each test, reset restores the earlier consent, clears the ad
 * app id, closes any video and logs out, so the tests do not carry state into one another. Ad
 * tracking is checked through the URLs the server recorded, and the main video through the
 * server's request log.
 */
package com.zaldenix.CET4bible;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.CET4bible.activity.MainActivity;
import com.zaldenix.headlinelibrary.IHeadlineManager;
import com.zaldenix.headlinelibrary.ui.content.TextContentActivity;
import com.zaldenix.headlinelibrary.ui.content.VideoContentActivityNew;
import com.zaldenix.headlinelibrary.ui.title.TitleCateActivity;
import com.zaldenix.module.privacy.PrivacyInfoHelper;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.sdk.nativeads.NativeRecyclerAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import replacement.ReplacementServer;

import static com.zaldenix.CET4bible.HeadlinesTest.count;
import static com.zaldenix.CET4bible.HeadlinesTest.discover;
import static com.zaldenix.CET4bible.Screen.row;
import static com.zaldenix.CET4bible.Net.waitFor;
import static com.zaldenix.CET4bible.PassThroughTest.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ads on the headlines: the text screen's youdao banner, the video pre-roll ad, the title lists' stream ads.
 */
@RunWith(RobolectricTestRunner.class)
public class HeadlineAdsTest {
    /**
     * Shared by every test, so its logs accumulate. Tests match on ad ids or compare only requests
     * made after their own start.
     */
    private static ReplacementServer server;
    /**
     * The consent value before the test, put back in reset.
     */
    private boolean approved;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Net.server();
    }

    /** The consent, given as the privacy dialog's 同意 gives it (which starts the ad SDKs). */
    @Before
    public void consent() {
        // The old consent is saved before it is overridden so reset can restore it.
        approved = PrivacyInfoHelper.getInstance().getApproved();
        PrivacyInfoHelper.getInstance().setApproved(true);
        MyApplication.getInstance().initAds();
    }

    @After
    public void reset() {
        HeadlineVideoTest.closeVideo();
        PrivacyInfoHelper.getInstance().setApproved(approved);
        IHeadlineManager.adAppId = "";
        IyuUserManager.getInstance().logout(false);
    }

    private static final String AD = "http://ydlunacommon-cdn.nosdn.127.net/ad/";

    /**
     * True when any recorded tracking URL contains the fragment, e.g. "imp.s?ad=yd-1001".
     */
    private static boolean tracked(String hit) {
        return server.youdao.adTracks.stream().anyMatch(url -> url.contains(hit));
    }

    @Test
    public void textBannerShowsTheYoudaoAdWhenItsEntrySaysYoudao() throws Exception {
        // the ad entry of this app id says "youdao"
        IHeadlineManager.adAppId = "9001";
        TextContentActivity text = HeadlinesTest.news(discover(0, "0"), "考试季开启，报名人数创新高");
        // Clicking is only meaningful once the banner view exists and has a click listener.
        waitFor(() -> text.findViewById(R.id.photoImage) != null && text.findViewById(R.id.photoImage).hasOnClickListeners());
        ImageView photo = text.findViewById(R.id.photoImage);
        assertTrue(photo.getDrawable() instanceof BitmapDrawable);
        photo.performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started page's data uri ends in the ad id, which must be one of the two served ads.
        // The tracking URLs for that same id must then reach the server.
        String ad = page.getData().getLastPathSegment();
        assertTrue(ad.matches("yd-100[12]"));
        waitFor(() -> tracked("imp.s?ad=" + ad) && tracked("clk.s?ad=" + ad));
    }

    @Test
    public void videoPlaysTheYoudaoPreRollAdUntilItsCountdownEnds() throws Exception {
        List<DataSource> played = new ArrayList<>();
        // Records every data source the shadow player is given, and reports each as 60000 ms long
        // with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(60000, 0);
        });
        // The request count before the video opens, so later checks look only at requests made
        // after this index.
        int asked = server.requests.size();
        VideoContentActivityNew video = HeadlineVideoTest.video(1001, "0", "habits");
        TextView hint = video.findViewById(R.id.text_ad_hint);
        // the ad player's state 4 (playing) shows the countdown, maybe after the talk's subtitle
        waitFor(() -> hint.getText().toString().matches("\\d+ \\| .*"));
        // the ad player plays the ad's video (each youdao ad has one), the main video waits
        assertEquals(1, played.size());
        assertTrue(Arrays.asList(DataSource.toDataSource(AD + "yd-1001.mp4"), DataSource.toDataSource(AD + "yd-1002.mp4")).contains(played.get(0)));
        // The countdown is the number before the first space, and one second of main-looper time
        // must lower it by exactly one, e.g. 5 turns into "4 | ...".
        int left = Integer.parseInt(hint.getText().toString().split(" ")[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals((left - 1) + " | 开通vip可关闭广告", hint.getText().toString());
        // The countdown reads beside the menu's 更多.
        Rect shown = new Rect(), more = new Rect();
        Screen.assertShown(hint);
        hint.getGlobalVisibleRect(shown);
        video.findViewById(R.id.headline_more).getGlobalVisibleRect(more);
        // The hint's and the menu button's visible rectangles must not overlap.
        assertFalse(Rect.intersects(shown, more));
        String main = "static0.edu-platform.example/video/voa/8101.mp4";
        // While the ad is playing, the main video must not have been requested.
        assertFalse(server.requests.subList(asked, server.requests.size()).contains(main));
        // Idling the remaining seconds ends the countdown: the hint goes GONE, and only then is
        // the main video requested.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(left));
        assertEquals(View.GONE, hint.getVisibility());
        waitFor(() -> server.requests.subList(asked, server.requests.size()).contains(main));
    }

    @Test
    public void titleListMixesAdsAndItsRowsOpenTheirHeadlines() throws Exception {
        MainActivity main = discover(1001, "0");
        TitleCateActivity[] cate = new TitleCateActivity[1];
        RecyclerView list = HeadlinesTest.titles(main, cate);
        // Waits for the native ad adapter to be in place with 11 rows on the first page.
        waitFor(() -> list.getAdapter() instanceof NativeRecyclerAdapter && count(list) == 11);
        // stream types 1, 2, 7: the app's own ad at the fixed position 2, a youdao ad ten rows on once the next page came
        assertEquals("N1 冲刺班 限时开放", text(row(list, 2), R.id.native_title));
        row(list, 10); // the end of the list asks for the next page
        // More than 12 rows means the next page arrived, and row 12 must hold one of the two ad
        // titles the server serves.
        waitFor(() -> count(list) > 12 && row(list, 12).findViewById(R.id.native_title) != null);
        assertTrue(text(row(list, 12), R.id.native_title).matches("Word cards for the bus|Listening drills, five minutes a day"));

        // Clicking a headline row's container on the category screen must open that headline's
        // text page.
        row(list, 3).findViewById(R.id.linear_container).performClick();
        TextContentActivity text = follow(cate[0], TextContentActivity.class);
        assertEquals("New listening tests use station announcements", PassThroughTest.text(text, R.id.center_title));
    }

    /**
     * Reads the text of the TextView with this id inside a row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
