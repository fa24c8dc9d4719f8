/*
 * Drives the training camp under Robolectric against a shared replacement server, from the main
 * screen's discover tab to the camp host's two-lesson pager. From there the tests go through the
 * lesson screens for words, sentences and the listening exam, the end screen, and the purchase and
 * share flows. Screens are opened through open or follow, which record each controller so that
 * logout can tear them down after every test, log the user out and reset uid 1002's VIP state on
 * the server. Study progress is seeded on the server with uploadStudyProgress before the camp
 * opens. Results are checked on screen, in the server's logs and in the local test-record
 * database.
 */
package com.zaldenix.CET4bible;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.CET4bible.activity.MainActivity;
import com.zaldenix.CET4bible.activity.TrainCampHostActivity;
import com.zaldenix.CET4bible.activity.WordDetailPassThroughActivity;
import com.zaldenix.core.activity.LoginActivity;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.User;
import com.zaldenix.trainingcamp.data.DataManager;
import com.zaldenix.trainingcamp.data.local.db.TCDBManager;
import com.zaldenix.trainingcamp.ui.BuyIndicatorActivity;
import com.zaldenix.trainingcamp.ui.GoldShareActivity;
import com.zaldenix.trainingcamp.ui.TrainCampActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import replacement.ReplacementServer;

