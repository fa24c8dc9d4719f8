package com.zaldenix.CET4bible;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.CET4bible.activity.MainActivity;
import com.zaldenix.CET4bible.event.StartMicroClassEvent;
import com.zaldenix.imooclib.ImoocManager;
import com.zaldenix.imooclib.ui.av.PPTActivity;
import com.zaldenix.imooclib.ui.content.ContentActivity;
import com.zaldenix.imooclib.ui.download.DownloadActivity;
import com.zaldenix.imooclib.ui.record.PurchaseRecordActivity;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.User;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The micro-course jobs, reached from the app's start: the main screen's microclass tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MicroCourseTest {
    @BeforeClass
    public static void startServer() throws Exception {
        Net.server();
    }

    /** The course jobs are checked on the list without its stream ads; StreamAdsTest has those. */
    @Before
    public void adsOff() {
        ImoocManager.enableAd = false;
    }

    private static MainActivity main;

    /** The main screen switched to the microclass tab by the home entry's event; its course list. */
    private static RecyclerView courseList() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EventBus.getDefault().post(new StartMicroClassEvent());
        assertTrue(main.findViewById(R.id.microclass).isSelected());
        RecyclerView list = main.findViewById(com.zaldenix.imooclib.R.id.recycler_course);
        Net.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static String text(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.scrollToPosition(position);
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** Opens the pack in the given row of the list, as a tap does; the page once its info is shown. */
    private static ContentActivity openPack(int position) throws Exception {
        RecyclerView list = courseList();
        text(list, position, com.zaldenix.imooclib.R.id.text_title);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ContentActivity page = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
        TextView name = page.findViewById(com.zaldenix.imooclib.R.id.text_pack_name);
        Net.waitFor(() -> name.getText().length() > 0);
        return page;
    }

    /** The rows of the catalog's first chapter. */
    private static RecyclerView firstChapter(ContentActivity page) throws Exception {
        RecyclerView groups = page.findViewById(com.zaldenix.imooclib.R.id.recycler);
        Net.waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() > 0);
        text(groups, 0, com.zaldenix.imooclib.R.id.text_title);
        RecyclerView courses = groups.findViewHolderForAdapterPosition(0).itemView.findViewById(com.zaldenix.imooclib.R.id.recycler);
        text(courses, 1, com.zaldenix.imooclib.R.id.text_title);
        return courses;
    }

    private static void login(int uid) {
        User user = new User();
        user.uid = uid;
        user.vipStatus = "0";
        IyuUserManager.getInstance().setCurrentUser(user, false);
    }

    /** Taps a paid course and, in the purchase dialog, pays with in-app currency. */
    private static void payWithCurrency(RecyclerView chapter) {
        chapter.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void packPageShowsInfoCountsCatalogAndComments() throws Exception {
        IyuUserManager.getInstance().setCurrentUser(null, false);
        ContentActivity page = openPack(2);
        assertEquals("N1文法突破", ((TextView) page.findViewById(com.zaldenix.imooclib.R.id.text_pack_name)).getText().toString());
        assertEquals("4801人学过", ((TextView) page.findViewById(com.zaldenix.imooclib.R.id.text_view_count)).getText().toString());
        RecyclerView chapter = firstChapter(page);
        assertEquals(2, chapter.getAdapter().getItemCount());
        assertEquals("重点讲解", text(chapter, 1, com.zaldenix.imooclib.R.id.text_title));
    }

    @Test
    public void courseListShowsFirstPageWithPricesThenMore() throws Exception {
        RecyclerView list = courseList();
        // the banner row and a page of 20 packs
        assertEquals(21, list.getAdapter().getItemCount());
        assertEquals("N1文法突破", text(list, 2, com.zaldenix.imooclib.R.id.text_title));
        assertEquals("现:120爱语币", text(list, 2, com.zaldenix.imooclib.R.id.text_new_price));
        assertEquals("1.9万", text(list, 4, com.zaldenix.imooclib.R.id.text_view_count));
        list.scrollToPosition(20);
        list.scrollBy(0, 5000);
        Net.waitFor(() -> list.getAdapter().getItemCount() == 26);
        main.finish();
    }

    @Test
    public void purchaseIsUnpaidWithoutCurrencyAndUnlocksOnceTheUserHasSome() throws Exception {
        login(1001);
        ContentActivity page = openPack(2);
        RecyclerView chapter = firstChapter(page);
        payWithCurrency(chapter);
        Net.waitFor(() -> "支付未完成：本应用未接入支付".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        while (shadowOf(page).getNextStartedActivity() != null) ;
        chapter.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertNull(shadowOf(page).getNextStartedActivity());

        replacement.ReplacementServer.start().imooc.giveCurrency(1001, 200);
        payWithCurrency(chapter);
        Net.waitFor(() -> "购买成功，余额：80".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        text(chapter, 1, com.zaldenix.imooclib.R.id.text_title);
        chapter.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(PPTActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFreeCoursePlaysItsSlidesAndAudioAndUploadsTheStudyRecord() throws Exception {
        login(1002);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ContentActivity page = openPack(1);
        firstChapter(page).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent play = shadowOf(page).getNextStartedActivity();
        PPTActivity ppt = Robolectric.buildActivity(PPTActivity.class, play).setup().get();
        Net.waitFor(() -> "学习获得1积分".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        Map<String, String> record = replacement.ReplacementServer.start().imooc.studyRecords.get(0);
        assertEquals("1002", record.get("uid"));
        assertEquals("10101", record.get("LessonId"));
        assertEquals("课程导学", ((TextView) ppt.findViewById(com.zaldenix.imooclib.R.id.text_title)).getText().toString());
    }

    @Test
    public void aPurchaseIsListedInTheMeTabsRecordsAndOpensItsPack() throws Exception {
        login(1003);
        replacement.ReplacementServer.start().imooc.giveCurrency(1003, 100);
        payWithCurrency(firstChapter(openPack(3)));
        Net.waitFor(() -> "购买成功，余额：20".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        main.findViewById(R.id.me).performClick();
        main.findViewById(R.id.me_purchase_record).performClick();
        PurchaseRecordActivity records = Robolectric.buildActivity(PurchaseRecordActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = records.findViewById(com.zaldenix.imooclib.R.id.recycler);
        Net.waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("听力入门", text(list, 0, com.zaldenix.imooclib.R.id.text_title));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(103, shadowOf(records).getNextStartedActivity().getIntExtra("pack_id", 0));
    }

    @Test
    public void aDownloadedCourseListsItsPackInDownloadsWhichOpensIt() throws Exception {
        ContentActivity page = openPack(1);
        RecyclerView groups = page.findViewById(com.zaldenix.imooclib.R.id.recycler);
        firstChapter(page);
        text(groups, 1, com.zaldenix.imooclib.R.id.text_title);
        RecyclerView practice = groups.findViewHolderForAdapterPosition(1).itemView.findViewById(com.zaldenix.imooclib.R.id.recycler);
        text(practice, 0, com.zaldenix.imooclib.R.id.text_title);
        View row = practice.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(com.zaldenix.imooclib.R.id.image_download).performClick();
        Net.waitFor(() -> row.findViewById(com.zaldenix.imooclib.R.id.image_play).getVisibility() == View.VISIBLE);

        main.findViewById(com.zaldenix.imooclib.R.id.image_download).performClick();
        DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = downloads.findViewById(com.zaldenix.imooclib.R.id.recycler);
        Net.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals("N2语法精讲", text(list, 0, com.zaldenix.imooclib.R.id.text_title));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(com.zaldenix.imooclib.R.id.linear_container).performClick();
        assertEquals(101, shadowOf(downloads).getNextStartedActivity().getIntExtra("pack_id", 0));
    }
}
