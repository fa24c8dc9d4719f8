/*
 * Drives the app's headline screens under Robolectric against one ReplacementServer shared by
 * every test in the class. Helpers build the main screen signed out or as a given user, then reach
 * the title list, a news text, search results or a download button, and pick pop-menu entries or
 * confirm dialogs. Tests act on views, idle the main looper where work is posted, and poll with
 * waitFor until the views or the server's recorded state change. Because the server's records
 * persist between tests, each test compares against a count taken just before acting. Network
 * state is faked through the connectivity shadow.
 */
package com.zaldenix.CET4bible;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zaldenix.CET4bible.activity.MainActivity;
import com.zaldenix.core.activity.LoginActivity;
import com.zaldenix.dlex.bizs.DLManager;
import com.zaldenix.headlinelibrary.data.local.db.HLDBManager;
import com.zaldenix.headlinelibrary.ui.comment.CommentActivity;
import com.zaldenix.headlinelibrary.ui.content.AudioContentActivity;
import com.zaldenix.headlinelibrary.ui.content.AudioContentActivityNew;
import com.zaldenix.headlinelibrary.ui.content.TextContentActivity;
import com.zaldenix.headlinelibrary.ui.title.TitleCateActivity;
import com.zaldenix.headlinelibrary.ui.title.TitlePagerAdapter;
import com.zaldenix.module.dl.BasicDLDBManager;
import com.zaldenix.module.dl.DLActivity;
import com.zaldenix.module.favor.data.local.BasicFavorDBManager;
import com.zaldenix.module.headlinesearch.ui.MSearchActivity;
import com.zaldenix.module.headlinesearch.ui.SearchTypeActivity;
import com.zaldenix.module.privacy.PrivacyInfoHelper;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.RequestLoginEvent;
import com.zaldenix.module.user.User;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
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

import java.io.File;
import java.time.Duration;
import java.util.Collections;

import replacement.ReplacementServer;

import static com.zaldenix.CET4bible.Net.waitFor;
import static com.zaldenix.CET4bible.PassThroughTest.click;
import static com.zaldenix.CET4bible.PassThroughTest.follow;
import static com.zaldenix.CET4bible.PassThroughTest.text;
import static com.zaldenix.CET4bible.Screen.assertShown;
import static com.zaldenix.CET4bible.Screen.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The headline reader from the discover tab: title lists, text and audio content, comments,
 * downloads and favourites, search, and the text screen's banner.
 */
