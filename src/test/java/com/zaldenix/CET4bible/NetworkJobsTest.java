/*
 * Exercises the word part's networked features end to end under Robolectric against the
 * replacement server. These cover password and one-tap sign-in, word audio and pronunciation
 * scoring, the quiz upload, sharing, feedback, the home news, server address and word updates, and
 * collected-word sync. Each test drives real activities, then waits through Net.waitFor for the
 * toast or server request that marks the answer. The server is started once for the class and its
 * recorded requests and exam records are read by the tests. The signed-in user is cleared after
 * each test.
 */
package com.zaldenix.CET4bible;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.CET4bible.activity.ExceriseWordActivity;
import com.zaldenix.CET4bible.activity.MainActivity;
import com.zaldenix.CET4bible.activity.SetActivity;
import com.zaldenix.CET4bible.activity.WordAllListActivity;
import com.zaldenix.CET4bible.activity.WordDetailPassThroughActivity;
import com.zaldenix.CET4bible.activity.WordShareActivity;
import com.zaldenix.CET4bible.bean.jppassthrough.Word;
import com.zaldenix.CET4bible.listening.ErrorFeedbackActivity;
import com.zaldenix.CET4bible.sqlite.dao.WordDao;
import com.zaldenix.CET4bible.util.PassThroughConstant;
import com.zaldenix.CET4bible.util.SharedDaoHleper;
import com.zaldenix.base.BaseConstant;
import com.zaldenix.core.activity.LoginActivity;
import com.zaldenix.module.user.IyuUserManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.List;

import replacement.ReplacementServer;

