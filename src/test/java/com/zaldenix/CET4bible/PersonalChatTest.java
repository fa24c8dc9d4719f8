/*
 * Drives the personal-home library screens reached from the me tab under Robolectric: user and
 * group search, one-to-one and group chat, sharing into a conversation, group management and the
 * study summary. Net.server() runs once before the tests. Each test signs a test account in
 * through the real login screen and is signed out after it, so the next sign-in starts logged out.
 * Screens are opened in order with PassThroughTest's follow, and results that arrive
 * asynchronously are awaited with Net.waitFor. List rows are reached through Screen.row, and small
 * helpers at the end read row and card text.
 */
package com.zaldenix.CET4bible;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.ViewGroup;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.zaldenix.CET4bible.activity.MainActivity;
import com.zaldenix.CET4bible.activity.StudySummaryActivity;
import com.zaldenix.core.activity.LoginActivity;
import com.zaldenix.module.user.IyuUserManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Locale;

import personal.iyuba.personalhomelibrary.ui.gallery.GalleryActivity;
import personal.iyuba.personalhomelibrary.ui.groupChat.EditGroupInfo.EditGroupActivity;
import personal.iyuba.personalhomelibrary.ui.groupChat.EditGroupInfo.MemberManageActivity;
import personal.iyuba.personalhomelibrary.ui.groupChat.EditGroupInfo.editText.EditGroupTextActivity;
import personal.iyuba.personalhomelibrary.ui.groupChat.GroupChatManageActivity;
import personal.iyuba.personalhomelibrary.ui.home.PersonalHomeActivity;
import personal.iyuba.personalhomelibrary.ui.location.LocationCoderActivity;
import personal.iyuba.personalhomelibrary.ui.location.LocationGDActivity;
import personal.iyuba.personalhomelibrary.ui.message.ChattingActivity;
import personal.iyuba.personalhomelibrary.ui.message.MessageActivity;
import personal.iyuba.personalhomelibrary.ui.search.SearchGroupActivity;
import personal.iyuba.personalhomelibrary.ui.search.SearchUserActivity;
import personal.iyuba.personalhomelibrary.ui.studySummary.SumDetailActivity;

