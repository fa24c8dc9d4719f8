/*
 * Drives the personal-home library's screens under Robolectric, with every change made on the
 * lihua account's own home. Each test signs in through MainActivity's me tab with lihuasHome,
 * moves the home's ViewPager to one tab, and then clicks through rows, dialogs, popup menus and
 * activities started for result. It uses waitFor to poll until the server's answers reach the
 * views. The list and page helpers reach a tab's RecyclerView through the FragmentPagerAdapter,
 * rowWith finds a row by its text, and clickItem and clickListItem pick entries in the latest
 * dialog. The server starts once for the class, and a logout after each test means every test
 * signs in afresh.
 */
package com.zaldenix.CET4bible;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zaldenix.CET4bible.activity.MainActivity;
import com.zaldenix.core.activity.LoginActivity;
import com.zaldenix.module.privacy.PrivacyInfoHelper;
import com.zaldenix.module.user.IyuUserManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import personal.iyuba.personalhomelibrary.helper.PersonalSPHelper;
import personal.iyuba.personalhomelibrary.ui.bg.BGSettingActivity;
import personal.iyuba.personalhomelibrary.ui.gallery.GalleryHandlerActivity;
import personal.iyuba.personalhomelibrary.ui.home.PersonalHomeActivity;
import personal.iyuba.personalhomelibrary.ui.home.SimpleListActivity;
import personal.iyuba.personalhomelibrary.ui.info.InfoFullFillActivity;
import personal.iyuba.personalhomelibrary.ui.info.UploadImageActivity;
import personal.iyuba.personalhomelibrary.ui.my.comment.reply.ReplyActivity;
import personal.iyuba.personalhomelibrary.ui.publish.PVChooseListActivity;
import personal.iyuba.personalhomelibrary.ui.publish.PublishDoingActivity;
import personal.iyuba.personalhomelibrary.ui.publish.PublishRepeatActivity;
import personal.iyuba.personalhomelibrary.ui.video.play.VideoViewPagerActivity;
import personal.iyuba.personalhomelibrary.ui.video.videoHome.VideoHomeActivity;
import replacement.ReplacementServer;

