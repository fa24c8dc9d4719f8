/*
 * Checks the tanaka account's own home under Robolectric: the profile header and bio edit, the
 * fans list with follow and unfollow, agreeing with and deleting doings, a doing's replies, and
 * the comments tab. myHome signs in from MainActivity's me tab and waits for the home's pager
 * adapter. Tabs are then reached by fragment index from the activity's fragment manager, with the
 * pager moved first when the tab is not the first one. PersonalHomeJobsTest shares rowWith with
 * this class and uses its assertCounts. The server starts once for the class, and a logout after
 * each test means every test signs in afresh.
 */
package com.zaldenix.CET4bible;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zaldenix.CET4bible.activity.MainActivity;
import com.zaldenix.core.activity.LoginActivity;
import com.zaldenix.module.user.IyuUserManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import personal.iyuba.personalhomelibrary.ui.home.PersonalHomeActivity;
import personal.iyuba.personalhomelibrary.ui.home.SimpleListActivity;
import personal.iyuba.personalhomelibrary.ui.my.comment.reply.ReplyActivity;

import static com.zaldenix.CET4bible.Net.waitFor;
import static com.zaldenix.CET4bible.PassThroughTest.click;
import static com.zaldenix.CET4bible.PassThroughTest.follow;
import static com.zaldenix.CET4bible.PassThroughTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The personal home's jobs, reached from the me tab of a signed-in registered user.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalHomeTest {

    /**
     * Starts the server once before any test in the class.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        Net.server();
    }

    /**
     * Clears the sign-in after each test so the next myHome starts signed out.
     */
    @After
    public void logout() {
        IyuUserManager.getInstance().logout(false);
    }

    /** Signs tanaka in from the me tab and opens "my home" there. */
    private static PersonalHomeActivity myHome() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.me);
        click(main, R.id.me_login);
        LoginActivity login = follow(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_username)).setText("tanaka");
        ((EditText) login.findViewById(R.id.login_password)).setText("sakura2024");
        click(login, R.id.login_submit);
        // Waits for the asynchronous login answer before the home link is clicked.
        waitFor(() -> IyuUserManager.getInstance().checkUserLogin());
        click(main, R.id.me_home);
        PersonalHomeActivity home = follow(main, PersonalHomeActivity.class);
        // The tabs come with the profile's answer.
        waitFor(() -> ((ViewPager) home.findViewById(R.id.vp_personal)).getAdapter() != null);
        return home;
    }

    @Test
    public void profileHeaderAndBioEdit() throws Exception {
        PersonalHomeActivity home = myHome();
        // The name fills in after the profile loads; the fans label shows one fan.
        waitFor(() -> "田中".equals(text(home, R.id.name_text)));
        assertEquals("粉丝 1", text(home, R.id.fans_fans));
        // The sex and VIP icons beside the name, the word that edits the bio.
        Screen.assertShown(home.findViewById(R.id.name_sex));
        Screen.assertShown(home.findViewById(R.id.iv_vip));
        assertEquals("编辑", text(home, R.id.iv_edit_text));
        // Tapping the bio opens an input dialog, and its tv_agree view confirms the edit; the bio
        // then shows with its label prefix.
        click(home, R.id.personal_view);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText("日语N2备考中");
        dialog.findViewById(R.id.tv_agree).performClick();
        waitFor(() -> "简介：日语N2备考中".equals(text(home, R.id.personal_view)));
    }

    @Test
    public void fansListOpensTheHomeOfAFanWhoIsFollowedAndUnfollowed() throws Exception {
        PersonalHomeActivity home = myHome();
        waitFor(() -> "粉丝 1".equals(text(home, R.id.fans_fans)));
        click(home, R.id.fans_fans);
        SimpleListActivity fans = follow(home, SimpleListActivity.class);
        RecyclerView list = fans.findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Id 0 reads the row itself, which is the TextView holding the username.
        assertEquals("lihua", rowText(Screen.row(list, 0), 0));
        Screen.row(list, 0).performClick();
        PersonalHomeActivity visit = follow(fans, PersonalHomeActivity.class);
        waitFor(() -> "李华".equals(text(visit, R.id.name_text)));
        // Her text doing, scrolled to the top of her doings.
        RecyclerView doings = visit.getSupportFragmentManager().getFragments().get(0).requireView().findViewById(R.id.recycler);
        waitFor(() -> PersonalHomeJobsTest.rowWith(doings, R.id.text_message, "一緒に頑張りましょう") >= 0);
        int doing = PersonalHomeJobsTest.rowWith(doings, R.id.text_message, "一緒に頑張りましょう");
        ((LinearLayoutManager) doings.getLayoutManager()).scrollToPositionWithOffset(doing, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertCounts(Screen.row(doings, doing), R.id.tv_agree, R.id.tv_comment);

        // tanaka follows her, then unfollows.
        waitFor(() -> "粉丝 0".equals(text(visit, R.id.fans_fans)));
        click(visit, R.id.publish_doing);
        // After following, the button changes to the unfollow label and a toast reports one point
        // gained; a second click turns it back.
        waitFor(() -> "取消关注".equals(text(visit, R.id.publish_doing)));
        assertTrue(ShadowToast.showedToast("关注成功，积分+1"));
        click(visit, R.id.publish_doing);
        waitFor(() -> "关注".equals(text(visit, R.id.publish_doing)));
    }

    @Test
    public void doingsTabAgreesAndDeletesOwnDoing() throws Exception {
        PersonalHomeActivity home = myHome();
        Fragment doings = home.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = doings.requireView().findViewById(R.id.recycler);
        // The user's own doings tab holds two doings; the second one is the text doing.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertCounts(Screen.row(list, 0), R.id.tv_agree, R.id.tv_comment);
        assertEquals("N2の模試を受けました", rowText(Screen.row(list, 1), R.id.text_message));
        Screen.row(list, 1).findViewById(R.id.tv_agree).performClick();
        // That doing has no agrees before, so one agree makes it "1".
        waitFor(() -> "1".equals(rowText(Screen.row(list, 1), R.id.tv_agree)));

        // A long click on the user's own doing opens a delete confirmation, and its positive
        // button removes it, leaving one row.
        Screen.row(list, 0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void replyOfADoingOpensItsReplies() throws Exception {
        PersonalHomeActivity home = myHome();
        RecyclerView doings = home.getSupportFragmentManager().getFragments().get(0).requireView().findViewById(R.id.recycler);
        waitFor(() -> doings.getAdapter().getItemCount() > 0);
        // The last doing's comment button opens its replies, of which there is one.
        Screen.row(doings, doings.getAdapter().getItemCount() - 1).findViewById(R.id.tv_comment).performClick();
        ReplyActivity reply = follow(home, ReplyActivity.class);
        RecyclerView list = reply.findViewById(R.id.personalhome_doingslist);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("すごい！", rowText(Screen.row(list, 0), R.id.text_message));
    }

    @Test
    public void commentsTabListsTheUsersComments() throws Exception {
        PersonalHomeActivity home = myHome();
        ((ViewPager) home.findViewById(R.id.vp_personal)).setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = home.getSupportFragmentManager().getFragments().get(3).requireView().findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("聞き取りが難しかった", rowText(Screen.row(list, 0), R.id.text_body));
        assertCounts(Screen.row(list, 0), R.id.tv_reply, R.id.tv_share);
        // An agree is counted on the server and shows at once.
        String agrees = rowText(Screen.row(list, 0), R.id.tv_up_vote);
        Screen.row(list, 0).findViewById(R.id.iv_agree).performClick();
        // The expected text is the earlier count plus one, for example "4" becoming "5"; parseInt
        // throws if the count is not a number.
        waitFor(() -> String.valueOf(Integer.parseInt(agrees) + 1).equals(rowText(Screen.row(list, 0), R.id.tv_up_vote)));
    }


    /** Asserts that each count of a row shows whole, after its icon. */
    static void assertCounts(View row, int... ids) {
        // Each count must pass Screen.assertShown and carry a drawable at index 0 of
        // getCompoundDrawables, which is the left one.
        for (int id : ids) {
            TextView count = row.findViewById(id);
            Screen.assertShown(count);
            assertNotNull(count.getCompoundDrawables()[0]);
        }
    }

    /** The text of a row's view of that id, or of the row itself for id 0. */
    private static String rowText(View row, int id) {
        // Casts either the row or its child to TextView, so the row must itself be a TextView when
        // id is 0.
        return ((TextView) (id == 0 ? row : row.findViewById(id))).getText().toString();
    }
}
