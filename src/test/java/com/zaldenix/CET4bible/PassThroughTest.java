/*
 * Drives the app's word-gate flow under Robolectric: from the main screen's tab into a gate's word
 * list, into study and practice, and through a whole quiz to its pass or fail dialog. Before any
 * test, Net.server() runs once. The gate field reads the words WordDao returns for gate 1, so
 * screens and answers can be checked against the database. The static helpers follow, click and
 * text are shared with PersonalChatTest. Because follow takes the next started intent off the
 * queue, each call has to match the screens in the order they were opened.
 */
package com.zaldenix.CET4bible;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.zaldenix.CET4bible.activity.ExceriseWordActivity;
import com.zaldenix.CET4bible.activity.MainActivity;
import com.zaldenix.CET4bible.activity.WordAllListActivity;
import com.zaldenix.CET4bible.activity.WordDetailPassThroughActivity;
import com.zaldenix.CET4bible.activity.WordLevelListActivity;
import com.zaldenix.CET4bible.activity.WordsCompletedDetailActivity;
import com.zaldenix.CET4bible.bean.jppassthrough.Word;
import com.zaldenix.CET4bible.sqlite.dao.WordDao;
import com.zaldenix.CET4bible.util.SPUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The word pass-through jobs, from the pass-through tab on.
 */
@RunWith(RobolectricTestRunner.class)
public class PassThroughTest {
    /**
     * Runs once for the class, before any test builds an activity.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        Net.server();
    }

    /**
     * JUnit makes a fresh test instance per test, so each test reads these words anew. The list's
     * order is the order the quiz asks them in.
     */
    private final List<Word> gate = new WordDao(RuntimeEnvironment.getApplication()).getWord(1, RuntimeEnvironment.getApplication());

    /**
     * Expects that the last action started another screen and opens it. The looper is idled first
     * so posted work that starts the activity has run. If nothing was started, the intent is null
     * and the test fails on getComponent.
     */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Builds the target with the very intent it was started with, so its extras reach it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Clicks are often handled through posted work, so the looper is drained before the caller
        // checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        // Throws ClassCastException if the view found is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void gateOpensItsWordsThenPracticeOrStudy() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.pass_through);
        GridView grid = main.findViewById(R.id.gridview);
        // Two gates show in the grid; only the first is opened here.
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        WordLevelListActivity words = follow(main, WordLevelListActivity.class);
        assertEquals("第1关单词", text(words, R.id.title));
        RecyclerView list = words.findViewById(R.id.recyclerView);
        // The gate's 50 words, matching the quiz's "1/50" counter below.
        assertEquals(50, list.getAdapter().getItemCount());

        click(words, R.id.btnLearn);
        WordDetailPassThroughActivity detail = follow(words, WordDetailPassThroughActivity.class);
        // Study opens on the gate's first word.
        assertEquals(gate.get(0).getWord(), text(detail, R.id.txt_word));

        // The word list stays alive after the study screen opened, so its practice button can
        // still be pressed. The study intent was already taken by follow, so the next one is the
        // quiz's.
        click(words, R.id.btnExcerise);
        ExceriseWordActivity quiz = follow(words, ExceriseWordActivity.class);
        assertEquals("1/50", text(quiz, R.id.title));
    }

    /**
     * Reads the quiz's private index of the correct option through reflection, because the screen
     * shows no hint of it.
     */
    private static int rightOption(ExceriseWordActivity quiz) throws Exception {
        Field field = ExceriseWordActivity.class.getDeclaredField("mRightPos");
        field.setAccessible(true);
        int pos = field.getInt(quiz);
        // Indexes 1 to 4 map to rb_1 to rb_4, and slot 0 also gives rb_1; e.g. mRightPos 3 gives
        // R.id.rb_3.
        return new int[]{R.id.rb_1, R.id.rb_1, R.id.rb_2, R.id.rb_3, R.id.rb_4}[pos];
    }

    /**
     * Opens the quiz directly, without going through the gate grid. nLevel 3 is the key the saved
     * answers and unlocked gate are read back under in the tests.
     */
    private static ExceriseWordActivity quiz() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExceriseWordActivity.class)
                .putExtra("click_pos", 1).putExtra("nLevel", 3);
        return Robolectric.buildActivity(ExceriseWordActivity.class, intent).setup().get();
    }

    @Test
    public void quizAsksBothWaysSavesAnswersAndPassesTheGate() throws Exception {
        ExceriseWordActivity quiz = quiz();
        for (int i = 0; i < gate.size(); i++) {
            Word word = gate.get(i);
            // even questions ask the meaning of the word, odd ones the word of the meaning
            assertEquals(i % 2 == 0 ? word.getWord() : word.getWord_ch(), text(quiz, R.id.txt_word));
            // The correct option changes per question, so it is read again each time.
            int right = rightOption(quiz);
            assertEquals(i % 2 == 0 ? word.getWord_ch() : word.getWord(), text(quiz, right));
            click(quiz, right);
            // Answering reveals the bottom bar that holds the next button.
            assertEquals(View.VISIBLE, quiz.findViewById(R.id.ll_bottom).getVisibility());
            // After the second answer, the completed-words screen lists exactly the two words
            // answered so far.
            if (i == 1) {
                click(quiz, R.id.img_right);
                WordsCompletedDetailActivity done = follow(quiz, WordsCompletedDetailActivity.class);
                assertEquals(2, ((RecyclerView) done.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
            }
            // The last question's next leads to the result instead of another question.
            click(quiz, R.id.btn_next);
        }
        WordDao dao = new WordDao(quiz);
        // All 50 answers were right and are stored under key 3.
        assertEquals(50, dao.getRightWordSum(3));
        // Passing unlocks the next gate, so the stored level for key 3 becomes 2.
        assertEquals(2, SPUtil.Instance().loadLevel(3));
        Dialog success = ShadowDialog.getLatestDialog();
        assertTrue(success.isShowing());
        assertEquals("恭喜您成功闯过1关", ((TextView) success.findViewById(R.id.txt_stage_num)).getText().toString());
        // Inflated without a parent, the dialog still lays out readably wide: over half the screen.
        assertTrue(success.getWindow().getDecorView().getWidth() * 2 > quiz.getWindow().getDecorView().getWidth());
    }

    @Test
    public void tenthWrongAnswerOfFiftyFailsTheGateAndListsTheErrors() throws Exception {
        ExceriseWordActivity quiz = quiz();
        for (int i = 0; i < 10; i++) {
            int right = rightOption(quiz);
            // Picks an option other than the correct one: rb_2 when the right one is rb_1,
            // otherwise rb_1.
            click(quiz, right == R.id.rb_1 ? R.id.rb_2 : R.id.rb_1);
            Dialog failed = ShadowDialog.getLatestDialog();
            // The failure dialog must show only after the tenth miss (i == 9). Before that, no
            // dialog may exist at all, or it must not be showing.
            assertEquals(i == 9, failed != null && failed.isShowing());
            // Next is not pressed after the tenth miss, because the failure dialog is then up.
            if (i < 9) {
                click(quiz, R.id.btn_next);
            }
        }
        Dialog failed = ShadowDialog.getLatestDialog();
        assertEquals("闯关失败", ((TextView) failed.findViewById(R.id.tv_dialog_title)).getText().toString());
        // The dialog's "no" button leads to the list of wrong words, one row per miss.
        failed.findViewById(R.id.btn_dialog_no).performClick();
        WordAllListActivity errors = follow(quiz, WordAllListActivity.class);
        assertEquals("错误列表", text(errors, R.id.title));
        assertEquals(10, ((RecyclerView) errors.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