import static com.zaldenix.CET4bible.Net.waitFor;
import static com.zaldenix.CET4bible.PassThroughTest.click;
import static com.zaldenix.CET4bible.PassThroughTest.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The personal home's publishing, reply, share, dubbing, video and photo jobs, reached from the me
 * tab. What changes is lihua's, so that tanaka's home stays as PersonalHomeTest expects it.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalHomeJobsTest {
    /**
     * Host suffix used to check which URLs the server was asked for; the video test looks for the
     * media file under "static1." plus this host.
     */
    private static final String DOMAIN = "edu-platform.example";
    /**
     * Kept so that a test can inspect the requests the server has received.
     */
    private static ReplacementServer server;

    /**
     * Runs once before any test in the class, so every test talks to the same server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server = Net.server();
    }

    /**
     * Runs after each test, so IyuUserManager's signed-in state does not carry over into the next
     * test's sign-in.
     */
    @After
    public void logout() {
        IyuUserManager.getInstance().logout(false);
    }

    /** lihua signs in from the me tab and opens her home, on the tab given. */
    private static PersonalHomeActivity lihuasHome(int tab) throws Exception {
        // Set before MainActivity is built, so the approval is already in place when the activity
        // starts.
        PrivacyInfoHelper.getInstance().setApproved(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.me);
        click(main, R.id.me_login);
        LoginActivity login = follow(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_username)).setText("lihua");
        ((EditText) login.findViewById(R.id.login_password)).setText("fuji-3776");
        click(login, R.id.login_submit);
        // The login answer comes back asynchronously, so this waits for it before the home link is
        // clicked.
        waitFor(() -> IyuUserManager.getInstance().checkUserLogin());
        click(main, R.id.me_home);
        PersonalHomeActivity home = follow(main, PersonalHomeActivity.class);
        // The pager's adapter is set only once the home's user info has arrived; until then the
        // tabs cannot be reached.
        waitFor(() -> home.findViewById(R.id.vp_personal) != null && ((ViewPager) home.findViewById(R.id.vp_personal)).getAdapter() != null);
        ((ViewPager) home.findViewById(R.id.vp_personal)).setCurrentItem(tab, false);
        // Runs the posted work, so the page change and the new fragment's view are in place before
        // callers look up views.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * Can return null while the tab's view does not yet hold that id; the video and repost checks
     * call it inside waitFor for that reason.
     */
    private static RecyclerView list(PersonalHomeActivity home, int tab, int id) throws Exception {
        return page(home.findViewById(R.id.vp_personal), tab).findViewById(id);
    }

    /**
     * requireView throws IllegalStateException when the fragment has no view yet, so the tab must
     * already be shown, as lihuasHome arranges.
     */
    private static View page(ViewPager pager, int page) throws Exception {
        waitFor(() -> pager.getAdapter() != null); // set once the home's user info has come
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).requireView();
    }

    /**
     * Assumes the view with that id exists and is a TextView; otherwise this throws.
     */
    private static String textOf(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The position of the row whose view of that id shows the text. */
    static int rowWith(RecyclerView list, int id, String text) {
        // Checks every adapter position through Screen.row and returns -1 when no row matches,
        // which lets waitFor keep polling. A result of 0 means the newest row, so the publish
        // checks use == 0 to require the new doing at the top.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (text.equals(textOf(Screen.row(list, i), id))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Picks an entry of a share sheet by its title, then idles the main looper so work posted by
     * the click runs before the next assertion.
     */
    private static void clickItem(Dialog dialog, String title) {
        RecyclerView items = dialog.findViewById(R.id.recycler);
        Screen.row(items, rowWith(items, R.id.text_title, title)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Covers agreeing with a doing and then replying to it: the reply is first translated in
     * place, then sent, and it appears beside the agree in the reply screen's two pages.
     */
    @Test
    public void replyIsTranslatedSentAndListedBesideTheAgrees() throws Exception {
        PersonalHomeActivity home = lihuasHome(0);
        RecyclerView doings = list(home, 0, R.id.recycler);
        waitFor(() -> rowWith(doings, R.id.text_message, "一緒に頑張りましょう") >= 0);
        View row = Screen.row(doings, rowWith(doings, R.id.text_message, "一緒に頑張りましょう"));
        row.findViewById(R.id.tv_agree).performClick();
        // The row's agree count already holds one agree, so a single agree from this user makes it
        // "2".
        waitFor(() -> "2".equals(textOf(row, R.id.tv_agree)));
        row.findViewById(R.id.tv_comment).performClick();
        ReplyActivity reply = follow(home, ReplyActivity.class);

        click(reply, R.id.reply_input);
        Dialog input = ShadowDialog.getLatestDialog();
        Button send = input.findViewById(R.id.button_send);
        // With the input still empty, the button shows the send label.
        assertEquals("发送", send.getText().toString());
        // Reads the tint for the button's current drawable state, falling back to 0 when the state
        // has no color, so the empty and filled states can be compared.
        int disabled = send.getBackgroundTintList().getColorForState(send.getDrawableState(), 0);
        ((EditText) input.findViewById(R.id.edit_comment)).setText("我今天很开心");
        // Typing text switches the label to translate, and the tint changes with it.
        assertEquals("翻译", send.getText().toString());
        int enabled = send.getBackgroundTintList().getColorForState(send.getDrawableState(), 0);
        assertNotEquals(disabled, enabled);
        // calculateContrast returns the contrast ratio of text over background and throws if the
        // background is not opaque; here it must be at least 3:1.
        assertTrue(ColorUtils.calculateContrast(send.getCurrentTextColor(), enabled) >= 3);
        // The first click replaces the input with the server's translation; the second click, once
        // the translation is shown, sends it.
        input.findViewById(R.id.button_send).performClick();
        waitFor(() -> "I today very happy".equals(((EditText) input.findViewById(R.id.edit_comment)).getText().toString()));
        input.findViewById(R.id.button_send).performClick();
        RecyclerView replies = reply.findViewById(R.id.personalhome_doingslist);
        waitFor(() -> replies.getAdapter().getItemCount() == 1);
        assertEquals("I today very happy", textOf(Screen.row(replies, 0), R.id.text_message));
        // A reply posted just now has a time label that starts with the word for today, followed
        // by a space.
        assertTrue(textOf(Screen.row(replies, 0), R.id.text_time).startsWith("今天 "));

        ((ViewPager) reply.findViewById(R.id.reply_pager)).setCurrentItem(1);
        // Page 1 of the reply pager lists the agrees; page helps to reach it only after the pager
        // has moved.
        RecyclerView agrees = page(reply.findViewById(R.id.reply_pager), 1).findViewById(R.id.personalhome_doingslist);
        waitFor(() -> agrees.getAdapter().getItemCount() == 1);
        // The single agree is the one just given by the signed-in user.
        assertEquals("lihua", textOf(Screen.row(agrees, 0), R.id.text_username));
    }

    /**
     * Covers publishing a text doing and then a photo doing in a chosen album, with each new doing
     * expected at the top of the reloaded feed.
     */
    @Test
    public void publishedTextAndPhotoOfAChosenAlbumReloadTheFeed() throws Exception {
        PersonalHomeActivity home = lihuasHome(0);
        RecyclerView doings = list(home, 0, R.id.recycler);
        // Entry 0 of the "+" menu opens the text publish screen.
        PublishDoingActivity text = publish(home, 0);
        ((EditText) text.findViewById(R.id.et_input)).setText("Hello everyone");
        click(text, R.id.tv_publish);
        // The publish screen finishes once the server accepts the post; only after that is the
        // feed expected to show it.
        waitFor(text::isFinishing);
        waitFor(() -> rowWith(doings, R.id.text_message, "Hello everyone") == 0);

        PublishDoingActivity photo = publish(home, 1);
        // Waits for the album label to load its default value before a different album is chosen.
        waitFor(() -> "风景".equals(((TextView) photo.findViewById(R.id.tv_type)).getText().toString()));
        click(photo, R.id.ll_select);
        // The album chooser is started for result; the test builds the chooser itself from that
        // intent and hands its result back by hand.
        Intent choose = shadowOf(photo).getNextStartedActivityForResult().intent;
        PVChooseListActivity albums = Robolectric.buildActivity(PVChooseListActivity.class, choose).setup().get();
        // The chooser's list is the first child of its content view.
        ListView albumList = (ListView) ((ViewGroup) albums.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> albumList.getAdapter() != null && albumList.getAdapter().getCount() == 2);
        // Position 1 picks the second of the two albums.
        albumList.performItemClick(null, 1, 1);
        // Passes the chooser's result code and intent back as the answer to the original request.
        shadowOf(photo).receiveResult(choose, shadowOf(albums).getResultCode(), shadowOf(albums).getResultIntent());
        assertEquals("学习笔记", ((TextView) photo.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("翻译", ((TextView) photo.findViewById(R.id.iv_translate)).getText().toString());
        Screen.assertShown(photo.findViewById(R.id.image_pic));

        // Granted before the click, so tapping the picture leads on to a pick intent rather than
        // stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        click(photo, R.id.image_pic);
        // Entry 1 of the picture dialog is the one that starts ACTION_PICK.
        clickListItem(1);
        Intent pick = shadowOf(photo).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the pick with a 2048-byte file written by picture.
        shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("notes.jpg"))));
        ((EditText) photo.findViewById(R.id.et_input)).setText("My notes");
        click(photo, R.id.tv_publish);
        waitFor(photo::isFinishing);
        waitFor(() -> rowWith(doings, R.id.text_message, "My notes") == 0);

    }

    /** Opens the publish screen through the owner's "+" menu: 0 text, 1 photo, 2 video. */
    private static PublishDoingActivity publish(PersonalHomeActivity home, int item) {
        // The float button opens a PopupWindow, and the shadow application returns the most recent
        // one.
        click(home, R.id.iv_float);
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.getChildAt(item).performClick();
        return follow(home, PublishDoingActivity.class);
    }

    /**
     * getChildAt only returns rows that are already laid out, so which must be a visible entry.
     */
    private static void clickListItem(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(dialog.getListView().getChildAt(which), which, which);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Covers the share sheet from another user's doing: a direct share raises the row's share
     * count, and a repost appears at the top of the signed-in user's own feed.
     */
    @Test
    public void shareSheetSharesAndRepostsAnotherUsersDoing() throws Exception {
        PersonalHomeActivity mine = lihuasHome(0);
        // lihua opens tanaka's home from the list of those she follows.
        click(mine, R.id.fans_attention);
        SimpleListActivity following = follow(mine, SimpleListActivity.class);
        RecyclerView people = following.findViewById(R.id.recycler);
        // The signed-in user follows exactly one person, whose home this opens.
        waitFor(() -> people.getAdapter().getItemCount() == 1);
        Screen.row(people, 0).performClick();
        PersonalHomeActivity tanakas = follow(following, PersonalHomeActivity.class);
        RecyclerView doings = list(tanakas, 0, R.id.recycler);
        waitFor(() -> rowWith(doings, R.id.text_message, "N2の模試を受けました") >= 0);
        View row = Screen.row(doings, rowWith(doings, R.id.text_message, "N2の模試を受けました"));
        // The count shown before sharing; the wait below only checks that it changes, not by how
        // much.
        String shares = textOf(row, R.id.tv_share);
        row.findViewById(R.id.tv_share).performClick();
        clickItem(ShadowDialog.getLatestDialog(), "微信好友");
        waitFor(() -> !shares.equals(textOf(row, R.id.tv_share)));

        row.findViewById(R.id.tv_share).performClick();
        clickItem(ShadowDialog.getLatestDialog(), "爱语圈");
        PublishRepeatActivity repost = follow(tanakas, PublishRepeatActivity.class);
        Screen.assertShown(repost.findViewById(R.id.iv_back));
        // The submit label is looked up through the window's decor view instead of the activity's
        // content.
        assertEquals("发布", textOf(repost.getWindow().getDecorView(), R.id.iv_submit));
        ((EditText) repost.findViewById(R.id.et_input)).setText("Good luck");
        click(repost, R.id.iv_submit);
        waitFor(repost::isFinishing);
        assertTrue(ShadowToast.showedToast("分享成功！"));
        // A freshly built home for user id 1002 on tab 0 loads the feed again; the repost's text
        // comes back prefixed with "@tanaka ".
        PersonalHomeActivity again = Robolectric.buildActivity(PersonalHomeActivity.class,
                PersonalHomeActivity.buildIntent(mine, 1002, "lihua", 0)).setup().get();
        // The list is looked up again on each poll, since it stays null until the new home's first
        // tab has its view.
        waitFor(() -> list(again, 0, R.id.recycler) != null);
        waitFor(() -> rowWith(list(again, 0, R.id.recycler), R.id.text_message, "@tanaka Good luck") == 0);
    }

    /**
     * Covers the dubbing tab (index 4): two works are shown, one plays, a second is agreed, shared
     * for points and then deleted after confirmation.
     */
    @Test
    public void dubbingTabPlaysAgreesSharesAndDeletesOwnWork() throws Exception {
        PersonalHomeActivity home = lihuasHome(4);
        RecyclerView works = list(home, 4, R.id.recycler);
        waitFor(() -> works.getAdapter().getItemCount() == 2);
        // The agrees, title and play button of a work.
        PersonalHomeTest.assertCounts(Screen.row(works, 0), R.id.tv_up_vote);
        Screen.assertShown(Screen.row(works, 0).findViewById(R.id.tv_text));
        Screen.assertShown(Screen.row(works, 0).findViewById(R.id.ib_play_speech));
        // Every media source reports a duration of 500 ms and no preparation delay, so playback
        // can begin at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ImageButton play = Screen.row(works, 0).findViewById(R.id.ib_play_speech);
        play.performClick();
        // The play button's drawable is an AnimationDrawable that runs while the work plays.
        waitFor(() -> ((AnimationDrawable) play.getDrawable()).isRunning());
        Screen.row(works, 1).findViewById(R.id.tv_up_vote).performClick();
        waitFor(() -> "1".equals(textOf(Screen.row(works, 1), R.id.tv_up_vote)));

        Screen.row(works, 1).findViewById(R.id.ib_share).performClick();
        // The share sheet's recycler may not be present when the dialog first appears, so this
        // waits until it is both showing and holds the list.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.recycler) != null);
        clickItem(ShadowDialog.getLatestDialog(), "QQ");
        waitFor(() -> ShadowToast.showedToast("分享成功，增加了5积分，共有305积分"));

        // A long click opens a confirmation dialog, and its positive button deletes the work,
        // taking the count from 2 down to 1.
        Screen.row(works, 1).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> works.getAdapter().getItemCount() == 1);
    }

    /**
     * Covers the video tab (index 1): its single video opens in the player pager, which asks the
     * server for the file, and the user's avatar leads to a video home.
     */
    @Test
    public void videoTabPlaysThroughThePagerAndOpensTheVideoHome() throws Exception {
        PersonalHomeActivity home = lihuasHome(1);
        waitFor(() -> list(home, 1, R.id.rv_video_list) != null);
        RecyclerView videos = list(home, 1, R.id.rv_video_list);
        waitFor(() -> videos.getAdapter().getItemCount() == 1);
        assertEquals("シャドーイング", textOf(Screen.row(videos, 0), R.id.tv_message));
        PersonalHomeTest.assertCounts(Screen.row(videos, 0), R.id.tv_agree, R.id.tv_comment, R.id.tv_share, R.id.tv_browse);
        Screen.row(videos, 0).performClick();
        VideoViewPagerActivity pager = follow(home, VideoViewPagerActivity.class);
        // Shows that the player asked the server for the video file before its length is checked.
        waitFor(() -> server.requests.contains("static1." + DOMAIN + "/data/attachment/album/1002/602.mp4"));
        // once prepared (a sound-only video has no video format) the bar spans the video's length
        SeekBar bar = pager.findViewById(R.id.seekbar_headlines_player);
        waitFor(() -> bar.getMax() == 500);

        // The row's avatar opens the video home, which lists one video of its own.
        Screen.row(videos, 0).findViewById(R.id.iv_image_user).performClick();
        VideoHomeActivity videoHome = follow(home, VideoHomeActivity.class);
        RecyclerView own = videoHome.findViewById(R.id.rv_video_list);
        waitFor(() -> own.getAdapter().getItemCount() == 1);
    }

    /**
     * Covers the photo tab (index 2): the last photo opens in a gallery pager where it is agreed
     * and then commented on.
     */
    @Test
    public void photoTabOpensThePagerWhereAPhotoIsAgreedAndCommented() throws Exception {
        PersonalHomeActivity home = lihuasHome(2);
        RecyclerView photos = list(home, 2, R.id.recycler);
        waitFor(() -> photos.getAdapter().getItemCount() > 0);
        Screen.row(photos, photos.getAdapter().getItemCount() - 1).performClick();
        GalleryHandlerActivity gallery = follow(home, GalleryHandlerActivity.class);
        // ViewPager2 holds its pages in an inner RecyclerView, its first child, so pages are
        // reached as rows.
        RecyclerView pages = (RecyclerView) ((ViewGroup) gallery.findViewById(R.id.viewpager)).getChildAt(0);
        View page = Screen.row(pages, pages.getAdapter().getItemCount() - 1);
        assertEquals("富士山", textOf(page, R.id.tv_content));
        page.findViewById(R.id.tv_agree).performClick();
        // The photo has no agrees before this click, so the count becomes "1".
        waitFor(() -> "1".equals(textOf(page, R.id.tv_agree)));
        page.findViewById(R.id.tv_comment).performClick();
        follow(gallery, ReplyActivity.class);
    }
    /**
     * Covers the profile editor, the avatar upload and the home background, checking that each
     * change is kept.
     */
    @Test
    public void profileDetailsAvatarAndBackgroundAreKept() throws Exception {
        PersonalHomeActivity home = lihuasHome(0);
        click(home, R.id.personal_image);
        InfoFullFillActivity info = follow(home, InfoFullFillActivity.class);
        // The gender button is checked once the saved profile has loaded; editing before then
        // would risk the load overwriting the new values.
        waitFor(() -> ((RadioGroup) info.findViewById(R.id.info_gender)).getCheckedRadioButtonId() == R.id.info_male);
        ((EditText) info.findViewById(R.id.info_birthday)).setText("1998-7-20");
        ((EditText) info.findViewById(R.id.info_city)).setText("上海");
        click(info, R.id.info_save);
        waitFor(info::isFinishing);
        // A second editor built from the same intent loads the profile again, showing that the
        // birthday and city were saved.
        InfoFullFillActivity again = Robolectric.buildActivity(InfoFullFillActivity.class, info.getIntent()).setup().get();
        waitFor(() -> "上海".equals(((EditText) again.findViewById(R.id.info_city)).getText().toString()));
        assertEquals("1998-7-20", ((EditText) again.findViewById(R.id.info_birthday)).getText().toString());

        // The avatar: a picture from the gallery, cropped into the media store, then uploaded.
        click(again, R.id.info_avatar);
        UploadImageActivity upload = follow(again, UploadImageActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // Picking a local picture starts ACTION_PICK; its answer then leads on to a crop request.
        click(upload, R.id.button_local);
        Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("face.jpg"))));
        Intent crop = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop app writes its output where it was told.
        new FileOutputStream(RuntimeEnvironment.getApplication().getContentResolver().openFileDescriptor(
                crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT), "w").getFileDescriptor()).write(new byte[1500]);
        shadowOf(upload).receiveResult(crop, Activity.RESULT_OK, null);
        click(upload, R.id.button_submit);
        waitFor(upload::isFinishing);

        // The background: a picture of her own, then a preset; each is kept and shown.
        PersonalHomeActivity mine = lihuasHome(0);
        click(mine, R.id.iv_float);
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(3).performClick();
        BGSettingActivity own = follow(mine, BGSettingActivity.class);
        assertEquals("更换背景", own.getSupportActionBar().getTitle());
        Screen.assertShown(own.findViewById(R.id.action_bar));
        click(own, R.id.tv_title);
        Intent ownPick = shadowOf(own).getNextStartedActivityForResult().intent;
        shadowOf(own).receiveResult(ownPick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("sky.jpg"))));
        // Choosing her own picture stores the background as a file.
        assertTrue(PersonalSPHelper.getInstance().getMainBgInfo().isFile());
        // A new settings screen with the same intent offers the presets, and row 1 picks the
        // second one.
        BGSettingActivity preset = Robolectric.buildActivity(BGSettingActivity.class, own.getIntent()).setup().get();
        Screen.row(preset.findViewById(R.id.recycler), 1).performClick();
        // A preset is stored as the string form of its drawable resource id.
        assertEquals(String.valueOf(R.drawable.personal_bg_preset_2), PersonalSPHelper.getInstance().getMainBgInfo().data);
        assertTrue(mine.findViewById(R.id.image_bg).getBackground() != null);
    }

    /**
     * Writes 2048 zero bytes to a file in the cache directory, overwriting any file of that name,
     * for use as a picked picture.
     */
    private static File picture(String name) throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(picture.toPath(), new byte[2048]);
        return picture;
    }
}