import static com.zaldenix.CET4bible.PassThroughTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The training camp, from the discover tab on.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingCampTest {
    /**
     * Shared by all tests; its request log and exam records are read directly or compared with
     * counts taken before acting.
     */
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Net.server();
    }

    /** Screens a test opened; closed after it, so that none hears the next test's events. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * setup runs the screen up to resumed, and its controller is kept for logout. The order
     * matters: openCamp opens the main screen first, and a test reads opened.get(0) as that
     * screen.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private <T extends Activity> T follow(Activity from, Class<T> type) {
        // A click may only post its startActivity call, so idling first lets it run; otherwise
        // getNextStartedActivity could return null. The intent is consumed and its target checked,
        // then the screen is built from that same intent so its extras reach it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    @After
    public void logout() {
        // JUnit builds a fresh instance per test, so opened holds only this test's screens.
        // Pausing, stopping and destroying each one keeps it from reacting to the next test's user
        // changes.
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        IyuUserManager.getInstance().logout(false);
        // The VIP test sets this uid's server-side status to "11"; writing "1" back returns it for
        // later tests.
        server.setVip("1002", "1");
    }

    /**
     * Sets a local current user with vipStatus "0", without a server login, so the camp sees a
     * signed-in non-VIP.
     */
    private static void login(int uid) {
        User user = new User();
        user.uid = uid;
        user.vipStatus = "0";
        IyuUserManager.getInstance().setCurrentUser(user, false);
    }

    private TrainCampHostActivity openCamp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity main = open(MainActivity.class, null);
        click(main, R.id.discover);
        click(main, R.id.entry_train_camp);
        TrainCampHostActivity host = follow(main, TrainCampHostActivity.class);
        RecyclerView pager = host.findViewById(com.zaldenix.trainingcamp.R.id.viewpager);
        // The pager's two items are the two lessons, shown as "1/2" and "2/2"; they load from the
        // server, hence the wait.
        Net.waitFor(() -> pager.getAdapter().getItemCount() == 2);
        return host;
    }

    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so that work posted by the button's handler, such as starting a screen, runs
        // before the caller goes on. The latest dialog must be an AlertDialog, or the cast throws.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Tries lesson 1's words on the trial and returns the lesson screen that opens. */
    private static Intent tryLessonOne(TrainCampHostActivity host) throws Exception {
        click(host, com.zaldenix.trainingcamp.R.id.word);
        confirm();
        // The lesson screen starts some time after the confirm click, so the wait peeks without
        // consuming, and the intent is taken once it is there.
        Net.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        return shadowOf(host).getNextStartedActivity();
    }

    /** Asserts that an image button shows whole, with its word right after it. */
    static void assertWordBeside(View icon, String word) {
        Screen.assertShown(icon);
        ViewGroup parent = (ViewGroup) icon.getParent();
        // The label must be the icon's very next sibling in the same parent; any other layout
        // order reads the wrong child.
        TextView label = (TextView) parent.getChildAt(parent.indexOfChild(icon) + 1);
        Screen.assertShown(label);
        assertEquals(word, label.getText().toString());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void lessonPagerShowsLessonsWithProgressAndPicksFromMore() throws Exception {
        // Uid 1001 is logged in and lesson 1101's progress is stored on the server, blocking until
        // done, before the camp loads it.
        login(1001);
        // Progress of the word part (step 2, 80 points) is on the server from an earlier device.
        DataManager.getInstance().uploadStudyProgress(1001, 1101, 80, 2, 60).blockingAwait();
        TrainCampHostActivity host = openCamp();
        View root = host.findViewById(com.zaldenix.trainingcamp.R.id.smart_refresh_layout);
        assertWordBeside(host.findViewById(com.zaldenix.trainingcamp.R.id.back), "返回");
        assertEquals("1/2", text(root, com.zaldenix.trainingcamp.R.id.lesson));
        // 26 equals 80 / 3 rounded down, in line with the three-part average checked on the end
        // screen later (190 / 3 gives 63).
        assertEquals("Score26", text(root, com.zaldenix.trainingcamp.R.id.score));
        assertEquals("★★★★☆", text(root, com.zaldenix.trainingcamp.R.id.ratingBarword));
        assertEquals("☆☆☆☆☆", text(root, com.zaldenix.trainingcamp.R.id.ratingBarSentence));

        // The warm-up plays through the app's player; played to its end it counts as learnt.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // MediaInfo(500, 0) gives every source 500 ms and no preparation delay, so idling 1000 ms
        // plays the warm-up to its end.
        click(host, com.zaldenix.trainingcamp.R.id.warm_up);
        idle(1000);
        assertEquals("★★★★★", text(root, com.zaldenix.trainingcamp.R.id.ratingBarwarmup));
        click(host, com.zaldenix.trainingcamp.R.id.show_more);
        // The lesson list opens in a popup window, not in the host's own views, so it is found
        // through the application's shadow.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView lessons = window.getContentView().findViewById(com.zaldenix.trainingcamp.R.id.recycler);
        View second = Screen.row(lessons, 1);
        assertEquals("Lesson2: 会议的准备", text(second, com.zaldenix.trainingcamp.R.id.lesson_title));
        // Lessons after the first are locked for a non-VIP, yet may be looked at.
        assertEquals(View.VISIBLE, second.findViewById(com.zaldenix.trainingcamp.R.id.lock).getVisibility());
        // Lesson 2 has no progress for uid 1001, so choosing it moves the pager to "2/2" with
        // Score0.
        second.findViewById(com.zaldenix.trainingcamp.R.id.lesson_title).performClick();
        assertEquals("2/2", text(root, com.zaldenix.trainingcamp.R.id.lesson));
        assertEquals("Score0", text(root, com.zaldenix.trainingcamp.R.id.score));

        // The class button brings up the micro-courses tab of the main screen, which is stopped
        // behind the camp as on a device.
        ActivityController<?> behind = opened.get(0);
        // Moving the main screen to stopped, with its state saved, matches a device where the camp
        // covers it. newIntent and restart below then hand the up intent to that same instance.
        behind.pause().saveInstanceState(new Bundle()).stop();
        click(host, com.zaldenix.trainingcamp.R.id.button_class);
        Intent up = shadowOf(host).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
        // CLEAR_TOP sends the intent back to the existing main screen instead of stacking a new
        // one.
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        MainActivity main = (MainActivity) behind.newIntent(up).restart().resume().get();
        assertTrue(main.findViewById(R.id.microclass).isSelected());
        // The tab's fragment is tagged with its button id as a string.
        Screen.assertShown(main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.microclass)).getView());
        click(main, R.id.discover);
        Screen.assertShown(main.findViewById(R.id.entry_train_camp));
    }

    @Test
    public void gateAsksForLoginTriesLessonOneOnceThenOffersTheUnpaidPurchase() throws Exception {
        TrainCampHostActivity host = openCamp();
        click(host, com.zaldenix.trainingcamp.R.id.word);
        // Without a user the gate stops at a toast and starts nothing.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        login(1001);
        Intent lesson = tryLessonOne(host);
        assertEquals(TrainCampActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals(1101, lesson.getIntExtra("lesson_id", 0));
        assertEquals("W", lesson.getStringExtra("type"));
        // The trial goes with a score-update request, seen in the server's request log; only the
        // path is checked.
        assertTrue(server.requests.contains("api.edu-platform.example/credits/updateScore.jsp"));

        // The trial is used: a non-VIP is offered the purchase, which answers unpaid.
        click(host, com.zaldenix.trainingcamp.R.id.sentence);
        // With the trial used, the next part shows the purchase dialog instead of a lesson;
        // confirming it leads to the unpaid message.
        confirm();
        assertEquals("冲刺会员（98元）未支付，未开通", message());
        click(host, com.zaldenix.trainingcamp.R.id.introduce);
        // The intro screen's buy button closes the intro and brings up the same unpaid message.
        BuyIndicatorActivity intro = follow(host, BuyIndicatorActivity.class);
        click(intro, com.zaldenix.trainingcamp.R.id.text_buy);
        assertTrue(intro.isFinishing());
        assertEquals("冲刺会员（98元）未支付，未开通", message());
    }

    /** Types the letters on the spelling question's key grid, each key found by its letter where the screen shows it. */
    private static void type(RecyclerView keys, String letters) {
        // Each letter scans the keys from 0 again. Screen.row scrolls every key into view before
        // its text is read, so keys off screen are found too. A letter with no matching key clicks
        // nothing.
        for (char letter : letters.toCharArray()) {
            for (int i = 0; i < 26; i++) {
                View key = Screen.row(keys, i);
                if (text(key, com.zaldenix.trainingcamp.R.id.text_letter).equals(String.valueOf(letter))) {
                    Screen.assertShown(key);
                    key.performClick();
                    break;
                }
            }
        }
    }

    @Test
    public void wordPartListsLearnsTestsAndScoresTheWords() throws Exception {
        // The words' sounds are the server's half-second tones, cached on the device.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        login(1002);
        // Counted first, so the wait below looks only for a record this test adds.
        int records = server.examRecords.size();
        TrainCampHostActivity host = openCamp();
        TrainCampActivity camp = open(TrainCampActivity.class, tryLessonOne(host));
        // go_test exists only once the lesson's word content is built from the server's data.
        Net.waitFor(() -> camp.findViewById(com.zaldenix.trainingcamp.R.id.go_test) != null);
        assertWordBeside(camp.findViewById(com.zaldenix.trainingcamp.R.id.search), "查词");
        click(camp, com.zaldenix.trainingcamp.R.id.search);
        // The word detail is started through the host, so its intent is read from the host's
        // shadow.
        WordDetailPassThroughActivity detail = follow(host, WordDetailPassThroughActivity.class);
        assertEquals("赴く", text(detail.getWindow().getDecorView(), R.id.txt_word));
        // On the second word the wheels show one whole card each: the word before it above, the one after it below.
        RecyclerView before = camp.findViewById(com.zaldenix.trainingcamp.R.id.pager_top);
        RecyclerView after = camp.findViewById(com.zaldenix.trainingcamp.R.id.pager_bottom);
        for (RecyclerView wheel : new RecyclerView[]{before, after}) {
            Screen.assertShown(Screen.row(wheel, 1));
            // A child count of 1 means the wheel shows that one card and no part of its
            // neighbours.
            assertEquals(1, wheel.getChildCount());
        }
        assertEquals("前往；赶赴", text(before.getChildAt(0), com.zaldenix.trainingcamp.R.id.text_cn));
        assertEquals("掌握；充分理解", text(after.getChildAt(0), com.zaldenix.trainingcamp.R.id.text_cn));

        click(camp, com.zaldenix.trainingcamp.R.id.start);
        for (int i = 0; i < 4; i++) {
            // Each card hides its definition until the learner answers.
            assertEquals("", text(camp.getWindow().getDecorView(), com.zaldenix.trainingcamp.R.id.cn));
            click(camp, com.zaldenix.trainingcamp.R.id.not_yet);
            assertNotEquals("", text(camp.getWindow().getDecorView(), com.zaldenix.trainingcamp.R.id.cn));
            click(camp, com.zaldenix.trainingcamp.R.id.next_que);
            // Lets the next card, and its 500 ms sound, settle before the next round.
            idle(1000);
        }
        RecyclerView learnt = camp.findViewById(com.zaldenix.trainingcamp.R.id.learn_result_list);
        // One result row for each of the four cards answered above.
        assertEquals(4, learnt.getAdapter().getItemCount());
        click(camp, com.zaldenix.trainingcamp.R.id.go_test);

        // Translation, sound and picture are answered right, and the spelling is typed right.
        for (int answer : new int[]{com.zaldenix.trainingcamp.R.id.answerA_root,
                com.zaldenix.trainingcamp.R.id.answerB_root, com.zaldenix.trainingcamp.R.id.image3}) {
            click(camp, answer);
            idle(1000);
        }
        assertWordBeside(camp.findViewById(com.zaldenix.trainingcamp.R.id.pro), "发音");
        // Each letter must be on screen when typed; the spelling answer is 8 letters long.
        type(camp.findViewById(com.zaldenix.trainingcamp.R.id.recycler), "shucchou");
        click(camp, com.zaldenix.trainingcamp.R.id.next_button);

        assertEquals("100分", text(camp.getWindow().getDecorView(), com.zaldenix.trainingcamp.R.id.score));
        // The server gets one new exam record with one entry per question (4), and the device
        // keeps 4 records of type W.
        Net.waitFor(() -> server.examRecords.size() > records);
        assertEquals(4, server.examRecords.get(server.examRecords.size() - 1).getAsJsonArray("testList").size());
        assertEquals(4, TCDBManager.getInstance().getTestRecords(1002, 1101, "W").size());
        View page = host.findViewById(com.zaldenix.trainingcamp.R.id.smart_refresh_layout);
        // With the words at 100, the host page shows 33, which is 100 / 3 rounded down.
        assertEquals("Score33", text(page, com.zaldenix.trainingcamp.R.id.score));
        assertEquals("★★★★★", text(page, com.zaldenix.trainingcamp.R.id.ratingBarword));
    }

    @Test
    public void vipTakesTheListeningExamToTheTrainingEndAndItsReport() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // Only the server makes a VIP: lihua's state is the product id (the profile's VIP status).
        server.setVip("1002", "11");
        // The VIP status is set on the server before the login below, so the login answer carries
        // it.
        MainActivity me = open(MainActivity.class, null);
        click(me, R.id.me);
        click(me, R.id.me_login);
        LoginActivity login = follow(me, LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_username)).setText("lihua");
        ((EditText) login.findViewById(R.id.login_password)).setText("fuji-3776");
        click(login, R.id.login_submit);
        // Login goes through the server; the wait polls until the manager holds a user.
        Net.waitFor(() -> IyuUserManager.getInstance().checkUserLogin());
        // Lesson 2 (locked for others) has its sentences done: step 3, 90 points.
        DataManager.getInstance().uploadStudyProgress(1002, 1102, 90, 3, 60).blockingAwait();

        TrainCampHostActivity host = openCamp();
        ((RecyclerView) host.findViewById(com.zaldenix.trainingcamp.R.id.viewpager)).scrollToPosition(1);
        // Pager position 1 is lesson 2, whose exam this VIP may open.
        click(host, com.zaldenix.trainingcamp.R.id.exam);
        TrainCampActivity camp = follow(host, TrainCampActivity.class);
        Net.waitFor(() -> camp.findViewById(com.zaldenix.trainingcamp.R.id.user_edit_next) != null);

        // No record on the device or the server yet.
        click(camp, com.zaldenix.trainingcamp.R.id.report);
        // The hint shows only after the device and the server were both asked, which the request
        // log then confirms.
        Net.waitFor(() -> "暂无测试记录".equals(text(camp.getWindow().getDecorView(), com.zaldenix.trainingcamp.R.id.text_score_hint)));
        assertTrue(server.requests.contains("daxue.edu-platform.example/ecollege/getExamDetail.jsp"));
        // Closes the report fragment and returns to the questions.
        camp.getSupportFragmentManager().popBackStackImmediate();

        // Under 60 the stage starts again.
        click(camp, com.zaldenix.trainingcamp.R.id.answerA_root);
        idle(1000);
        // The first pass picks answer A and leaves the text empty, which ends under 60; confirming
        // the dialog starts the stage again for the right answers.
        click(camp, com.zaldenix.trainingcamp.R.id.user_edit_next);
        confirm();
        click(camp, com.zaldenix.trainingcamp.R.id.answerB_root);
        idle(1000);
        ((EditText) camp.findViewById(com.zaldenix.trainingcamp.R.id.user_edit)).setText("矛盾");
        click(camp, com.zaldenix.trainingcamp.R.id.user_edit_next);
        assertEquals("100分", text(camp.getWindow().getDecorView(), com.zaldenix.trainingcamp.R.id.score));

        // Repeated, the report reads the device's records.
        click(camp, com.zaldenix.trainingcamp.R.id.repeat);
        click(camp, com.zaldenix.trainingcamp.R.id.report);
        // This time the report is filled from the record this run stored on the device.
        Net.waitFor(() -> "100分".equals(text(camp.getWindow().getDecorView(), com.zaldenix.trainingcamp.R.id.text_score)));
        // Its second item, a question of two lines, shows whole.
        View second = Screen.row(camp.findViewById(com.zaldenix.trainingcamp.R.id.recycler), 1);
        Screen.assertShown(second.findViewById(com.zaldenix.trainingcamp.R.id.en));
        // Back to the questions for one more right pass before the end screen.
        camp.getSupportFragmentManager().popBackStackImmediate();
        click(camp, com.zaldenix.trainingcamp.R.id.answerB_root);
        idle(1000);
        ((EditText) camp.findViewById(com.zaldenix.trainingcamp.R.id.user_edit)).setText("矛盾");
        click(camp, com.zaldenix.trainingcamp.R.id.user_edit_next);
        click(camp, com.zaldenix.trainingcamp.R.id.next);
        // The end shows the average of words (0), sentences (90) and the exam (100), named.
        TextView average = camp.findViewById(com.zaldenix.trainingcamp.R.id.score_skill);
        // (0 + 90 + 100) / 3 = 63.3, shown as 63. The 0 is the word part, which has no progress
        // for lesson 2.
        assertEquals("平均分：63", average.getText().toString());
        Screen.assertShown(average);

        // The end's share goes out through the app's share executor and earns credit.
        click(camp, com.zaldenix.trainingcamp.R.id.share);
        // The share screen is started from the lesson screen, so its intent is taken from the
        // camp's shadow.
        GoldShareActivity share = PassThroughTest.follow(camp, GoldShareActivity.class);
        click(share, com.zaldenix.trainingcamp.R.id.share);
        // Only the start of the toast is compared, and the wait also covers the time before any
        // toast exists.
        Net.waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("分享成功,您已获得5积分"));
    }

    /** Reads the sentence aloud: the microphone hears 15 seconds of tone, then silence ends it. */
    private static void readAloud(Activity activity, long[] at) throws Exception {
        // Resetting the shared sample counter restarts the tone, so every reading hears 15 s of
        // sound and then silence.
        at[0] = 0;
        click(activity, com.zaldenix.trainingcamp.R.id.follow);
        // The assessment answers asynchronously, so the wait polls the hint until it reports
        // success.
        Net.waitFor(() -> "评测成功".equals(text(activity.getWindow().getDecorView(), com.zaldenix.trainingcamp.R.id.hint)));
    }

    @Test
    public void sentencesAreReadScoredAndTheOwnRecordingReplays() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A one-element array, so the anonymous source can advance a counter that readAloud
        // resets.
        long[] at = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++, at[0]++) {
                    // At 16000 samples a second, 240000 samples make 15 s of a 440 Hz sine at
                    // amplitude 8000, well inside the short range; every later sample is 0.
                    data[offset + i] = at[0] < 240000 ? (short) (8000 * Math.sin(2 * Math.PI * 440 * at[0] / 16000.0)) : 0;
                }
                // Every request is filled in full, so a read never comes up short.
                return size;
            }
        });
        login(1001);
        // Lesson 1's words are done (step 2), so its sentences may be tried.
        DataManager.getInstance().uploadStudyProgress(1001, 1101, 80, 2, 60).blockingAwait();
        TrainCampHostActivity host = openCamp();
        click(host, com.zaldenix.trainingcamp.R.id.sentence);
        confirm();
        Net.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        TrainCampActivity camp = follow(host, TrainCampActivity.class);
        Net.waitFor(() -> camp.findViewById(com.zaldenix.trainingcamp.R.id.pager_top) != null);
        assertWordBeside(camp.findViewById(com.zaldenix.trainingcamp.R.id.play), "原音");
        assertWordBeside(camp.findViewById(com.zaldenix.trainingcamp.R.id.follow), "跟读");
        // The first reading comes before start; the start button is checked only after it.
        readAloud(camp, at);

        Screen.assertShown(camp.findViewById(com.zaldenix.trainingcamp.R.id.start));
        click(camp, com.zaldenix.trainingcamp.R.id.start);
        for (int i = 0; i < 2; i++) {
            readAloud(camp, at);
            click(camp, com.zaldenix.trainingcamp.R.id.next);
        }
        // Each word of a reading scores by the recording's length: about 17 seconds give 3.7 of 5.
        assertEquals("74分", text(camp.getWindow().getDecorView(), com.zaldenix.trainingcamp.R.id.score));
        // Three readings, but only the two after start give local records of type S.
        assertEquals(2, TCDBManager.getInstance().getTestRecords(1001, 1101, "S").size());

        click(camp, com.zaldenix.trainingcamp.R.id.detail);
        RecyclerView sentences = camp.findViewById(com.zaldenix.trainingcamp.R.id.recycler);
        // Reading the second sentence shows its text in the content view.
        Screen.row(sentences, 1).findViewById(com.zaldenix.trainingcamp.R.id.sentnence_read).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("まず現状を正確に把握する必要がある。",
                text(camp.getWindow().getDecorView(), com.zaldenix.trainingcamp.R.id.content));
        // Cleared so that any toast below can only come from the replay click; none means the
        // recording was found.
        ShadowToast.reset();
        click(camp, com.zaldenix.trainingcamp.R.id.image_record);
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
