/*
 * Robolectric UI tests that open the word book, word detail, share card, feedback, settings and
 * login screens, mostly from MainActivity's me tab. They use the click, follow and text helpers
 * from PassThroughTest. The server starts once for the class, and each test ends logged out, so
 * the login gates see a guest unless a test calls login() first. Checks cover screen titles, list
 * sizes, toast texts and a written share image.
 */
package com.zaldenix.CET4bible;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.CET4bible.activity.MainActivity;
import com.zaldenix.CET4bible.activity.SetActivity;
import com.zaldenix.CET4bible.activity.WordAllListActivity;
import com.zaldenix.CET4bible.activity.WordDetailPassThroughActivity;
import com.zaldenix.CET4bible.activity.WordSentenceActivity;
import com.zaldenix.CET4bible.activity.WordShareActivity;
import com.zaldenix.CET4bible.bean.jppassthrough.Word;
import com.zaldenix.CET4bible.listening.ErrorFeedbackActivity;
import com.zaldenix.CET4bible.sqlite.dao.WordDao;
import com.zaldenix.abilitytest.utils.CommonUtils;
import com.zaldenix.core.activity.LoginActivity;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.User;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static com.zaldenix.CET4bible.PassThroughTest.click;
import static com.zaldenix.CET4bible.PassThroughTest.follow;
import static com.zaldenix.CET4bible.PassThroughTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Word book, detail, share, feedback, settings and the login gates, reached from the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WordJobsTest {
    /**
     * Runs once before all tests of the class, not before each one.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        Net.server();
    }


    /**
     * Clears any user set by login() so the next test meets the login gates as a guest.
     */
    @After
    public void logout() {
        IyuUserManager.getInstance().logout(false);
    }

    /**
     * Sets a user with uid 7 and the given name directly, without going through the login screen.
     */
    static void login(String name) {
        User user = new User();
        user.uid = 7;
        user.name = name;
        IyuUserManager.getInstance().setCurrentUser(user, false);
    }

    /**
     * Builds MainActivity through its whole lifecycle, then switches to the me tab that most tests
     * start from.
     */
    private static MainActivity meTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.me);
        return main;
    }

    @Test
    public void wordBookLoadsMoreAndCollectionShowsCollectedWords() {
        MainActivity main = meTab();
        click(main, R.id.me_word_book);
        WordAllListActivity book = follow(main, WordAllListActivity.class);
        // The title counts all 60 words, while the list first holds a page of 50.
        assertEquals("单词本(60)", text(book, R.id.title));
        RecyclerView list = book.findViewById(R.id.recyclerView);
        assertEquals(50, list.getAdapter().getItemCount());
        list.scrollBy(0, 100000);
        // Scrolling to the end asks for the next page. Idling the main looper delivers it,
        // bringing the list to 60.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(60, list.getAdapter().getItemCount());
        // A further scroll with all 60 loaded only shows the toast that every word is fetched.
        list.scrollBy(0, 100000);
        assertEquals("已获取所有单词", ShadowToast.getTextOfLatestToast());

        // Marks word 3002 as collected, so the collection list holds exactly that one word.
        new WordDao(main).collect(3002, true);
        click(main, R.id.me_collect);
        WordAllListActivity collected = follow(main, WordAllListActivity.class);
        assertEquals("我的收藏", text(collected, R.id.title));
        RecyclerView collectedList = collected.findViewById(R.id.recyclerView);
        assertEquals(1, collectedList.getAdapter().getItemCount());
    }

    @Test
    public void wordDetailStepsTogglesAutoPlayAndGatesRecording() {
        List<Word> words = new WordDao(RuntimeEnvironment.getApplication()).getWord(1, RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WordDetailPassThroughActivity.class)
                .putExtra("WordDetailActivity_LIST", (java.io.Serializable) words).putExtra("WordDetailActivity_POSITION", 0);
        WordDetailPassThroughActivity detail = Robolectric.buildActivity(WordDetailPassThroughActivity.class, intent).setup().get();
        assertEquals(words.get(0).getWord(), text(detail, R.id.txt_word));
        click(detail, R.id.iv_next);
        assertEquals(words.get(1).getWord(), text(detail, R.id.txt_word));
        // From position 1, the first step back reaches word 0, and the second finds no earlier
        // word and toasts.
        click(detail, R.id.iv_last);
        click(detail, R.id.iv_last);
        assertEquals("已经是第一个单词了", ShadowToast.getTextOfLatestToast());

        click(detail, R.id.iv_right);
        assertEquals("已打开上下切换单词时自动播放音频", ShadowToast.getTextOfLatestToast());

        // As a guest, the wave button leads to LoginActivity. The sentence record button opens
        // WordSentenceActivity with no such gate.
        click(detail, R.id.iv_wave);
        follow(detail, LoginActivity.class);
        click(detail, R.id.img_sentence1_record);
        WordSentenceActivity sentence = follow(detail, WordSentenceActivity.class);
        assertEquals(words.get(0).getSentence(), text(sentence, R.id.txt_sentence));
    }

    @Test
    public void shareCardCountsAnswersAndWritesTheShareImage() throws Exception {
        login("sharer");
        WordDao dao = new WordDao(RuntimeEnvironment.getApplication());
        // Three words get answer 1 and one gets answer 2. The card counts all 4 and shows 75%, 3
        // of 4, so answer 1 is what the ratio counts.
        dao.updateAnswer(3001, 1);
        dao.updateAnswer(3002, 1);
        dao.updateAnswer(3003, 1);
        dao.updateAnswer(3004, 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WordShareActivity.class).putExtra("nlevel", 3);
        WordShareActivity share = Robolectric.buildActivity(WordShareActivity.class, intent).setup().get();
        assertEquals("sharer", text(share, R.id.txt_username));
        assertEquals("4", text(share, R.id.txt_wordNum));
        assertEquals("75%", text(share, R.id.txt_ratio));
        // Taking the toast count before the click lets the wait below notice a new toast.
        int toasts = ShadowToast.shownToastCount();
        click(share, R.id.btn_share);
        assertTrue(new File(CommonUtils.getExternalFilesDir("images", share), "share.png").exists());
        // The share's credit answer is told before the next test starts.
        Net.waitFor(() -> ShadowToast.shownToastCount() > toasts);
    }

    @Test
    public void feedbackAsksAGuestForAValidEmail() {
        MainActivity main = meTab();
        click(main, R.id.me_feedback);
        // As a guest the contact field is needed. With it empty the required-field toast shows;
        // with a malformed address, the email-format toast.
        ErrorFeedbackActivity feedback = follow(main, ErrorFeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.et_question)).setText("第3题");
        ((EditText) feedback.findViewById(R.id.et_info)).setText("答案有误");
        click(feedback, R.id.btn_submit);
        assertEquals("请填写必要信息", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_contact)).setText("not-an-email");
        click(feedback, R.id.btn_submit);
        assertEquals("请填写正确的邮箱格式", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsSwitchTheStudiedLevel() {
        MainActivity main = meTab();
        click(main, R.id.me_set);
        SetActivity set = follow(main, SetActivity.class);
        // N3 is the level shown before any change.
        assertEquals("N3单词", text(set, R.id.curr_language));
        click(set, R.id.set_language);
        Dialog levels = ShadowAlertDialog.getLatestAlertDialog();
        // Choosing item 1 in the level dialog switches to N2. The looper idle lets the change
        // reach the label.
        shadowOf((android.app.AlertDialog) levels).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("N2单词", text(set, R.id.curr_language));
        click(main, R.id.pass_through);
        // After the switch the pass-through grid on the main screen holds a single entry.
        assertEquals(1, ((android.widget.GridView) main.findViewById(R.id.gridview)).getAdapter().getCount());
    }

    @Test
    public void loginScreenNeedsNameAndPassword() {
        MainActivity main = meTab();
        click(main, R.id.me_login);
        LoginActivity login = follow(main, LoginActivity.class);
        // Submitting with both fields empty gives the name-and-password toast.
        click(login, R.id.login_submit);
        assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
    }
}
