/*
 * Drives the course screens end to end under Robolectric, against the replacement server started
 * once for the class. Each test reaches its screen as a user would. courseList builds the main
 * activity and switches to the course tab, openPack taps a row and follows to the pack page, and
 * firstChapter and playSlides go on into the catalog and the slides player. The main activity sits
 * in a static field that courseList sets, so steps such as click(main, …) only work after the list
 * or a pack has been opened in the same test. Answers arrive on other threads, so steps that
 * depend on them wait through Net.waitFor.
 */
package com.zaldenix.CET4bible;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.CET4bible.activity.MainActivity;
import com.zaldenix.imooclib.ImoocManager;
import com.zaldenix.imooclib.ui.av.PPTActivity;
import com.zaldenix.imooclib.ui.av.VideoActivity;
import com.zaldenix.imooclib.ui.content.CommentFragment;
import com.zaldenix.imooclib.ui.content.ContentActivity;
import com.zaldenix.imooclib.ui.download.DownloadActivity;
import com.zaldenix.imooclib.ui.record.PurchaseRecordActivity;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.User;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import static com.zaldenix.CET4bible.PassThroughTest.click;
import static com.zaldenix.CET4bible.PassThroughTest.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The micro-course jobs, reached from the app's start: the main screen's microclass tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MicroCourseTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // Starting the server here also sets the VM name that Net.server needs, so Retrofit
        // callbacks land on the main looper that the waits idle.
        Net.server();
    }

    /** The course jobs are checked on the list without its stream ads; StreamAdsTest has those. */
    @Before
    public void adsOff() {
        // The flag is static and would carry over between tests, so it is set before each one.
        // With ads off, the row positions and counts below hold: the banner and then the packs.
        ImoocManager.enableAd = false;
    }

    /**
     * Set by each courseList call, which replaces it with a fresh activity. Later steps of the
     * same test use it to switch tabs and to follow the screens started from the list.
     */
    private static MainActivity main;

    /** The main screen switched to the microclass tab; its course list. */
    private static RecyclerView courseList() throws Exception {
        // setup() takes the activity through create, start and resume, so its tabs exist before
        // the click.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.microclass);
        RecyclerView list = main.findViewById(com.zaldenix.imooclib.R.id.recycler_course);
        // Checks the adapter for null first, because the list may have none until the answer is
        // bound. It then waits for at least one row.
        Net.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) Screen.row(list, position).findViewById(id)).getText().toString();
    }

    /** Opens the pack in the given row of the list, as a tap does; the page once its info is shown. */
    private static ContentActivity openPack(int position) throws Exception {
        Screen.row(courseList(), position).performClick();
        ContentActivity page = follow(main, ContentActivity.class);
        TextView name = page.findViewById(com.zaldenix.imooclib.R.id.text_pack_name);
        // The pack name is filled from the server's answer, so an empty name means the page is not
        // ready. Waiting on it lets callers read the other header fields at once.
        Net.waitFor(() -> name.getText().length() > 0);
        return page;
    }

    /** The rows of the catalog's first chapter. */
    private static RecyclerView firstChapter(ContentActivity page) throws Exception {
        RecyclerView groups = page.findViewById(com.zaldenix.imooclib.R.id.recycler);
        Net.waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() > 0);
        // Each group row holds its own nested list under the same id. Row 0 of the outer list is
        // the first chapter, and the view returned is that chapter's course list.
        return Screen.row(groups, 0).findViewById(com.zaldenix.imooclib.R.id.recycler);
    }

    /** Signs that user in, with slides whose sound lasts that long, and opens the pack in that row of the list. */
    private static ContentActivity openPackAs(int uid, int soundMillis, int position) throws Exception {
        login(uid);
        // Every media source now reports a duration of soundMillis ms. For example, 1000 makes a
        // lesson's sound end after about a second of looper time during a wait.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(soundMillis, 0));
        return openPack(position);
    }

    /** Taps the course in that row of the pack's first chapter; its slides player. */
    private static PPTActivity playSlides(ContentActivity page, int row) throws Exception {
        Screen.row(firstChapter(page), row).performClick();
        return follow(page, PPTActivity.class);
    }

    /** Waits until a study record that ended its course earned a credit. */
    private static void waitForTheStudyCredit() throws Exception {
        // Compares the latest toast exactly. String.valueOf turns a missing toast into "null", so
        // the check simply fails until the credit toast appears.
        Net.waitFor(() -> "学习获得1积分".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** The last study record that the server got from that user. */
    private static Map<String, String> studyRecordOf(String uid) throws Exception {
        List<Map<String, String>> records = replacement.ReplacementServer.start().imooc.studyRecords;
        // The server keeps every study record it was sent, across tests. reduce keeps the last
        // match, so an earlier record from the same user does not win, and get() throws if that
        // user sent none.
        return records.stream().filter(record -> uid.equals(record.get("uid"))).reduce((first, second) -> second).get();
    }

    /**
     * Signs in without the login screen by setting the current user directly. The uid is the key
     * that the server's currency and study records are matched on below.
     */
    private static void login(int uid) {
        User user = new User();
        user.uid = uid;
        user.vipStatus = "0";
        IyuUserManager.getInstance().setCurrentUser(user, false);
    }

    /** Taps a paid course and, in the purchase dialog, pays with in-app currency. */
    private static void payWithCurrency(RecyclerView chapter) {
        // Row 1 of the chapter is the paid course in the packs these tests open. Tapping it while
        // it is locked raises the purchase dialog.
        Screen.row(chapter, 1).performClick();
        // The dialog is shown through the main looper, so the looper is idled before the latest
        // dialog is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void packPageShowsInfoCountsCatalogIntroAndItsQQ() throws Exception {
        // Signed out, so no user left by an earlier test changes what the page shows.
        IyuUserManager.getInstance().setCurrentUser(null, false);
        ContentActivity page = openPack(5);
        assertEquals("N1文法突破 第2期", ((TextView) page.findViewById(com.zaldenix.imooclib.R.id.text_pack_name)).getText().toString());
        assertEquals("30000人学过", ((TextView) page.findViewById(com.zaldenix.imooclib.R.id.text_view_count)).getText().toString());
        RecyclerView chapter = firstChapter(page);
        assertEquals(2, chapter.getAdapter().getItemCount());
        assertEquals("重点讲解", text(chapter, 1, com.zaldenix.imooclib.R.id.text_title));

        // The introduction texts are read only after their tab is tapped.
        click(page, com.zaldenix.imooclib.R.id.text_introduction);
        assertEquals("梳理N1高频文法与近义辨析，配真题式练习，冲刺考试高分。", PassThroughTest.text(page, com.zaldenix.imooclib.R.id.tv_courseContent_desc_content));
        assertEquals("适合已过N2、备考N1的学员", PassThroughTest.text(page, com.zaldenix.imooclib.R.id.tv_courseStudent_desc));
        click(page, com.zaldenix.imooclib.R.id.frame_qq_consult_container);
        // The consult button is checked through the intent it starts: its data is the chat link
        // for the pack's number.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800000105&version=1", shadowOf(page).getNextStartedActivity().getDataString());
    }

    @Test
    public void aSentCommentShowsItsAuthorsName() throws Exception {
        login(1001);
        ContentActivity page = openPack(4);
        click(page, com.zaldenix.imooclib.R.id.text_comment);
        click(page, com.zaldenix.imooclib.R.id.button_mark);
        // The mark button opens a popup window rather than a dialog, so its content comes from the
        // application's latest popup.
        View mark = shadowOf(page.getApplication()).getLatestPopupWindow().getContentView();
        ((RatingBar) mark.findViewById(com.zaldenix.imooclib.R.id.rating_bar)).setRating(4);
        ((EditText) mark.findViewById(com.zaldenix.imooclib.R.id.editText)).setText("讲得很清楚");
        mark.findViewById(com.zaldenix.imooclib.R.id.button).performClick();
        // The comment list lives in the CommentFragment on the page, and is found by type among
        // the attached fragments.
        RecyclerView comments = page.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof CommentFragment).findFirst().get()
                .requireView().findViewById(com.zaldenix.imooclib.R.id.recycler);
        // One row means the sent comment came back from the server. It must show the signed-in
        // user's name.
        Net.waitFor(() -> comments.getAdapter().getItemCount() == 1);
        assertEquals("tanaka", text(comments, 0, com.zaldenix.imooclib.R.id.text_username));
    }

    @Test
    public void courseListShowsFirstPageWithPricesThenMore() throws Exception {
        RecyclerView list = courseList();
        // the banner row and a page of 20 packs
        assertEquals(21, list.getAdapter().getItemCount());
        assertEquals("N1文法突破", text(list, 2, com.zaldenix.imooclib.R.id.text_title));
        assertEquals("现:120爱语币", text(list, 2, com.zaldenix.imooclib.R.id.text_new_price));
        assertEquals("1.9万", text(list, 4, com.zaldenix.imooclib.R.id.text_view_count));
        Screen.assertShown(Screen.row(list, 4).findViewById(com.zaldenix.imooclib.R.id.text_view_count));
        // Scrolling to the last row and then past it loads the next page. 26 rows means five more
        // packs were appended to the 21.
        list.scrollToPosition(20);
        list.scrollBy(0, 5000);
        Net.waitFor(() -> list.getAdapter().getItemCount() == 26);
        // Finishes the main activity this test built, since no other step closes it.
        main.finish();
    }

    @Test
    public void purchaseIsUnpaidWithoutCurrencyAndUnlocksOnceTheUserHasSome() throws Exception {
        login(1001);
        ContentActivity page = openPack(2);
        RecyclerView chapter = firstChapter(page);
        // First attempt: the user has no currency, so the toast reports the payment as not
        // completed.
        payWithCurrency(chapter);
        Net.waitFor(() -> "支付未完成：本应用未接入支付".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        while (shadowOf(page).getNextStartedActivity() != null) ;
        Screen.row(chapter, 1).performClick();
        // The course is still locked, so tapping it starts no player.
        assertNull(shadowOf(page).getNextStartedActivity());

        // 200 of currency against the pack's price of 120, shown on list row 2, leaves the balance
        // of 80 that the toast checks.
        replacement.ReplacementServer.start().imooc.giveCurrency(1001, 200);
        payWithCurrency(chapter);
        Net.waitFor(() -> "购买成功，余额：80".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        Screen.row(chapter, 1).performClick();
        // Once the course is bought, the same tap starts the slides player.
        assertEquals(PPTActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFreeCoursePlaysItsSlidesAndAudioAndUploadsTheStudyRecord() throws Exception {
        // User 1002, with one-second slide sound, opens the pack at list row 1 and plays its first
        // course.
        PPTActivity ppt = playSlides(openPackAs(1002, 1000, 1), 0);
        // Waits for the credit toast before reading the record the server got.
        waitForTheStudyCredit();
        assertEquals("10101", studyRecordOf("1002").get("LessonId"));
        assertEquals("课程导学", PassThroughTest.text(ppt, com.zaldenix.imooclib.R.id.text_title));
        Screen.assertShown(ppt.findViewById(com.zaldenix.imooclib.R.id.text_title));
        Screen.assertShown(ppt.findViewById(com.zaldenix.imooclib.R.id.image_next));
    }

    @Test
    public void theVideoOfACoursePlaysToItsEndAndUploadsTheStudyRecord() throws Exception {
        // The slides' sound outlasts the test: only the video ends. Its pack is one whose video no
        // other test downloads, so that it streams.
        PPTActivity ppt = playSlides(openPackAs(1005, 600000, 4), 1);
        // This button switches the player from slides to video, starting VideoActivity.
        click(ppt, com.zaldenix.imooclib.R.id.image_button_change_video);
        VideoActivity video = follow(ppt, VideoActivity.class);
        Screen.assertShown(video.findViewById(com.zaldenix.imooclib.R.id.text_title));
        waitForTheStudyCredit();
        Map<String, String> record = studyRecordOf("1005");
        assertEquals("10402", record.get("LessonId"));
        // The last record from this user is the video's: its lesson id and an end flag of "1".
        assertEquals("1", record.get("EndFlg"));
    }

    @Test
    public void aCourseWithSlidesAndVideoDownloadsAndPlaysFromTheDownloadedFiles() throws Exception {
        // Same pack as the free-course test but a different user, 1006, so its study record is
        // told apart by uid.
        ContentActivity page = openPackAs(1006, 1000, 1);
        RecyclerView chapter = firstChapter(page);
        View row = Screen.row(chapter, 1);
        // The download is started from the row's own icon. The play icon turning visible marks it
        // as finished.
        row.findViewById(com.zaldenix.imooclib.R.id.image_download).performClick();
        Net.waitFor(() -> row.findViewById(com.zaldenix.imooclib.R.id.image_play).getVisibility() == View.VISIBLE);

        List<String> requests = replacement.ReplacementServer.start().requests;
        // Counts the requests made before playing, so that only the requests made by the playback
        // are checked.
        int asked = requests.size();
        playSlides(page, 1);
        waitForTheStudyCredit();
        assertEquals("10102", studyRecordOf("1006").get("LessonId"));
        // neither the sound nor a slide of the lesson was fetched again
        assertFalse(requests.subList(asked, requests.size()).stream().anyMatch(path -> path.contains("/10102/")));
    }

    @Test
    public void aPurchaseIsListedInTheMeTabsRecordsAndOpensItsPack() throws Exception {
        login(1003);
        // 100 of currency less the pack's price leaves the 20 that the toast checks.
        replacement.ReplacementServer.start().imooc.giveCurrency(1003, 100);
        payWithCurrency(firstChapter(openPack(3)));
        Net.waitFor(() -> "购买成功，余额：20".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // main is the activity that openPack built through courseList. Its tab bar leads to the
        // purchase records.
        click(main, R.id.me);
        click(main, R.id.me_purchase_record);
        PurchaseRecordActivity records = follow(main, PurchaseRecordActivity.class);
        assertEquals("购买记录", records.getSupportActionBar().getTitle().toString());
        RecyclerView list = records.findViewById(com.zaldenix.imooclib.R.id.recycler);
        Net.waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("听力入门", text(list, 0, com.zaldenix.imooclib.R.id.text_title));
        Screen.row(list, 0).performClick();
        // The record row opens its pack: the started intent carries pack id 103, the pack bought
        // from list row 3.
        assertEquals(103, shadowOf(records).getNextStartedActivity().getIntExtra("pack_id", 0));
    }

    @Test
    public void aDownloadedCourseListsItsPackInDownloadsWhichOpensIt() throws Exception {
        ContentActivity page = openPack(1);
        // Waits for the catalog to load; the chapter it returns is not used.
        firstChapter(page);
        // Row 1 of the outer catalog is the second chapter, and the course in its row 0 is the one
        // downloaded.
        RecyclerView practice = Screen.row(page.findViewById(com.zaldenix.imooclib.R.id.recycler), 1).findViewById(com.zaldenix.imooclib.R.id.recycler);
        View row = Screen.row(practice, 0);
        row.findViewById(com.zaldenix.imooclib.R.id.image_download).performClick();
        Net.waitFor(() -> row.findViewById(com.zaldenix.imooclib.R.id.image_play).getVisibility() == View.VISIBLE);

        // The download icon is looked up in main's view tree, on the course tab that courseList
        // opened.
        click(main, com.zaldenix.imooclib.R.id.image_download);
        DownloadActivity downloads = follow(main, DownloadActivity.class);
        RecyclerView list = downloads.findViewById(com.zaldenix.imooclib.R.id.recycler);
        Net.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals("N2语法精讲", text(list, 0, com.zaldenix.imooclib.R.id.text_title));
        // Taps the row's inner container rather than the row itself. The intent carries pack id
        // 101, the pack opened from list row 1.
        Screen.row(list, 0).findViewById(com.zaldenix.imooclib.R.id.linear_container).performClick();
        assertEquals(101, shadowOf(downloads).getNextStartedActivity().getIntExtra("pack_id", 0));
    }
}
