package com.zaldenix.CET4bible;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zaldenix.CET4bible.activity.MainActivity;
import com.zaldenix.headlinelibrary.ui.comment.CommentActivity;
import com.zaldenix.headlinelibrary.ui.content.VideoContentActivityNew;
import com.zaldenix.headlinelibrary.ui.content.read.ReadAudioActivity;
import com.zaldenix.headlinelibrary.ui.title.TitleCateActivity;
import com.zaldenix.module.favor.data.local.BasicFavorDBManager;
import com.zaldenix.module.headlinesearch.ui.MSearchActivity;
import com.zaldenix.module.headlinesearch.ui.SearchTypeActivity;
import com.zaldenix.module.privacy.PrivacyInfoHelper;
import com.zaldenix.module.user.IyuUserManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import replacement.ReplacementServer;

import static com.zaldenix.CET4bible.Net.waitFor;
import static com.zaldenix.CET4bible.PassThroughTest.click;
import static com.zaldenix.CET4bible.PassThroughTest.follow;
import static com.zaldenix.CET4bible.PassThroughTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The headline videos (found through the discover tab's search or listed under 视频) and the reading rank.
 */
@RunWith(RobolectricTestRunner.class)
public class HeadlineVideoTest {
    /**
     * One server for the class, so counts are read before each test and compared against those.
     */
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Net.server();
    }

    /** The test's video screen, gone after it so that its looping player tells the next test's screens of nothing. */
    private static ActivityController<VideoContentActivityNew> opened;

    @After
    public void logout() {
        // The video screen is closed before logout, while its player still has its user.
        closeVideo();
        IyuUserManager.getInstance().logout(false);
    }

    /** Closes the video screen that video() opened, if one is open. */
    static void closeVideo() {
        // Null when the test opened no video.
        if (opened != null) opened.pause().stop().destroy();
        // Cleared so that a second call does nothing.
        opened = null;
    }

    /** Opens the found video of that query for a signed-in user, hands it its surface and waits for the subtitle. */
    static VideoContentActivityNew video(int uid, String vipStatus, String query) throws Exception {
        MainActivity main = HeadlinesTest.discover(uid, vipStatus);
        click(main, R.id.entry_search);
        MSearchActivity types = follow(main, MSearchActivity.class);
        ((SearchView) types.findViewById(R.id.search)).setQuery(query, true);
        SearchTypeActivity found = follow(types, SearchTypeActivity.class);
        RecyclerView list = found.findViewById(R.id.recycler);
        // The adapter can still be null before the first results arrive.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        Screen.row(list, 0).findViewById(R.id.card_container).performClick();
        // Every query given here has to find a video whose first subtitle is this one.
        return playing(main, "Small habits build big skills.");
    }

    /** The video screen opened from there, with its surface, once it shows that subtitle. */
    private static VideoContentActivityNew playing(Activity from, String subtitle) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A different screen fails here with its own name rather than later on a missing view.
        assertEquals(VideoContentActivityNew.class.getName(), intent.getComponent().getClassName());
        opened = Robolectric.buildActivity(VideoContentActivityNew.class, intent).setup();
        VideoContentActivityNew video = opened.get();
        SurfaceView surface = video.findViewById(R.id.surface_view);
        // Robolectric creates no surface on its own. Calling each callback's surfaceCreated does
        // what the window would and lets the player start.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // The subtitle shows only once playback has reached it.
        waitFor(() -> subtitle.equals(text(video, R.id.subtitle_portrait)));
        return video;
    }

    @Test
    public void videoPlaysTheVipHostWithSubtitlesAndRecordsTheStudy() throws Exception {
        // Taken first, so that records left by earlier tests cannot satisfy the wait below.
        int records = server.studyRecords.size();
        VideoContentActivityNew video = video(1002, "1", "habits");
        // A VIP (uid 1002, status "1") is served the video from the vip host.
        waitFor(() -> server.requests.contains("staticvip.edu-platform.example/video/voa/8101.mp4"));
        // The menu's like (first item), shown on its sheet, reaches the server.
        click(video, R.id.headline_more);
        RecyclerView items = ShadowDialog.getLatestDialog().findViewById(R.id.recycler);
        View like = Screen.row(items, 0);
        Screen.assertShown(like);
        // Read before the tap so that the liked look can be compared against it.
        Integer unliked = fill(like);
        like.findViewById(R.id.container).performClick();
        // The like is keyed by type, video id and uid.
        waitFor(() -> server.rank.likes.contains("ted/8101/1002"));
        // Liked, the item looks different.
        waitFor(() -> !Objects.equals(unliked, fill(Screen.row(items, 0))));
        waitFor(() -> server.studyRecords.size() > records);
    }

    /** The video list opened from 发现 with its first talk chosen. */
    private static TitleCateActivity firstTalkChosen(MainActivity main) throws Exception {
        click(main, R.id.entry_videos);
        TitleCateActivity cate = follow(main, TitleCateActivity.class);
        // The first fragment holds the tabs, and its first child is the first tab's list.
        Fragment tabs = cate.getSupportFragmentManager().getFragments().get(0);
        RecyclerView talks = tabs.getChildFragmentManager().getFragments().get(0).requireView().findViewById(R.id.recyclerView);
        // Exactly two talks: one is opened, and the other is the one recommended under it.
        waitFor(() -> talks.getAdapter() != null && talks.getAdapter().getItemCount() == 2);
        Screen.row(talks, 0).findViewById(R.id.linear_container).performClick();
        return cate;
    }

    @Test
    public void videoListOpensATalkWhoseRecommendedTalkPlaysNext() throws Exception {
        MainActivity main = HeadlinesTest.discover(1002, "1");
        TitleCateActivity cate = firstTalkChosen(main);
        Fragment tabs = cate.getSupportFragmentManager().getFragments().get(0);
        // The talk's row shows its listen and evaluate figures whole, each beside its ring.
        View row = Screen.row(tabs.getChildFragmentManager().getFragments().get(0).requireView().findViewById(R.id.recyclerView), 0);
        for (int[] ids : new int[][]{{R.id.progress_wheel_listener, R.id.tv_listener_record}, {R.id.progress_wheel_evaluate, R.id.tv_evaluate_record}}) {
            TextView figure = row.findViewById(ids[1]);
            Screen.assertShown(figure);
            // The figure is not empty and starts at or right of its ring's right edge, so the ring
            // does not cover it.
            assertTrue(figure.getText().length() > 0 && figure.getLeft() >= row.findViewById(ids[0]).getRight());
        }
        VideoContentActivityNew video = playing(cate, "Small habits build big skills.");
        // The other talk of the list is recommended under the whole subtitle line and plays when chosen.
        Screen.assertShown(video.findViewById(R.id.subtitle_portrait));
        RecyclerView recommended = video.findViewById(R.id.recycler);
        // One row only: the list's other talk, and not the talk now playing.
        waitFor(() -> recommended.getAdapter().getItemCount() == 1);
        View next = Screen.row(recommended, 0);
        // Scrolled into view first, so that the tap lands on a shown row.
        scrolledTo(next);
        next.findViewById(R.id.linear_container).performClick();
        waitFor(() -> "Every mistake shows you what to practise.".equals(text(video, R.id.subtitle_portrait)));
        waitFor(() -> server.requests.contains("staticvip.edu-platform.example/video/voa/8102.mp4"));
        // The other category tabs (科技 and beside it 教育) have their talks too, so none tells of no data.
        ((TabLayout) cate.findViewById(R.id.tabs)).getTabAt(1).select();
        for (int tab = 1; tab < 3; tab++) {
            RecyclerView others = tabs.getChildFragmentManager().getFragments().get(tab).requireView().findViewById(R.id.recyclerView);
            waitFor(() -> others.getAdapter() != null && others.getAdapter().getItemCount() > 0);
        }
        // No "no data" toast was shown at any point in this test.
        assertFalse(ShadowToast.showedToast(main.getString(R.string.headline_no_data)));
    }

    @Test
    public void screenButtonGivesThePlayerTheWholeScreenAndBackTurnsItUpright() throws Exception {
        // A talk of the list, with its subtitles and a recommended talk under the player.
        VideoContentActivityNew video = playing(firstTalkChosen(HeadlinesTest.discover(1002, "1")), "Small habits build big skills.");
        RecyclerView recommended = video.findViewById(R.id.recycler);
        waitFor(() -> recommended.getAdapter().getItemCount() == 1);
        // Play/pause and full screen each look different in their two states.
        ImageView toggle = video.findViewById(R.id.image_toggle), screen = video.findViewById(R.id.image_screen);
        // The toggle is selected once playing starts, and only then is its drawable the "playing"
        // one.
        waitFor(toggle::isSelected);
        // getCurrent() gives the drawable for the present state. The states are compared by
        // identity, not by looks.
        Drawable playing = toggle.getDrawable().getCurrent(), upright = screen.getDrawable().getCurrent();
        click(video, R.id.image_toggle);
        waitFor(() -> !toggle.isSelected());
        assertNotSame(playing, toggle.getDrawable().getCurrent());
        click(video, R.id.image_screen);
        // The button only asks for landscape; Robolectric does not rotate, so the test changes the
        // qualifiers and hands over the new configuration itself.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        // The test keeps using video after this, so it relies on the screen handling the change
        // itself rather than being recreated.
        opened.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        assertNotSame(upright, screen.getDrawable().getCurrent());
        assertEquals(Color.WHITE, ((TextView) video.findViewById(R.id.subtitle_landscape)).getCurrentTextColor());
        // The player fills the screen.
        View player = video.findViewById(R.id.surface_container);
        Screen.assertShown(player);
        // Full screen means the player is as tall as the window's content.
        assertEquals(video.findViewById(android.R.id.content).getHeight(), player.getHeight());
        assertFalse(recommended.isShown() || video.findViewById(R.id.subtitle_portrait).isShown()
                || video.findViewById(R.id.headline_rank_container).isShown());
        // In landscape, back turns the screen upright instead of closing it.
        video.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, video.getRequestedOrientation());
        assertFalse(video.isFinishing());
        // Upright, the page under the player is back.
        RuntimeEnvironment.setQualifiers("+port");
        // Delivers portrait to the screen, as the rotation would.
        opened.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        Screen.assertShown(video.findViewById(R.id.subtitle_portrait));
        scrolledTo(Screen.row(recommended, 0));
    }

    @Test
    public void rankOfTheVideoOpensOnesOwnWorksWhoseDeleteRefreshesTheRank() throws Exception {
        VideoContentActivityNew video = video(1001, "0", "habits");
        waitFor(() -> "李华".equals(text(video, R.id.rank_user_name)) && text(video, R.id.rank_info).contains("145"));
        // Under the player: the read-aloud's buttons with their words, and the rank's rows (the list, which
        // may load again) once the page is scrolled to them.
        for (int id : new int[]{R.id.merge_merge, R.id.merge_play, R.id.merge_publish, R.id.merge_share}) worded(video.findViewById(id));
        scrolledTo(video.findViewById(R.id.headline_rank_container).findViewById(R.id.recycler));
        // The page scrolled to the rank's end asks for its next page, and the rank has no more. (The frame after a
        // scroll tells the window's scroll listeners; Robolectric draws no frame, so the test tells them.)
        Method scrolled = ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        // The method is not public, hence getDeclaredMethod and setAccessible.
        scrolled.setAccessible(true);
        scrolled.invoke(video.getWindow().getDecorView().getViewTreeObserver());
        waitFor(() -> ShadowToast.showedToast(video.getString(R.string.headline_all_data_load)));
        click(video, R.id.re_my_info);
        // Started from the video screen but not tracked in opened, so it is destroyed at the end
        // of this test.
        ActivityController<ReadAudioActivity> works = Robolectric.buildActivity(ReadAudioActivity.class,
                shadowOf(video).getNextStartedActivity()).setup();
        RecyclerView list = works.get().findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        List<DataSource> played = new ArrayList<>();
        // Installed only after the list has loaded, so played holds just the sources that the tap
        // below opens.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        Screen.row(list, 1).findViewById(R.id.audio_image).performClick();
        // Exactly one source was played: the second row's own recording.
        assertEquals(Collections.singletonList(DataSource.toDataSource("http://userspeech.edu-platform.example/voa/wav/1001_8101_2.mp3")), played);
        View delete = Screen.row(list, 0).findViewById(R.id.image_delete);
        worded(delete);
        delete.performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Closing the works screen brings back the video screen, whose rank then loads again
        // without the deleted work.
        works.pause().stop().destroy();
        waitFor(() -> text(video, R.id.rank_info).contains("70"));
    }

    /** The colour that fills the menu item's shape, null for none. */
    private static Integer fill(View item) {
        // Assumes that the item's image is a GradientDrawable. getColor() is null when no solid
        // colour is set.
        ColorStateList color = ((GradientDrawable) ((ImageView) item.findViewById(R.id.image_item)).getDrawable()).getColor();
        return color == null ? null : color.getDefaultColor();
    }

    /** Scrolls the page to the view, as a user does, and asserts that it shows whole there. */
    private static void scrolledTo(View view) throws Exception {
        waitFor(() -> view.getHeight() > 0); // laid out, maybe below the screen
        // With immediate set to true, the scrolling parents jump without animating, so the view is
        // in place before the next assertion.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        Screen.assertShown(view);
    }

    /** Asserts that the control shows whole with its word (the page scrolled to it). */
    static void worded(View control) throws Exception {
        scrolledTo(control);
        // Only for TextViews and their subclasses; anything else fails the cast.
        assertFalse(((TextView) control).getText().toString().isEmpty());
    }

    /** Opens the menu and taps the item of that label. */
    private static void item(VideoContentActivityNew video, String label) {
        click(video, R.id.headline_more);
        RecyclerView items = ShadowDialog.getLatestDialog().findViewById(R.id.recycler);
        // Every item with that label is tapped, and none if the label is missing.
        for (int i = 0; i < items.getAdapter().getItemCount(); i++) {
            if (label.equals(((TextView) Screen.row(items, i).findViewById(R.id.text_item)).getText().toString())) {
                Screen.row(items, i).findViewById(R.id.container).performClick();
            }
        }
        // Runs what the tap posted before the caller checks its result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message() {
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // Empty when the latest dialog has no message view, such as a list dialog, so the waits
        // that use it keep polling.
        return message == null ? "" : message.getText().toString();
    }

    @Test
    public void subtitleWindowSwitchesLanguagesATappedWordGoesToTheWordBookAndTheEndReplays() throws Exception {
        int records = server.studyRecords.size();
        VideoContentActivityNew video = video(1002, "1", "habits");
        // The popup's view is fetched once and used again after each reopen, so the popup is
        // expected to show the same content view every time.
        click(video, R.id.image_switch_subtitle);
        View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int id : new int[]{R.id.text_chinese_subtitle, R.id.text_foreign_subtitle, R.id.text_close_subtitle}) worded(window.findViewById(id));
        window.findViewById(R.id.text_chinese_subtitle).performClick();
        // Chinese adds a second line under the English one.
        assertEquals(2, text(video, R.id.subtitle_portrait).split("\n").length);
        click(video, R.id.image_switch_subtitle);
        window.findViewById(R.id.text_close_subtitle).performClick();
        assertEquals(View.GONE, video.findViewById(R.id.subtitle_landscape).getVisibility());
        click(video, R.id.image_switch_subtitle);
        window.findViewById(R.id.text_foreign_subtitle).performClick();
        assertEquals(View.VISIBLE, video.findViewById(R.id.subtitle_landscape).getVisibility());
        // The first word is the text before the first space.
        String line = text(video, R.id.subtitle_portrait), word = line.split(" ")[0];
        assertFalse(line.contains("\n"));
        // A tap on the line's first word opens its card, whose collect puts it in the word book.
        video.findViewById(R.id.subtitle_portrait).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        waitFor(() -> word.equals(text(video, R.id.word_key)) && !text(video, R.id.word_def).isEmpty());
        Screen.assertShown(video.findViewById(R.id.word));
        click(video, R.id.word_collect);
        waitFor(() -> server.headline.wordBook.getOrDefault("1002", Collections.emptySet()).contains(word));
        // The app plays one found video at a time (listPlayMode 0): each end is recorded and starts it again.
        waitFor(() -> server.studyRecords.subList(records, server.studyRecords.size()).stream().filter(r -> r.contains("EndFlg=1")).count() >= 2);
    }

    @Test
    public void menuGatesTheSpeedSwitchesLanguagesCommentsCollectsExportsThePdfAndSharesForCredits() throws Exception {
        VideoContentActivityNew video = video(1001, "0", "habits");
        click(video, R.id.headline_more);
        Dialog menu = ShadowDialog.getLatestDialog();
        // A non-VIP's speed up is refused: the bar stays at its value and a toast offers VIP.
        menu.findViewById(R.id.image_plus).performClick();
        assertEquals(5, ((SeekBar) menu.findViewById(R.id.seekbar)).getProgress());
        assertEquals(video.getString(R.string.headline_buy_vip_hint), ShadowToast.getTextOfLatestToast());
        item(video, "中英切换");
        assertEquals(2, text(video, R.id.subtitle_portrait).split("\n").length);
        item(video, "评论");
        assertEquals(CommentActivity.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());
        item(video, "收藏");
        assertEquals("1", BasicFavorDBManager.getInstance().queryBasicHDsFavorPart("8101", "1001", "ted").getFlag());
        item(video, "导出PDF");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        waitFor(() -> message().startsWith("导出PDF需要扣除20积分"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> message().endsWith("/voa/pdf/ted_8101_0.pdf"));
        // Sharing is tried with privacy approved, and the earlier approval is put back afterwards
        // so that it does not carry into later tests.
        boolean approved = PrivacyInfoHelper.getInstance().getApproved();
        PrivacyInfoHelper.getInstance().setApproved(true);
        item(video, "分享");
        PrivacyInfoHelper.getInstance().setApproved(approved);
        waitFor(() -> Net.toasted("积分 +5，"));
    }
}
