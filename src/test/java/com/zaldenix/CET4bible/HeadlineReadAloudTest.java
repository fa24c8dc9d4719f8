/*
 * Drives a non-VIP user from the discover tab's search to an audio headline and into its
 * read-aloud page, then checks the results against the replacement server's read-aloud records.
 * The page's sentences are recorded from a synthetic microphone, scored, sent, stopped at the free
 * limit, read again as VIP, merged and published. The static opened list holds every screen built
 * by open() so that logout() can destroy it. The at counter is shared between read() and the audio
 * source, so each recording starts with tone again.
 */
package com.zaldenix.CET4bible;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.SearchView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.CET4bible.activity.MainActivity;
import com.zaldenix.headlinelibrary.manager.evaluate.IyuIseManager;
import com.zaldenix.headlinelibrary.ui.content.AudioContentActivityNew;
import com.zaldenix.headlinelibrary.ui.content.VideoContentActivityNew;
import com.zaldenix.module.headlinesearch.ui.MSearchActivity;
import com.zaldenix.module.headlinesearch.ui.SearchTypeActivity;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.User;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import replacement.ReplacementServer;

import java.util.ArrayList;
import java.util.List;

import static com.zaldenix.CET4bible.Net.waitFor;
import static com.zaldenix.CET4bible.PassThroughTest.click;
import static com.zaldenix.CET4bible.PassThroughTest.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading a headline aloud: sentence by sentence, scored, sent, joined and published. */
@RunWith(RobolectricTestRunner.class)
public class HeadlineReadAloudTest {
    /**
     * Started once for the whole class; the test checks its readAloud.published and
     * readAloud.merged lists rather than anything on screen.
     */
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Net.server();
    }

    /** The test's player screens, gone after it so that their players tell later tests' rank of nothing. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void logout() {
        // Each screen is paused, stopped and destroyed before the sign-out, and the list is
        // cleared so that the next test does not destroy these screens a second time.
        for (ActivityController<?> screen : opened) screen.pause().stop().destroy();
        opened.clear();
        IyuUserManager.getInstance().logout(false);
    }

    /** The screen that the other one started, as follow() opens it, closed after the test. */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        // The click's startActivity only reaches the shadow once the main looper runs, so without
        // this idle getNextStartedActivity could return null.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails at once if the click started some other screen, instead of building the wrong
        // activity from the intent.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    /** Opens the sentence and taps its record button; 15 seconds of tone, then silence ends and scores it. */
    private static void read(View row, long[] at) throws Exception {
        // Rewinds the shared sample counter so that this recording hears the 15 seconds of tone
        // again, not the silence that an earlier recording ended on.
        at[0] = 0;
        // The sentence is opened first; its record button is only tapped after that.
        row.findViewById(R.id.linear_text_container).performClick();
        row.findViewById(R.id.sen_i_read).performClick();
        // Runs whatever the record tap posted to the main looper, so recording has begun before
        // the caller waits for the evaluation.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The words that the views in it show. */
    private static String words(ViewGroup group) {
        StringBuilder words = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Depth-first walk through the nested groups: a visible TextView adds its text and a
            // space, and a hidden one adds nothing.
            if (child instanceof ViewGroup) words.append(words((ViewGroup) child));
            else if (child instanceof TextView && child.isShown()) words.append(((TextView) child).getText()).append(' ');
        }
        return words.toString();
    }

    @Test
    public void sentencesAreScoredSentJoinedAndPublishedAndANonVipStopsAtTheFreeCount() throws Exception {
        // Every media source reports a 500 ms duration with no preparation delay, so the sentence
        // players need no real audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // Granted up front, so recording never stops to ask for the microphone permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        long[] at = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // Worked numbers: at 16000 samples per second, 240000 samples are 15 s of a 440 Hz
                // sine with amplitude 8000, for example sample 10 = 8000·sin(2π·440·10/16000).
                // Every later sample is 0. Each read fills the whole request and returns size.
                for (int i = 0; i < size; i++, at[0]++) {
                    data[offset + i] = at[0] < 240000 ? (short) (8000 * Math.sin(2 * Math.PI * 440 * at[0] / 16000.0)) : 0;
                }
                return size;
            }
        });
        // User 1001 with vipStatus "0" is the non-VIP whose free count is tested below; the same
        // object is changed to VIP later on.
        User user = new User();
        user.uid = 1001;
        user.vipStatus = "0";
        IyuUserManager.getInstance().setCurrentUser(user, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.discover);
        click(main, R.id.entry_search);
        MSearchActivity types = follow(main, MSearchActivity.class);
        ((SearchView) types.findViewById(R.id.search)).setQuery("Learning English on the bus", true);
        SearchTypeActivity found = follow(types, SearchTypeActivity.class);
        RecyclerView results = found.findViewById(R.id.recycler);
        waitFor(() -> results.getAdapter().getItemCount() > 0);
        Screen.row(results, 0).findViewById(R.id.card_container).performClick();
        // The search result's card starts the audio screen from main's recorded starts, so the
        // intent is taken from main.
        AudioContentActivityNew audio = open(main, AudioContentActivityNew.class);
        // The menu's 评测 opens the headline's read-aloud page.
        click(audio, R.id.headline_more);
        // The menu's popup children are read as TextViews, and the one labelled 评测 is clicked.
        ViewGroup items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.getChildCount(); i++) {
            if ("评测".equals(((TextView) items.getChildAt(i)).getText().toString())) items.getChildAt(i).performClick();
        }
        VideoContentActivityNew screen = open(audio, VideoContentActivityNew.class);
        View evaluate = screen.findViewById(R.id.headline_evaluate_container);
        RecyclerView sentences = evaluate.findViewById(R.id.recycler);
        // The article has four sentences; the fourth is the one that goes past the three free
        // sentences.
        waitFor(() -> sentences.getAdapter() != null && sentences.getAdapter().getItemCount() == 4);

        read(Screen.row(sentences, 0), at);
        // Scoring runs apart from the click, so the result text is only checked once the
        // evaluation has finished.
        waitFor(() -> !IyuIseManager.getInstance().isEvaluating());
        // About 17 seconds of recording score 3.7 of 5 for each word.
        assertEquals("74", ((TextView) Screen.row(sentences, 0).findViewById(R.id.sen_read_result)).getText().toString());
        // Its buttons show, each with its word.
        ViewGroup buttons = Screen.row(sentences, 0).findViewById(R.id.bottom_view);
        for (int id : new int[]{R.id.image_sen_play, R.id.image_sen_i_read, R.id.sen_read_play}) {
            Screen.assertShown(buttons.findViewById(id));
            assertNotNull(((ImageView) buttons.findViewById(id)).getDrawable());
        }
        Screen.assertShown(buttons.findViewById(R.id.sen_read_send));
        String words = words(buttons);
        for (String word : new String[]{"原文", "评测", "试听", "发送"}) assertTrue(words, words.contains(word));
        // Sending this one sentence adds the first entry to the server's published list.
        Screen.row(sentences, 0).findViewById(R.id.sen_read_send).performClick();
        waitFor(() -> server.readAloud.published.size() == 1);

        // The app's start gives a non-VIP three free sentences of an article: the fourth asks for VIP.
        for (int sentence = 1; sentence < 3; sentence++) {
            read(Screen.row(sentences, sentence), at);
            waitFor(() -> !IyuIseManager.getInstance().isEvaluating());
        }
        read(Screen.row(sentences, 3), at);
        AlertDialog limit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(limit.isShowing());
        // The limit dialog's message names the count 3, with a space on each side.
        assertTrue(((TextView) limit.findViewById(android.R.id.message)).getText().toString().contains(" 3 "));
        limit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The limit is checked when a sentence is read, so changing the signed-in User object lets
        // the same fourth sentence be scored.
        user.vipStatus = "1";
        read(Screen.row(sentences, 3), at);
        waitFor(() -> !IyuIseManager.getInstance().isEvaluating());

        // Merging comes first; publish is only clicked once the merge is answered and the publish
        // button is enabled.
        click(screen, R.id.merge_merge);
        waitFor(() -> server.readAloud.merged.size() == 1);
        waitFor(() -> screen.findViewById(R.id.merge_publish).isEnabled());
        click(screen, R.id.merge_publish);
        waitFor(() -> server.readAloud.published.size() == 2);
        assertTrue(server.readAloud.published.get(2).startsWith("1001 5101 74 merge/"));
    }
}
