/*
 * Drives the me tab's learning, test and word statistics screens, and the series screen from the
 * discover tab, against canned answers from the replacement server. Helpers set a user in
 * IyuUserManager, build MainActivity and switch tabs; open() scrolls to a statistics entry, taps
 * it, follows the screen it starts and waits for its list to fill. The series helper also fixes
 * the episode length and the network before opening the page; its tests check playback records,
 * comments, collecting, sharing and downloading. The server outlives each test, so counts are
 * taken relative to a baseline, and the user is logged out after each test.
 */
package com.zaldenix.CET4bible;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.CET4bible.activity.MainActivity;
import com.zaldenix.core.activity.LoginActivity;
import com.zaldenix.dlex.bizs.DLManager;
import com.zaldenix.module.favor.data.local.BasicFavorDBManager;
import com.zaldenix.module.intelligence.ui.LearnResultActivity;
import com.zaldenix.module.intelligence.ui.TestResultActivity;
import com.zaldenix.module.intelligence.ui.WordResultActivity;
import com.zaldenix.module.movies.event.IMovieGoVipCenterEvent;
import com.zaldenix.module.movies.ui.series.SeriesActivity;
import com.zaldenix.module.privacy.PrivacyInfoHelper;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.User;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import replacement.ReplacementServer;