@RunWith(RobolectricTestRunner.class)
public class HeadlinesTest {
    /**
     * Static, so it is started once for the class. Its recorded word book, reads, study records
     * and upvotes carry over from test to test.
     */
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Net.server();
    }

    /** Each test starts and ends signed out, whatever a test of another class left. */
    @Before
    @After
    public void logout() {
        // Runs both before and after each test, so a user set by discover, or by another class,
        // never leaks. online(true) undoes the offline step of the title list test.
        IyuUserManager.getInstance().logout(false);
        online(true);
    }

    private static void online(boolean on) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi NetworkInfo means online; a null active network is what makes the app
        // see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** The discover tab of a guest (uid 0) or of a signed-in user. */
    static MainActivity discover(int uid, String vipStatus) {
        online(true);
        // uid 0 skips this block and stays signed out, as logout left it.
        if (uid > 0) {
            User user = new User();
            user.uid = uid;
            user.vipStatus = vipStatus;
            IyuUserManager.getInstance().setCurrentUser(user, false);
        }
        // setup takes the activity through create, start and resume and makes it visible, so
        // clicks and view lookups work at once.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.discover);
        return main;
    }

    /** The title list of the first category tab (要闻) of 头条. */
    static RecyclerView titles(MainActivity main, TitleCateActivity[] cate) {
        click(main, R.id.entry_headlines);
        // The one-element array carries the category screen back to the caller, since the method
        // returns the list.
        cate[0] = follow(main, TitleCateActivity.class);
        // Relies on fragment order: the screen's first fragment holds the tabs, and its first
        // child fragment is the first tab's page.
        Fragment tabs = cate[0].getSupportFragmentManager().getFragments().get(0);
        return tabs.getChildFragmentManager().getFragments().get(0).requireView().findViewById(R.id.recyclerView);
    }

    static int count(RecyclerView list) {
        // A list with no adapter yet counts as 0, so waitFor polls can start before any data
        // arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The row whose view of that id shows the text (the lists mix ads in among the rows). */
    private static View rowWith(RecyclerView list, int id, String text) {
        // The loop has no bound of its own and ends only on a match, so the title must be in the
        // list. Rows without that id, such as ads, return null and are skipped.
        for (int i = 0; ; i++) {
            View row = row(list, i);
            TextView view = row.findViewById(id);
            if (view != null && text.equals(view.getText().toString())) return row;
        }
    }

    /** Opens the text of the news of that (Chinese) title in 要闻 and waits for its sentences. */
    static TextContentActivity news(MainActivity main, String title) throws Exception {
        TitleCateActivity[] cate = new TitleCateActivity[1];
        RecyclerView list = titles(main, cate);
        // At least 10 rows means the first page has loaded.
        waitFor(() -> count(list) >= 10);
        rowWith(list, R.id.tv_headlines_title_cn, title).findViewById(R.id.linear_container).performClick();
        TextContentActivity text = follow(cate[0], TextContentActivity.class);
        RecyclerView sentences = text.findViewById(R.id.recycler);
        // More than three rows is taken as the sentences having loaded.
        waitFor(() -> count(sentences) > 3);
        return text;
    }

    /** Picks an entry of the text screen's pop menu by its label. */
    private static void menu(Activity screen, String label) {
        click(screen, R.id.nav_right_button);
        // The entries are looked up as the children of the most recent popup window, each one cast
        // to TextView.
        ViewGroup items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.getChildCount(); i++) {
            // A label that matches nothing clicks nothing and does not fail here.
            if (((TextView) items.getChildAt(i)).getText().toString().equals(label)) items.getChildAt(i).performClick();
        }
        // Idling runs the work the click posted on the main looper before the caller checks
        // anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the positive button of the latest dialog, which must be an AlertDialog, and then lets
     * the posted work run.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginGateOpensLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Posting the event to the default EventBus is enough for the main screen to start login.
        // The started intent is read back from the shadow.
        EventBus.getDefault().post(new RequestLoginEvent());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void titleListPagesGatesCollectOpensTextAndFallsBackToTheCache() throws Exception {
        MainActivity main = discover(0, "0");
        TitleCateActivity[] cate = new TitleCateActivity[1];
        RecyclerView list = titles(main, cate);
        waitFor(() -> count(list) >= 10);
        // At the end of the list the next page comes, older than the last id.
        int first = count(list);
        // row(list, first - 1) brings the last row into play. Two more rows than before counts as
        // the next page having arrived.
        row(list, first - 1);
        waitFor(() -> count(list) >= first + 2);
        View exam = rowWith(list, R.id.tv_headlines_title_cn, "考试季开启，报名人数创新高");
        // For a guest, the collect tap shows a dialog and starts login. The dialog is dismissed
        // before the login screen is followed.
        exam.findViewById(R.id.iv_headlines_collect).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        follow(main, LoginActivity.class);
        exam.findViewById(R.id.linear_container).performClick();
        TextContentActivity text = follow(cate[0], TextContentActivity.class);
        // The text screen's title is the English title of the tapped Chinese one.
        assertEquals("Exam season opens with record sign-ups", text(text, R.id.center_title));

        // Offline, the list comes from the cache.
        online(false);
        RecyclerView cached = titles(main, cate);
        // Offline, the no-internet toast shows, yet the list still fills from the cache with at
        // least 12 rows: the first page's 10 plus the 2 paged in above.
        assertTrue(ShadowToast.showedToast(main.getString(R.string.headline_no_internet)));
        waitFor(() -> count(cached) >= 12);
    }

    @Test
    public void categoryScreenShowsItsTitleAboveTheTabsWhichGoThereAndBack() throws Exception {
        MainActivity main = discover(0, "0");
        TitleCateActivity[] cate = new TitleCateActivity[1];
        titles(main, cate);
        TextView title = cate[0].findViewById(R.id.text_title);
        assertShown(title);
        // The title must sit directly inside the title bar container, and its top must be above
        // the tabs' top on screen.
        assertEquals(cate[0].findViewById(R.id.title_bar_container), title.getParent());
        int[] titleAt = new int[2];
        int[] tabsAt = new int[2];
        title.getLocationOnScreen(titleAt);
        cate[0].findViewById(R.id.tabs).getLocationOnScreen(tabsAt);
        assertTrue(titleAt[1] < tabsAt[1]);

        // 要闻 → 科技 → 文化 → 科技 → 要闻 (swiped): on the way back the pager makes 要闻's list again.
        ViewPager pager = cate[0].findViewById(R.id.view_pager);
        for (int tab : new int[]{1, 2, 1}) {
            // No smooth scroll, and an idle after each move, so the fragment work for each page
            // runs before the next move.
            pager.setCurrentItem(tab, false);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // getItem(1) gives the second tab's fragment; its first row must be shown with the
        // expected title.
        RecyclerView tech = ((TitlePagerAdapter) pager.getAdapter()).getItem(1).requireView().findViewById(R.id.recyclerView);
        waitFor(() -> count(tech) > 0);
        assertShown(row(tech, 0));
        assertEquals("能朗读菜单的手机应用", ((TextView) row(tech, 0).findViewById(R.id.tv_headlines_title_cn)).getText().toString());
        // Back on the first tab the list is built again, so the test waits for rows instead of
        // assuming the old ones.
        pager.setCurrentItem(0, false);
        RecyclerView news = ((TitlePagerAdapter) pager.getAdapter()).getItem(0).requireView().findViewById(R.id.recyclerView);
        waitFor(() -> count(news) > 0);
        assertShown(row(news, 0));
    }

    @Test
    public void textContentTogglesLooksUpCollectsWordsStopsAudioAndUploadsTheRead() throws Exception {
        // Every source reports 60000 ms of media and no preparation delay, which is longer than
        // the 30-second trial.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // User 1001 is signed in but is not VIP.
        MainActivity main = discover(1001, "0");
        TextContentActivity text = news(main, "图书馆为学生延长开放时间");
        RecyclerView sentences = text.findViewById(R.id.recycler);
        // The banner comes above the sentences, which then show under it.
        waitFor(() -> ((ViewGroup) text.findViewById(R.id.linear_container)).getChildCount() > 0);
        assertShown(row(sentences, 1));
        assertFalse(text.findViewById(R.id.word).isShown());
        TextView chinese = row(sentences, 1).findViewById(R.id.text_sentence_zh);
        // The starting visibility is read first, so the toggle is checked as a flip whichever
        // state it starts in.
        boolean shown = chinese.getVisibility() == View.VISIBLE;
        menu(text, "中英切换");
        assertEquals(!shown, row(sentences, 1).findViewById(R.id.text_sentence_zh).getVisibility() == View.VISIBLE);

        // A tap on "City" looks it up; the card collects it into the user's word book.
        row(sentences, 1).findViewById(R.id.textpage_sentence_en).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The lookup is done when the word card's definition text appears.
        waitFor(() -> text(text, R.id.word_def).startsWith("n. 城市"));
        assertShown(text.findViewById(R.id.word_def));
        assertShown(text.findViewById(R.id.word_collect));
        click(text, R.id.word_collect);
        // The word book is keyed by uid as a string. getOrDefault keeps the poll from failing
        // before the user has any entry.
        waitFor(() -> server.headline.wordBook.getOrDefault("1001", Collections.emptySet()).contains("City"));

        // A non-VIP hears 30 s, then is asked to buy VIP, which the shell answers unpaid.
        int audio = count(sentences) - 1;
        // The last row holds the audio toggle.
        row(sentences, audio).findViewById(R.id.image_toggle).performClick();
        // Advances the looper clock by 31 s, one second past the trial limit, without waiting in
        // real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        confirm();
        assertEquals(main.getString(R.string.vip_unpaid), ShadowToast.getTextOfLatestToast());

        // PDF: the credit check, the deduction, then the link.
        menu(text, "导出PDF");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // The null and isShowing checks let the poll keep running while another dialog is still
        // the latest one.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().contains("积分"));
        // Confirming the credit dialog leads to the dialog with the PDF link.
        confirm();
        waitFor(() -> ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().endsWith("/pdf/news_3206_0.pdf"));

        // Finishing the read (no faster than 5 words a second) uploads it and shows the credit.
        int reads = server.headline.readRecords.size();
        // Thread.sleep passes real time, unlike the looper idling above, so the read is not too
        // fast.
        Thread.sleep(2000);
        // The row before the audio row holds the complete-read button.
        row(sentences, audio - 1).findViewById(R.id.tv_complete_read).performClick();
        waitFor(() -> server.headline.readRecords.size() > reads);
        // The last dialog reports the credit the upload earned.
        waitFor(() -> ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().endsWith("积分 +1"));
    }

    /** Searches from the discover tab's 搜索 and waits for the first results. */
    private static SearchTypeActivity search(MainActivity main, String query) throws Exception {
        click(main, R.id.entry_search);
        MSearchActivity types = follow(main, MSearchActivity.class);
        ((SearchView) types.findViewById(R.id.search)).setQuery(query, true);
        // setQuery with submit set to true sends the query, which opens the results screen.
        SearchTypeActivity found = follow(types, SearchTypeActivity.class);
        waitFor(() -> count(found.findViewById(R.id.recycler)) > 0);
        return found;
    }

    @Test
    public void audioContentPlaysWithSubtitlesAndRecordsTheStudy() throws Exception {
        // The count is taken first, since the shared server already holds records from other
        // tests.
        int records = server.studyRecords.size();
        MainActivity main = discover(1001, "0");
        SearchTypeActivity found = search(main, "Morning song");
        row(found.findViewById(R.id.recycler), 0).findViewById(R.id.card_container).performClick();
        AudioContentActivity audio = follow(main, AudioContentActivity.class);
        // The window hands the player its surface, which starts the headline.
        SurfaceView surface = audio.findViewById(R.id.surface_view);
        // Each callback the surface view registered with its fake holder gets surfaceCreated
        // directly.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        waitFor(() -> "Wake up and sing a morning song.".equals(text(audio, R.id.subtitle_portrait)));
        // Playing is enough to make a study record reach the server.
        waitFor(() -> server.studyRecords.size() > records);
    }

    @Test
    public void commentsNeedLoginThenPageSendReplyUpvoteAndTranslate() throws Exception {
        MainActivity guest = discover(0, "0");
        // A guest who picks the comment entry is sent to login.
        menu(news(guest, "考试季开启，报名人数创新高"), "评论");
        follow(guest, LoginActivity.class);

        MainActivity main = discover(1001, "0");
        TextContentActivity text = news(main, "考试季开启，报名人数创新高");
        menu(text, "评论");
        CommentActivity comments = follow(text, CommentActivity.class);
        RecyclerView list = comments.findViewById(R.id.comments_list);
        // Idles so the comment list's first load finishes before it is counted.
        shadowOf(Looper.getMainLooper()).idle();
        int before = count(list);
        click(comments, R.id.write_reply);
        View input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The Chinese text turns into its English sentence before it is sent.
        ((EditText) input.findViewById(R.id.edit_comment)).setText("本周考试季开启。");
        // The translate button replaces the input's text with its English sentence.
        input.findViewById(R.id.iv_trans).performClick();
        waitFor(() -> "Exam season opened this week.".equals(((EditText) input.findViewById(R.id.edit_comment)).getText().toString()));
        input.findViewById(R.id.button_send).performClick();
        waitFor(() -> count(list) == before + 1);
        // The new comment is row 0, so the newest comment comes first.
        assertShown(row(list, 0).findViewById(R.id.linear_container));
        assertEquals("Exam season opened this week.", ((TextView) row(list, 0).findViewById(R.id.comment_item_contents)).getText().toString());

        row(list, 0).findViewById(R.id.comment_like_counts).performClick();
        waitFor(() -> "1".equals(((TextView) row(list, 0).findViewById(R.id.comment_like_counts)).getText().toString()));
        // The local database must mark the upvote for user 1001 on the comment id the server
        // recorded.
        assertTrue(HLDBManager.getInstance().isClickZAN("1001", server.headline.upvotes.keySet().iterator().next()));

        // Then a tap on a comment answers it (the reply shows under it), and 写 comments anew,
        // each from an empty input.
        row(list, 0).findViewById(R.id.linear_container).performClick();
        send("Good luck to all");
        // A reply fills the answered comment's reply text and adds no row, so the count stays at
        // before + 1.
        waitFor(() -> "Good luck to all".equals(((TextView) row(list, 0).findViewById(R.id.comment_contents)).getText().toString()));
        assertEquals(before + 1, count(list));
        click(comments, R.id.write_reply);
        send("See you at the exam");
        // The new comment adds a row at the top, which pushes the replied comment to row 1.
        waitFor(() -> count(list) == before + 2);
        assertEquals("See you at the exam", ((TextView) row(list, 0).findViewById(R.id.comment_item_contents)).getText().toString());
        // The reply shows under its own comment only.
        assertFalse(row(list, 0).findViewById(R.id.comment_contents).isShown());
        View reply = row(list, 1).findViewById(R.id.comment_contents);
        assertShown(reply);
        assertEquals("Good luck to all", ((TextView) reply).getText().toString());
        int[] replyAt = new int[2], commentAt = new int[2];
        reply.getLocationOnScreen(replyAt);
        row(list, 1).findViewById(R.id.comment_item_contents).getLocationOnScreen(commentAt);
        // The comment text's screen y must be less than its reply's, so the reply sits below the
        // comment.
        assertTrue(commentAt[1] < replyAt[1]);
    }

    /** Sends the text from the comment input that was just opened, which starts empty. */
    private static void send(String comment) {
        // Reads the input from the latest dialog and checks that its field and send button show
        // and that the field is empty, then sends.
        View input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        EditText edit = input.findViewById(R.id.edit_comment);
        assertShown(edit);
        assertShown(input.findViewById(R.id.button_send));
        assertEquals("", edit.getText().toString());
        edit.setText(comment);
        input.findViewById(R.id.button_send).performClick();
    }

    @Test
    public void searchPagesFindsByTypeAndOpensTheFoundNews() throws Exception {
        MainActivity main = discover(0, "0");
        SearchTypeActivity found = search(main, "e");
        RecyclerView list = found.findViewById(R.id.recycler);
        // Exactly 10 results come on the first page. Touching row 9, the last one, brings the next
        // page.
        waitFor(() -> count(list) == 10);
        row(list, 9);
        waitFor(() -> count(list) > 10);
        assertShown(row(list, 0).findViewById(R.id.card_container));
        // A result is found by its Chinese title, and its type label is checked.
        assertEquals("VOA-慢速", ((TextView) rowWith(list, R.id.tv_headlines_title_cn, "在公交车上学英语").findViewById(R.id.tv_headlines_type)).getText().toString());
        row(list, 0).findViewById(R.id.card_container).performClick();
        follow(main, TextContentActivity.class);
    }

    /** The download button of the first result of a search. */
    private static View download(MainActivity main, String query) throws Exception {
        return row(search(main, query).findViewById(R.id.recycler), 0).findViewById(R.id.iv_headline_download_state);
    }

    @Test
    public void downloadsNeedLoginThenPayCreditsOrGoDirectForVipAndCollectToggles() throws Exception {
        // Granting write storage first keeps a permission request out of the download path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        MainActivity guest = discover(0, "0");
        download(guest, "Learning English").performClick();
        // A guest's download shows a dialog, and confirming it leads to login.
        confirm();
        follow(guest, LoginActivity.class);

        // Others pay 20 credits after a look at their balance.
        MainActivity main = discover(1001, "0");
        RecyclerView list = search(main, "Learning English").findViewById(R.id.recycler);
        // The icon colour is the collect state the test can see; it is compared before and after
        // each tap.
        int notCollected = colour(row(list, 0).findViewById(R.id.iv_headlines_collect));
        row(list, 0).findViewById(R.id.iv_headlines_collect).performClick();
        // The local favourite flag for item 5101, user 1001, type voa turns to 1, and the second
        // tap turns it back to 0.
        assertEquals("1", BasicFavorDBManager.getInstance().queryBasicHDsFavorPart("5101", "1001", "voa").getFlag());
        assertNotEquals(notCollected, colour(row(list, 0).findViewById(R.id.iv_headlines_collect)));
        row(list, 0).findViewById(R.id.iv_headlines_collect).performClick();
        assertEquals("0", BasicFavorDBManager.getInstance().queryBasicHDsFavorPart("5101", "1001", "voa").getFlag());
        assertEquals(notCollected, colour(row(list, 0).findViewById(R.id.iv_headlines_collect)));
        int notDownloaded = colour(row(list, 0).findViewById(R.id.iv_headline_download_state));
        row(list, 0).findViewById(R.id.iv_headline_download_state).performClick();
        // The credit dialog appears after the balance is checked.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        confirm();
        // Waits until task voa5101 exists and its state reaches 5.
        waitFor(() -> DLManager.getInstance().getDLTaskInfo("voa5101") != null && DLManager.getInstance().getDLTaskInfo("voa5101").state == 5);
        // The toast names the 20 credits and the balance read from the current user.
        assertTrue(ShadowToast.showedToast(main.getString(R.string.headline_download_credit_hint, 20,
                IyuUserManager.getInstance().getCurrentUser().credit)));
        assertNotEquals(notDownloaded, colour(row(list, 0).findViewById(R.id.iv_headline_download_state)));
        // Deleting the file, which must exist for the assert to pass, leaves no download on disk
        // for later tests.
        assertTrue(DLManager.getInstance().getDLTaskInfo("voa5101").getDownloadFile().delete());

        // A VIP downloads at once.
        download(discover(1002, "1"), "exam stress").performClick();
        // For VIP user 1002 no dialog comes, and the task starts on the tap.
        waitFor(() -> DLManager.getInstance().getDLTaskInfo("bbc6101") != null && DLManager.getInstance().getDLTaskInfo("bbc6101").state == 5);
        assertTrue(DLManager.getInstance().getDLTaskInfo("bbc6101").getDownloadFile().delete());
    }

    /** The colour of an icon (each is one solid shape). */
    private static int colour(View icon) {
        // Assumes the ImageView holds a GradientDrawable. getColor returns its ColorStateList, and
        // that list's default colour is what gets compared.
        return ((GradientDrawable) ((ImageView) icon).getDrawable()).getColor().getDefaultColor();
    }

    @Test
    public void downloadsListFromTheMeTabOpensTheTappedOneAndDeletes() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        MainActivity main = discover(1002, "1");
        download(main, "Why sleep").performClick();
        // Waits for the local download table to get its row.
        waitFor(() -> !BasicDLDBManager.getInstance().queryAllBasicHDsDLPart().isEmpty());
        click(main, R.id.me);
        click(main, R.id.me_downloads);
        RecyclerView list = follow(main, DLActivity.class).findViewById(R.id.recycler);
        // Exactly one download must be listed.
        assertEquals(1, count(list));
        View saved = row(list, 0);
        assertShown(saved);
        assertEquals("睡眠为何有助记忆", ((TextView) saved.findViewById(R.id.text_title)).getText().toString());
        saved.findViewById(R.id.linear_container).performClick();
        follow(main, AudioContentActivityNew.class);

        // A long press deletes it, after a question, with its file.
        File file = DLManager.getInstance().getDLTaskInfo("voa5102").getDownloadFile();
        // The file was taken before the long press. Once the question is confirmed, the row, the
        // table entry and the file must all be gone.
        saved.findViewById(R.id.linear_container).performLongClick();
        confirm();
        assertEquals(0, count(list));
        assertTrue(BasicDLDBManager.getInstance().queryAllBasicHDsDLPart().isEmpty());
        assertFalse(file.exists());
    }

    @Test
    public void textBannerShowsTheOwnAdAndOpensItsLinkExceptForVip() throws Exception {
        // Privacy approval is set before any screen is built.
        PrivacyInfoHelper.getInstance().setApproved(true);
        MainActivity main = discover(0, "0");
        TextContentActivity text = news(main, "考试季开启，报名人数创新高");
        // Waits until the banner image exists and has a click listener.
        waitFor(() -> text.findViewById(R.id.photoImage) != null && text.findViewById(R.id.photoImage).hasOnClickListeners());
        text.findViewById(R.id.photoImage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The banner's link goes out as the url extra of the next started activity.
        assertEquals("http://app.edu-platform.example/ads/banner41.html", shadowOf(main).getNextStartedActivity().getStringExtra("url"));

        TextContentActivity vip = news(discover(1002, "1"), "考试季开启，报名人数创新高");
        // Two seconds of looper time pass, and for VIP user 1002 there is still no banner image.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(null, vip.findViewById(R.id.photoImage));
    }
}