import static com.zaldenix.CET4bible.Net.waitFor;
import static com.zaldenix.CET4bible.PassThroughTest.click;
import static com.zaldenix.CET4bible.PassThroughTest.follow;
import static com.zaldenix.CET4bible.PassThroughTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The word part's jobs that talk to the app's servers, here the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest {
    /**
     * Shared by all tests. Its lists grow across tests, so the checks use contains or the last
     * entry rather than sizes.
     */
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Net.server();
    }

    @After
    public void logout() {
        // The user manager is a process-wide singleton, so a login from one test would otherwise
        // carry into the next.
        IyuUserManager.getInstance().logout(false);
    }

    /**
     * Reads a private field declared on the given type, which may be a superclass of owner's
     * class. It reaches state the screens keep to themselves.
     */
    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void toast(String text) throws Exception {
        // Waits until the latest toast is exactly this text. A later toast with other text keeps
        // it waiting until the 15-second limit fails the test.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static MainActivity meTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.me);
        return main;
    }

    private static void login(String name, String password) throws Exception {
        // Clears earlier toasts, so the wait below ends on this login's own answer, whatever it
        // says.
        ShadowToast.reset();
        MainActivity main = meTab();
        click(main, R.id.me_login);
        LoginActivity login = follow(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_username)).setText(name);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        click(login, R.id.login_submit);
        // Any toast ends the wait, success or failure; callers check its text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void loginAndOneTapLoginAgainstTheSignInStandIn() throws Exception {
        login("tanaka", "wrong");
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        login("tanaka", "sakura2024");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The right password signs in user 1001 on the server.
        assertEquals(1001, IyuUserManager.getInstance().getUserId());
        IyuUserManager.getInstance().logout(false);

        // One-tap sign-in reads the phone number, so it needs this permission and a line number
        // set on the shadowed telephony service.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowTelephonyManager phone = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(android.telephony.TelephonyManager.class));
        phone.setLine1Number("13800000002");
        MainActivity main = meTab();
        // Reset after the tab is built, so only the one-tap answer is awaited.
        ShadowToast.reset();
        click(main, R.id.me_one_tap);
        toast("登录成功");
        assertEquals("lihua", text(main, R.id.me_name));
    }

    @Test
    public void wordAudioPlaysAndARecordingIsScored() throws Exception {
        // Each media source's duration is its downloaded size divided by 16. For example, a
        // 32000-byte file plays for 2000 ms, so playing also proves the audio was served.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // The player's source is fetched like a device would: through the proxy.
            try (InputStream in = new URL((String) field(source, DataSource.class, "dataSource")).openStream()) {
                int length = in.readAllBytes().length;
                return new ShadowMediaPlayer.MediaInfo(length / 16, 0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        login("tanaka", "sakura2024");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<Word> words = new WordDao(RuntimeEnvironment.getApplication()).getWord(1, RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WordDetailPassThroughActivity.class)
                .putExtra("WordDetailActivity_LIST", (Serializable) words).putExtra("WordDetailActivity_POSITION", 0);
        WordDetailPassThroughActivity detail = Robolectric.buildActivity(WordDetailPassThroughActivity.class, intent).setup().get();

        click(detail, R.id.img_speaker);
        // The activity's player wraps the MediaPlayer, and both private fields are read to reach
        // it.
        MediaPlayer player = (MediaPlayer) field(field(detail, WordDetailPassThroughActivity.class, "player"), com.zaldenix.play.Player.class, "mediaPlayer");
        waitFor(() -> shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED);
        // Confirms the audio came from the server: some request path ends in the word's sound name
        // and .mp3.
        assertTrue(server.requests.stream().anyMatch(r -> r.endsWith("/" + words.get(0).getSound() + ".mp3")));

        // The recording ripple repeats for ever: frames run only when the clock moves.
        ShadowChoreographer.setPaused(true);
        // The first tap starts recording. The file is then written where the screen looks for this
        // word's recording, and the second tap stops and sends it for scoring.
        click(detail, R.id.iv_wave);
        File recording = new File(PassThroughConstant.RECORD_PATH + words.get(0).getId() + ".mp4");
        try (FileOutputStream out = new FileOutputStream(recording)) {
            out.write(new byte[80000]);
        }
        click(detail, R.id.iv_wave);
        toast("评测成功");
        assertEquals("100", text(detail, R.id.txt_score));
        Spanned pron = (Spanned) ((TextView) detail.findViewById(R.id.txt_sentence_pron)).getText();
        // Scored pronunciation colours parts of the sentence with foreground spans, and at least
        // one must be present.
        assertTrue(pron.getSpans(0, pron.length(), ForegroundColorSpan.class).length > 0);
    }

    @Test
    public void quizUploadsItsSignedRecordAndShowsTheCredits() throws Exception {
        login("tanaka", "sakura2024");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExceriseWordActivity.class)
                .putExtra("click_pos", 1).putExtra("nLevel", 3);
        ExceriseWordActivity quiz = Robolectric.buildActivity(ExceriseWordActivity.class, intent).setup().get();
        for (int i = 0; i < 2; i++) {
            int pos = (Integer) field(quiz, ExceriseWordActivity.class, "mRightPos");
            // mRightPos picks the button: positions 0 and 1 both map to rb_1, and 2 to 4 map to
            // rb_2 to rb_4. For example, 3 taps rb_3, so both questions are answered right.
            click(quiz, new int[]{R.id.rb_1, R.id.rb_1, R.id.rb_2, R.id.rb_3, R.id.rb_4}[pos]);
            click(quiz, R.id.btn_next);
        }
        // Leaving the quiz uploads its record. After two right answers the toast reports +2
        // credits.
        quiz.onBackPressed();
        toast("测评数据成功同步到云端 +2积分");
        // The last exam record on the server belongs to the signed-in user 1001.
        assertEquals("1001", server.examRecords.get(server.examRecords.size() - 1).get("uid").getAsString());
    }

    @Test
    public void completedShareEarnsCreditsAndShowsTheAvatar() throws Exception {
        login("tanaka", "sakura2024");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WordShareActivity.class).putExtra("nlevel", 3);
        WordShareActivity share = Robolectric.buildActivity(WordShareActivity.class, intent).setup().get();
        click(share, R.id.btn_share);
        // The toast only has to start with the success text, since more text follows it.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("分享成功"));
        assertTrue(server.requests.contains("api.edu-platform.example/credits/updateScore.jsp"));
        // After the credit request, the share screen closes itself.
        assertTrue(share.isFinishing());
        waitFor(() -> server.requests.contains("api.edu-platform.com.example/v2/api.zaldenix"));
    }

    @Test
    public void feedbackReachesTheServerOrShowsItsError() throws Exception {
        MainActivity main = meTab();
        click(main, R.id.me_feedback);
        ErrorFeedbackActivity feedback = follow(main, ErrorFeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.et_question)).setText("第3题");
        ((EditText) feedback.findViewById(R.id.et_info)).setText("答案有误");
        ((EditText) feedback.findViewById(R.id.et_contact)).setText("guest@mail.example");
        // The first submit is made from the me tab with the question, detail and contact fields
        // filled.
        click(feedback, R.id.btn_submit);
        toast("提交成功，感谢您的反馈！");
        assertTrue(feedback.isFinishing());

        // With the user that WordJobsTest.login sets, the same submit must end in the error toast
        // instead.
        WordJobsTest.login("unknown");
        ErrorFeedbackActivity again = Robolectric.buildActivity(ErrorFeedbackActivity.class).setup().get();
        ((EditText) again.findViewById(R.id.et_question)).setText("第4题");
        ((EditText) again.findViewById(R.id.et_info)).setText("音频无法播放");
        click(again, R.id.btn_submit);
        toast("网络错误，请稍后重试");
    }

    @Test
    public void homeShowsTheNewsAndTheQQGroupOfTheApp() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView news = main.findViewById(R.id.newsRecycler);
        waitFor(() -> news.getAdapter() != null);
        // Two news rows are laid out, and the list is tall enough for the second row's bottom, so
        // both show in full.
        assertEquals(2, news.getChildCount());
        assertTrue(news.getHeight() >= news.getChildAt(1).getBottom());
        click(main, R.id.rl_more);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog opened by the more button must name the group number in its message.
        assertTrue(shadowOf(dialog).getMessage().toString().contains("612300251"));
    }

    @Test
    public void settingsCheckTheServerAddressAndUpdateTheWords() throws Exception {
        // Sets the stored word level to 3 before the settings screen is built.
        SharedDaoHleper.putNlevel(3, RuntimeEnvironment.getApplication());
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        // With the current domain, the check only asks the domain service and reports the update
        // as done.
        click(set, R.id.set_rl_update);
        toast("更新完成");
        assertTrue(server.requests.contains("203.0.113.10:8085/api/getDomain.jsp"));
        // With a stale domain, the same check replaces it with the server's answer and toasts that
        // the address changed.
        BaseConstant.DOMAIN = "old-platform.example";
        click(set, R.id.set_rl_update);
        toast("服务器地址已更新");
        assertEquals("edu-platform.example", BaseConstant.DOMAIN);

        click(set, R.id.btn_download);
        toast("单词更新完成");
        // Word 3061 holds the server's updated text after the download.
        assertEquals("到着", new WordDao(set).getWordData(3061).getWord());
        ShadowToast.reset();
        // A fresh screen asks again. The words are now current, so it toasts that nothing is new.
        SetActivity later = Robolectric.buildActivity(SetActivity.class).setup().get();
        click(later, R.id.btn_download);
        toast("单词已是最新");
    }

    @Test
    public void collectedWordsSyncWithTheServer() throws Exception {
        login("tanaka", "sakura2024");
        List<Word> words = new WordDao(RuntimeEnvironment.getApplication()).getWord(1, RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WordDetailPassThroughActivity.class)
                .putExtra("WordDetailActivity_LIST", (Serializable) words).putExtra("WordDetailActivity_POSITION", 4);
        WordDetailPassThroughActivity detail = Robolectric.buildActivity(WordDetailPassThroughActivity.class, intent).setup().get();
        click(detail, R.id.fl_collect);
        // One collected word in the local table shows that the tap took effect.
        waitFor(() -> new WordDao(detail).getCollectWord().size() == 1);

        // Only the server still knows the word as collected.
        new WordDao(detail).collect(words.get(4).getId(), false);
        Intent collection = new Intent(RuntimeEnvironment.getApplication(), WordAllListActivity.class).putExtra(WordAllListActivity.TYPE, WordAllListActivity.COLLECT_WORD);
        WordAllListActivity list = Robolectric.buildActivity(WordAllListActivity.class, collection).setup().get();
        RecyclerView recycler = list.findViewById(R.id.recyclerView);
        // The list still shows the word, so its rows came from the server.
        waitFor(() -> recycler.getAdapter().getItemCount() == 1);

        // Measuring and laying out give the list a size, so it creates row views; without them
        // getChildAt(0) would be null.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 320, 480);
        // A long click on the row removes the word from the collection, which empties the list.
        recycler.getChildAt(0).performLongClick();
        waitFor(() -> recycler.getAdapter().getItemCount() == 0);
    }
}