import static com.zaldenix.CET4bible.Net.waitFor;
import static com.zaldenix.CET4bible.PassThroughTest.click;
import static com.zaldenix.CET4bible.PassThroughTest.follow;
import static com.zaldenix.CET4bible.PassThroughTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The learning, test and word statistics of the me tab, and the series player.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsSeriesTest {
    /**
     * Read for request counts and study records.
     */
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Net.server();
    }

    @After
    public void logout() {
        // Otherwise the current user would carry into the next test.
        IyuUserManager.getInstance().logout(false);
    }

    private static MainActivity meTab(int uid) {
        // vipStatus "0" is used everywhere except the VIP download.
        return meTab(uid, "0");
    }

    private static MainActivity meTab(int uid, String vipStatus) {
        // A uid of 0 or below sets no user, so the screen opens for a guest.
        if (uid > 0) {
            User user = new User();
            user.uid = uid;
            user.vipStatus = vipStatus;
            IyuUserManager.getInstance().setCurrentUser(user, false);
        }
        // click and follow come from PassThroughTest.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.me);
        return main;
    }

    /** Scrolls the me tab to an entry, as a user does, and asserts that it shows whole. */
    private static void reach(MainActivity main, int entry) {
        View view = main.findViewById(entry);
        ((ScrollView) view.getParent().getParent()).scrollTo(0, view.getTop());
        Screen.assertShown(view);
    }

    /** Opens a statistics entry for tanaka (uid 1001) and waits for its first page of details. */
    private static <T extends Activity> T open(int entry, Class<T> type) throws Exception {
        MainActivity main = meTab(1001);
        reach(main, entry);
        click(main, entry);
        // follow returns the activity of the given type that main started.
        T screen = follow(main, type);
        // Details load over the network, so the list stays empty until the first page arrives.
        waitFor(() -> rows(screen) > 0);
        return screen;
    }

    private static int rows(Activity screen) {
        // Item count of the screen's R.id.recycler list, that is the rows of the page shown.
        return ((RecyclerView) screen.findViewById(R.id.recycler)).getAdapter().getItemCount();
    }

    @Test
    public void learnStatisticsNeedLoginAndPageTheDetails() throws Exception {
        MainActivity main = meTab(0);
        // The me tab scrolls down to its last entry.
        reach(main, R.id.me_set);
        // As a guest the entry leads to the login screen instead of the statistics.
        click(main, R.id.me_learn_result);
        follow(main, LoginActivity.class);

        LearnResultActivity learn = open(R.id.me_learn_result, LearnResultActivity.class);
        assertEquals("累计学习 7.7 小时，排名第 1 位", text(learn, R.id.intel_conclusion));
        assertEquals("学习时长：384 分钟", text(learn, R.id.text_time));
        // 25 listening records: fetched 20 + 5, shown 10 + 10 + 5
        assertEquals(2, server.requests.stream().filter(r -> r.endsWith("getStudyRecordByTestMode.jsp")).count());
        // The first page shows 10 of the 25; text_end jumps to the last page, which holds the
        // remaining 5.
        assertEquals(10, rows(learn));
        click(learn, R.id.text_end);
        assertEquals(5, rows(learn));
    }

    @Test
    public void testStatisticsShowRanksAndModes() throws Exception {
        TestResultActivity test = open(R.id.me_test_result, TestResultActivity.class);
        // 18 tests at 66.7% means 12 correct.
        assertEquals("共测试 18 题，正确率 66.7%\n测试数量排名第 2 位\n正确率排名第 1 位", text(test, R.id.intel_conclusion));
        assertEquals("平均分：76.8", text(test, R.id.text_average_score));
        assertEquals(10, rows(test));
        click(test, R.id.text_read);
        // text_read switches the mode and the list reloads with 5 rows.
        waitFor(() -> rows(test) == 5);
        assertEquals("测试次数：5", text(test, R.id.text_count));
    }

    @Test
    public void wordStatisticsCountTheCategories() throws Exception {
        WordResultActivity words = open(R.id.me_word_result, WordResultActivity.class);
        assertEquals("共记录单词 20 个", text(words, R.id.intel_conclusion));
        assertEquals("单词数：12", text(words, R.id.text_word_count));
        click(words, R.id.text_next);
        assertEquals(2, rows(words));
    }

    @Test
    public void seriesVipPathAsksForLoginThenAnswersUnpaid() {
        MainActivity main = meTab(0);
        // A guest posting the VIP-center event is sent to login; logged in without VIP, the same
        // event gives the unpaid toast.
        EventBus.getDefault().post(new IMovieGoVipCenterEvent());
        follow(main, LoginActivity.class);
        main = meTab(1001);
        EventBus.getDefault().post(new IMovieGoVipCenterEvent());
        assertEquals(main.getString(R.string.vip_unpaid), ShadowToast.getTextOfLatestToast());
    }

    /** The series page from the discover tab, once its episodes are listed. */
    private static SeriesActivity series(int uid, String vipStatus, int episodeMillis) throws Exception {
        // Every source gets this duration and no preparation delay, so the caller sets each
        // episode's length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(episodeMillis, 0));
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is made active before the page opens.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MainActivity main = meTab(uid, vipStatus);
        click(main, R.id.discover);
        click(main, R.id.entry_series);
        SeriesActivity series = follow(main, SeriesActivity.class);
        // The count text shows the three episodes were listed.
        waitFor(() -> "共 3 集".equals(text(series, com.zaldenix.module.movies.R.id.imv_serisecounts)));
        return series;
    }

    @Test
    public void seriesFromDiscoverPlaysEachEpisodeAndRecordsTheStudy() throws Exception {
        // The server's record list is shared with other tests, so the three new records are
        // counted from here.
        int records = server.studyRecords.size();
        // 500 ms episodes let all three end within the wait.
        SeriesActivity series = series(1001, "0", 500);
        // The three episodes play one after another, each ending in a study record.
        waitFor(() -> server.studyRecords.size() >= records + 3);
        assertEquals("和朋友吃晚饭", text(series, com.zaldenix.module.movies.R.id.imv_title));
    }

    /** Sends a comment through the input window that is open. */
    private static void send(SeriesActivity series, String words) throws Exception {
        // The input window is the application's latest popup window.
        View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) window.findViewById(com.zaldenix.module.movies.R.id.imv_comment_input)).setText(words);
        window.findViewById(com.zaldenix.module.movies.R.id.imv_comment_send).performClick();
    }

    private static RecyclerView comments(SeriesActivity series) {
        return series.findViewById(com.zaldenix.module.movies.R.id.imv_commentlist);
    }

    @Test
    public void seriesCommentsNeedLoginThenSendAndAnswer() throws Exception {
        // The comment, collect and download tests use 60000 ms episodes.
        SeriesActivity guest = series(0, "0", 60000);
        click(guest, com.zaldenix.module.movies.R.id.imv_inputcomment);
        send(guest, "hello");
        // A guest's send is refused with the sign-in toast.
        assertEquals(guest.getString(com.zaldenix.module.movies.R.string.imovies_please_sign_in), ShadowToast.getTextOfLatestToast());

        SeriesActivity series = series(1001, "0", 60000);
        // The list may already hold comments, so growth is measured from this count.
        int before = comments(series).getAdapter().getItemCount();
        click(series, com.zaldenix.module.movies.R.id.imv_inputcomment);
        send(series, "nice episode");
        waitFor(() -> comments(series).getAdapter().getItemCount() == before + 1);
        // Row 0 holds the new comment.
        TextView first = Screen.row(comments(series), 0).findViewById(com.zaldenix.module.movies.R.id.imv_comment_content);
        assertEquals("nice episode", first.getText().toString());
        // A tap on the comment answers it: the reply shows under it.
        Screen.row(comments(series), 0).performClick();
        send(series, "me too");
        waitFor(() -> ((RecyclerView) Screen.row(comments(series), 0).findViewById(com.zaldenix.module.movies.R.id.imv_reply_list))
                .getAdapter().getItemCount() == 1);
        // The reply goes into the comment's own reply list, so the top-level count stays at before
        // + 1.
        assertEquals(before + 1, comments(series).getAdapter().getItemCount());
    }

    @Test
    public void seriesCollectShareAndDownloadFollowTheirGates() throws Exception {
        // Privacy approval and storage permission are granted first so share and download get past
        // those checks.
        PrivacyInfoHelper.getInstance().setApproved(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        SeriesActivity series = series(1001, "0", 60000);
        // Each button's label, in the same order as buttons.
        String[] words = {"返回", "收藏", "分享", "下载", "播放/暂停"};
        int[] buttons = {com.zaldenix.module.movies.R.id.imv_back, com.zaldenix.module.movies.R.id.imv_collect,
                com.zaldenix.module.movies.R.id.imv_share, com.zaldenix.module.movies.R.id.imv_download,
                com.zaldenix.module.movies.R.id.imv_pauseorplay};
        for (int i = 0; i < buttons.length; i++) {
            TrainingCampTest.assertWordBeside(series.findViewById(buttons[i]), words[i]);
        }
        BasicFavorDBManager favor = BasicFavorDBManager.getInstance();
        click(series, com.zaldenix.module.movies.R.id.imv_collect);
        // Collect toggles the flag BasicFavorDBManager stores for item 30101 of user 1001: "1"
        // after the first tap, "0" after the second.
        assertEquals("1", favor.queryBasicHDsFavorPart("30101", "1001", "series").getFlag());
        click(series, com.zaldenix.module.movies.R.id.imv_collect);
        assertEquals("0", favor.queryBasicHDsFavorPart("30101", "1001", "series").getFlag());

        // A share earns the same credit as any other item's share.
        click(series, com.zaldenix.module.movies.R.id.imv_share);
        // Waits for the toast that reports the share credit.
        waitFor(() -> Net.toasted("分享成功，积分 +5，"));

        // Without VIP the download asks to buy it, and the shell answers unpaid.
        click(series, com.zaldenix.module.movies.R.id.imv_download);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(series.getString(R.string.vip_unpaid), ShadowToast.getTextOfLatestToast());
        // A VIP picks an episode in the picker, as wide as the screen, and it downloads.
        SeriesActivity vip = series(1001, "1", 60000);
        click(vip, com.zaldenix.module.movies.R.id.imv_download);
        // The dialog's layout holds the picker as its second child.
        ViewGroup content = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        RecyclerView picker = (RecyclerView) content.getChildAt(1);
        View first = Screen.row(picker, 0);
        Screen.assertShown(first);
        // The picker's window is as wide as the activity's.
        assertEquals(vip.getWindow().getDecorView().getWidth(), picker.getRootView().getWidth());
        first.performClick();
        // Waits until DLManager reports state 5 for this episode's task.
        waitFor(() -> DLManager.getInstance().getDLTaskInfo("imovie_301_30101").state == 5);
        // Without the file the other tests stream the episode again.
        assertTrue(DLManager.getInstance().getDLTaskInfo("imovie_301_30101").getDownloadFile().delete());
    }
}