import static com.zaldenix.CET4bible.Net.waitFor;
import static com.zaldenix.CET4bible.PassThroughTest.click;
import static com.zaldenix.CET4bible.PassThroughTest.follow;
import static com.zaldenix.CET4bible.PassThroughTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The personal home's messages, chat, groups, search and study summary, reached from the me tab.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalChatTest {

    /**
     * Runs once for the class, before any test signs in.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        Net.server();
    }

    /**
     * Runs after every test. It is also called by hand between the two accounts of one test, so
     * each signIn starts signed out.
     */
    @After
    public void logout() {
        IyuUserManager.getInstance().logout(false);
    }

    /** Starts the app and signs a registered user in from the me tab. */
    private static MainActivity signIn(String name, String password) throws Exception {
        // Each sign-in builds a new main screen; earlier activities are not reused.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.me);
        click(main, R.id.me_login);
        LoginActivity login = follow(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_username)).setText(name);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        click(login, R.id.login_submit);
        // The submit completes asynchronously, so this waits until the user manager reports a
        // signed-in user.
        waitFor(() -> IyuUserManager.getInstance().checkUserLogin());
        // The main screen is returned, not the login screen, so callers carry on from the me tab.
        return main;
    }

    /** Searches from a me tab entry and taps the one result found. */
    private static <T extends Activity> T search(MainActivity main, int entry, Class<T> type, String keyword) throws Exception {
        // The me tab entry opens the search screen of the given class.
        click(main, entry);
        T search = follow(main, type);
        ((EditText) search.findViewById(R.id.edit_search)).setText(keyword);
        click(search, R.id.button_submit);
        RecyclerView list = search.findViewById(R.id.recycler_search_user);
        // Waits for exactly one hit, so the keyword must match a single user or group.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Tapping the name in row 0 starts that result's screen from the search activity.
        Screen.row(list, 0).findViewById(R.id.text_username).performClick();
        // Returns the search activity because the next screen was started from it, and the caller
        // follows from there.
        return search;
    }

    /** Finds lihua through the me tab's user search and opens her home. */
    private static PersonalHomeActivity lihuasHome(MainActivity main) throws Exception {
        // Follows the profile the user search started for the keyword "li".
        return follow(search(main, R.id.me_find_users, SearchUserActivity.class, "li"), PersonalHomeActivity.class);
    }

    @Test
    public void userSearchOpensTheFoundUsersHome() throws Exception {
        PersonalHomeActivity home = lihuasHome(signIn("tanaka", "sakura2024"));
        // The profile fills in its name after loading, so the test waits for it rather than
        // asserting at once.
        waitFor(() -> "李华".equals(text(home, R.id.name_text)));
    }

    @Test
    public void chatFromAProfileIsReadBackByTheOtherUser() throws Exception {
        PersonalHomeActivity home = lihuasHome(signIn("tanaka", "sakura2024"));
        waitFor(() -> "李华".equals(text(home, R.id.name_text)));
        // tanaka is no VIP, but lihua is one of his fans.
        click(home, R.id.personal_fix);
        // Uses open rather than follow, since the chat may be preceded by permission requests in
        // the started queue.
        ChattingActivity chat = open(home, ChattingActivity.class);
        ((EditText) chat.findViewById(R.id.et_message)).setText("明日の模試、一緒に行こう");
        click(chat, R.id.tv_send);
        RecyclerView list = chat.findViewById(R.id.recycler);
        // Waits until the sent message is the last row of the chat.
        waitFor(() -> list.getAdapter().getItemCount() > 0
                && "明日の模試、一緒に行こう".equals(rowText(last(list), R.id.chatting_content_itv)));
        // Signs out so the other account can sign in and read the message from its own side.
        logout();

        MainActivity main = signIn("lihua", "fuji-3776");
        click(main, R.id.me_messages);
        MessageActivity messages = follow(main, MessageActivity.class);
        RecyclerView conversations = messages.findViewById(R.id.recycler);
        // A conversation row is itself a TextView; reading with id 0 gives the counterpart's
        // display name.
        waitFor(() -> conversations.getAdapter().getItemCount() > 0 && "田中".equals(rowText(Screen.row(conversations, 0), 0)));
        Screen.row(conversations, 0).performClick();
        ChattingActivity read = follow(messages, ChattingActivity.class);
        RecyclerView readList = read.findViewById(R.id.recycler);
        waitFor(() -> readList.getAdapter().getItemCount() > 0);
        // The other account sees the same text as the last message.
        assertEquals("明日の模試、一緒に行こう", rowText(last(readList), R.id.chatting_content_itv));
    }

    /** Opens tanaka's group conversation from the me tab's messages. */
    private static ChattingActivity groupChat() throws Exception {
        MainActivity main = signIn("tanaka", "sakura2024");
        click(main, R.id.me_messages);
        MessageActivity messages = follow(main, MessageActivity.class);
        RecyclerView conversations = messages.findViewById(R.id.recycler);
        waitFor(() -> conversations.getAdapter().getItemCount() > 0);
        // The last conversation is the group one, and the manage button shown next confirms a
        // group chat opened.
        last(conversations).performClick();
        ChattingActivity chat = follow(messages, ChattingActivity.class);
        assertTrue(chat.findViewById(R.id.chat_group_manage).isShown());
        // Grants image and fine-location permissions up front, so picking a picture or a place
        // does not stop at a permission prompt.
        shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.ACCESS_FINE_LOCATION);
        return chat;
    }

    @Test
    public void chatSendsAnArticleAndAPlaceAndWithdrawsOwnText() throws Exception {
        ChattingActivity chat = groupChat();
        RecyclerView list = chat.findViewById(R.id.recycler);
        // Opens the article picker inside the chat. The first article picked is sent and appears
        // as the last row.
        click(chat, R.id.chat_art);
        RecyclerView articles = chat.findViewById(R.id.recycler_art_list);
        waitFor(() -> articles.getAdapter().getItemCount() > 0);
        Screen.row(articles, 0).performClick();
        waitFor(() -> "日语能力考试报名开始，备考要点一览".equals(lastText(list, R.id.tv_art_title)));

        // The place screen takes this device's fix and the address its geocoder gives, and sends them.
        click(chat, R.id.chat_location);
        // The place screen is opened from the chat; its result is handed back by hand below.
        LocationGDActivity place = follow(chat, LocationGDActivity.class);
        Address station = new Address(Locale.JAPAN);
        station.setAddressLine(0, "東京駅");
        // The place screen's geocoder is private, so reflection reaches it. Its shadow is told to
        // answer any lookup with this one address.
        Field geocoder = LocationGDActivity.class.getDeclaredField("mGeocoder");
        geocoder.setAccessible(true);
        shadowOf((Geocoder) geocoder.get(place)).setFromLocation(Collections.singletonList(station));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(35.68);
        here.setLongitude(139.76);
        // Feeds a GPS fix to the shadow location manager, which starts the place screen's
        // geocoding.
        shadowOf((LocationManager) place.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        waitFor(() -> "東京駅".equals(text(place, R.id.tv_title)));
        Screen.assertShown(place.findViewById(R.id.tv_send));
        click(place, R.id.tv_send);
        // Robolectric does not deliver results between activities by itself, so the place screen's
        // result code and data are passed back to the chat here.
        shadowOf(chat).receiveResult(place.getIntent(), shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
        waitFor(() -> "東京駅".equals(lastText(list, R.id.tv_location)));
        // Tapping the sent place opens a map screen that titles itself with the same address.
        last(list).findViewById(R.id.v_local).performClick();
        assertEquals("東京駅", text(follow(chat, LocationCoderActivity.class), R.id.tv_title));

        ((EditText) chat.findViewById(R.id.et_message)).setText("間違えた");
        click(chat, R.id.tv_send);
        waitFor(() -> "間違えた".equals(lastText(list, R.id.chatting_content_itv)));
        // Long-pressing one's own text offers a menu. Item 0 withdraws the message, which is
        // replaced by a withdrawal notice row.
        last(list).findViewById(R.id.chatting_content_itv).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        waitFor(() -> "田中撤回了一条消息".equals(lastText(list, R.id.tv_withdraw)));
    }

    @Test
    public void chatPictureOpensInTheGalleryAndIsSaved() throws Exception {
        ChattingActivity chat = groupChat();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Encodes a 40 by 30 bitmap as PNG bytes to serve as the picked picture.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Registers those bytes under the content Uri, so the chat can read the picture when it
        // opens the Uri.
        shadowOf(chat.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        click(chat, R.id.chat_image);
        // Answers the image picker's request with RESULT_OK and the registered Uri, as if the user
        // had picked it.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
        RecyclerView list = chat.findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter().getItemCount() > 0 && last(list).findViewById(R.id.iv_image).isShown());
        last(list).findViewById(R.id.rl_image_video).performClick();
        GalleryActivity gallery = follow(chat, GalleryActivity.class);
        ViewPager2 pages = gallery.findViewById(R.id.photo_viewpager);
        // ViewPager2 holds its pages in an internal RecyclerView, its first child, which is
        // reached here to find the current page's view.
        RecyclerView pager = (RecyclerView) pages.getChildAt(0);
        int page = pages.getCurrentItem();
        // Waits until the current page's holder is bound, since the page is laid out
        // asynchronously.
        waitFor(() -> pager.findViewHolderForAdapterPosition(page) != null);
        // Saving needs write permission, granted before the long press that offers the save.
        shadowOf(gallery.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pager.findViewHolderForAdapterPosition(page).itemView.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.showedToast("图片已保存"));
    }

    @Test
    public void messagesShareADoingIntoAConversationAndAPushReturnsToTheMainScreen() throws Exception {
        signIn("tanaka", "sakura2024");
        // As the share sheet's chat item opens the message list.
        MessageActivity share = Robolectric.buildActivity(MessageActivity.class, MessageActivity.getIntent(
                RuntimeEnvironment.getApplication(), "一緒に頑張りましょう", "", "", "video", "601", "1002")).setup().get();
        RecyclerView conversations = share.findViewById(R.id.recycler);
        waitFor(() -> conversations.getAdapter().getItemCount() > 0);
        last(conversations).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        // The share screen finishes itself once the share is sent.
        waitFor(share::isFinishing);
        assertTrue(ShadowToast.showedToast("分享成功！"));

        // With push_init set to "1", the back button starts the main screen instead of only
        // closing.
        MessageActivity pushed = Robolectric.buildActivity(MessageActivity.class,
                new Intent().putExtra("push_init", "1")).setup().get();
        click(pushed, R.id.iv_back);
        assertEquals(MainActivity.class.getName(), shadowOf(pushed).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void groupFoundBySearchIsJoinedNamedInAndQuit() throws Exception {
        // Finds a group by the keyword "N1" and opens its management screen from the search.
        SearchGroupActivity search = search(signIn("tanaka", "sakura2024"), R.id.me_find_groups, SearchGroupActivity.class, "N1");
        GroupChatManageActivity group = follow(search, GroupChatManageActivity.class);
        waitFor(() -> "N1冲刺群".equals(text(group, R.id.tv_title)));
        click(group, R.id.tv_group_join);
        // Joining adds this account, so the member count shown goes to 2.
        waitFor(() -> "群成员 2人".equals(text(group, R.id.tv_group_members)));
        click(group, R.id.tv_group_nickname);
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.et_input)).setText("たなか");
        // The nickname dialog's agree button saves the typed name, which then shows on the group
        // screen.
        name.findViewById(R.id.tv_agree).performClick();
        waitFor(() -> "我在本群的昵称：たなか".equals(text(group, R.id.tv_group_nickname)));
        click(group, R.id.tv_group_quit);
        // Quitting the group closes its screen.
        waitFor(group::isFinishing);
    }

    @Test
    public void groupOwnerNamesAMemberRenamesTheGroupAndRemovesHer() throws Exception {
        ChattingActivity chat = groupChat();
        // A typed "@" opens the members; the one picked is named after it.
        EditText input = chat.findViewById(R.id.et_message);
        // Appending "@" to the input starts the member picker.
        input.append("@");
        MemberManageActivity at = follow(chat, MemberManageActivity.class);
        RecyclerView picks = at.findViewById(R.id.recycler);
        waitFor(() -> picks.getAdapter().getItemCount() == 2);
        // Row 1 is the other member. Picking her writes "@" plus her name and a space into the
        // input.
        Screen.row(picks, 1).performClick();
        assertEquals("@李华 ", input.getText().toString());
        input.append("一緒に頑張ろう");
        click(chat, R.id.tv_send);
        RecyclerView list = chat.findViewById(R.id.recycler);
        waitFor(() -> "@李华 一緒に頑張ろう".equals(lastText(list, R.id.chatting_content_itv)));

        // The chat's manage button opens the group screen, which stays alive under the edit
        // screens.
        click(chat, R.id.chat_group_manage);
        GroupChatManageActivity group = follow(chat, GroupChatManageActivity.class);
        waitFor(() -> "群成员 2人".equals(text(group, R.id.tv_group_members)));
        click(group, R.id.tv_group_edit);
        EditGroupActivity edit = follow(group, EditGroupActivity.class);
        click(edit, R.id.rl_group_name);
        EditGroupTextActivity rename = follow(edit, EditGroupTextActivity.class);
        ((EditText) rename.findViewById(R.id.et_text)).setText("N2合格クラブ");
        click(rename, R.id.tv_send);
        // The new name is read back from the group screen opened earlier, not from the rename
        // screen.
        waitFor(() -> "N2合格クラブ".equals(text(group, R.id.tv_title)));

        click(edit, R.id.rl_member_manage);
        MemberManageActivity members = follow(edit, MemberManageActivity.class);
        RecyclerView rows = members.findViewById(R.id.recycler);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // As group owner, the member screen offers the delete button.
        Screen.assertShown(members.findViewById(R.id.iv_delete));
        assertEquals("删除", text(members, R.id.iv_delete));
        // Delete mode makes a row tap select that member. Accomplish removes the selection, so the
        // count drops to 1.
        click(members, R.id.iv_delete);
        Screen.row(rows, 1).performClick();
        click(members, R.id.tv_accomplish);
        waitFor(() -> "群成员 1人".equals(text(group, R.id.tv_group_members)));
    }

    /** Opens tanaka's study summary from the me tab (under its title bar): its column of cards. */
    private static ViewGroup summaryCards() throws Exception {
        // Signs in and opens the summary. Every summary test starts from here.
        MainActivity main = signIn("tanaka", "sakura2024");
        click(main, R.id.me_study_summary);
        StudySummaryActivity summary = follow(main, StudySummaryActivity.class);
        // The title bar must be shown and titled, since the test below uses its back arrow.
        assertEquals("学习报告", summary.getSupportActionBar().getTitle());
        Screen.assertShown(summary.findViewById(R.id.action_bar));
        // The content view's first child is the layout, and its first child is the column of
        // cards.
        ViewGroup cards = (ViewGroup) ((ViewGroup) summary.findViewById(android.R.id.content)).getChildAt(0);
        return (ViewGroup) cards.getChildAt(0);
    }

    /** Opens the details of a card and waits for its rows. */
    private static RecyclerView details(ViewGroup column, int card, int rows) throws Exception {
        // Each card opens its own details screen from the summary activity, which is the column's
        // context.
        column.getChildAt(card).performClick();
        SumDetailActivity detail = follow((Activity) column.getContext(), SumDetailActivity.class);
        RecyclerView list = detail.findViewById(R.id.recyclerview_list);
        // Waits for the exact row count, since the records load asynchronously.
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    @Test
    public void studySummaryCardsAndListeningDetails() throws Exception {
        // Cards are read by index in the column; indexes 0 to 5 are the six cards.
        ViewGroup column = summaryCards();
        // Words learnt; listening hours and words; sentences evaluated and their average; the share of right answers.
        waitFor(() -> "20".equals(card(column, 0, R.id.tv_num)) && "7.7".equals(card(column, 1, R.id.tv_num))
                && "720".equals(card(column, 1, R.id.tv_num_3)) && "3".equals(card(column, 2, R.id.tv_num))
                && "80".equals(card(column, 2, R.id.tv_num_2)) && "66%".equals(card(column, 5, R.id.tv_num_2)));
        // Course, title, minutes and the time of each lesson listened to.
        View lesson = Screen.row(details(column, 1, 20), 0);
        // The first listening record must be visible, not only bound.
        Screen.assertShown(lesson);
        assertEquals("第1级 第1课 12 2026-11-01 08:12:00", rowText(lesson, R.id.tv_lesson) + " " + rowText(lesson, R.id.tv_title)
                + " " + rowText(lesson, R.id.tv_line3) + " " + rowText(lesson, R.id.tv_line4));

        // The title bar's back arrow closes the summary.
        StudySummaryActivity summary = (StudySummaryActivity) column.getContext();
        // The home menu item is the title bar's back arrow.
        shadowOf(summary).clickMenuItem(android.R.id.home);
        assertTrue(summary.isFinishing());

        // Turned, the summary keeps its six cards, each with its one card fragment.
        StudySummaryActivity turned = Robolectric.buildActivity(StudySummaryActivity.class, summary.getIntent())
                .setup().recreate().get();
        assertEquals(6, turned.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void studySummaryDetailsListTheUsersRecords() throws Exception {
        // Each call passes the card index and the row count expected for it.
        ViewGroup column = summaryCards();
        // Each card's details: its count of rows, and the first row's course and title columns.
        assertEquals("第1级 あさ", columns(details(column, 0, 20)));
        assertEquals("第1课 おはようございます", columns(details(column, 2, 3)));
        assertEquals("春の京都 600", columns(details(column, 3, 2)));
        assertEquals("文法入门 助词は和が", columns(details(column, 4, 2)));
        assertEquals("第1级 1", columns(details(column, 5, 18)));
    }

    /**
     * Joins the first row's course and title columns with a space.
     */
    private static String columns(RecyclerView list) {
        View first = Screen.row(list, 0);
        return rowText(first, R.id.tv_lesson) + " " + rowText(first, R.id.tv_title);
    }

    /**
     * Reads a text view inside the card at that index of the column.
     */
    private static String card(ViewGroup column, int index, int id) {
        return ((TextView) column.getChildAt(index).findViewById(id)).getText().toString();
    }

    /** The text of a view of the last row, or "" while the list is empty. */
    private static String lastText(RecyclerView list, int id) {
        // Guards the empty list, since last would then ask for row -1.
        return list.getAdapter().getItemCount() == 0 ? "" : rowText(last(list), id);
    }

    /** The next screen that an activity started, past its permission requests. */
    private static <T extends Activity> T open(Activity from, Class<T> type) throws Exception {
        // A queued intent without a component, such as a permission request, is taken off the
        // queue and the wait goes on. It ends when the next queued intent names a screen.
        waitFor(() -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            return next != null && (next.getComponent() != null || shadowOf(from).getNextStartedActivity() == null);
        });
        return follow(from, type);
    }

    private static View last(RecyclerView list) {
        // The last row is at item count minus one; an empty list gives -1.
        return Screen.row(list, list.getAdapter().getItemCount() - 1);
    }

    /** The text of a row's view of that id, or of the row itself for id 0. */
    private static String rowText(View row, int id) {
        // With id 0, the row view itself must be a TextView.
        return ((TextView) (id == 0 ? row : row.findViewById(id))).getText().toString();
    }
}
