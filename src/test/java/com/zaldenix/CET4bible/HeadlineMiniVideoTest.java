package com.zaldenix.CET4bible;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.zaldenix.CET4bible.activity.MainActivity;
import com.zaldenix.headlinelibrary.ui.title.TitleCateActivity;
import com.zaldenix.headlinelibrary.ui.comment.CommentMiniActivity;
import com.zaldenix.headlinelibrary.ui.video.AuthorSearchActivity;
import com.zaldenix.headlinelibrary.ui.video.AuthorVideoActivity;
import com.zaldenix.headlinelibrary.ui.video.FollowDataHolder;
import com.zaldenix.headlinelibrary.ui.video.FollowTitleFragment;
import com.zaldenix.headlinelibrary.ui.video.VideoMiniContentActivity;
import com.zaldenix.headlinelibrary.ui.video.VideoMiniSearchActivity;
import com.zaldenix.module.favor.data.local.BasicFavorDBManager;
import com.zaldenix.module.privacy.PrivacyInfoHelper;
import com.zaldenix.module.user.IyuUserManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import replacement.ReplacementServer;

import static com.zaldenix.CET4bible.Net.waitFor;
import static com.zaldenix.CET4bible.PassThroughTest.click;
import static com.zaldenix.CET4bible.PassThroughTest.follow;
import static com.zaldenix.CET4bible.PassThroughTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The short videos and their authors from the discover tab's 短视频: the category list, the player
 * with its likes, comments and follows, the followed authors' strip and the author search.
 */
@RunWith(RobolectricTestRunner.class)
public class HeadlineMiniVideoTest {
    /**
     * Static: one server for every test of the class.
     */
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Net.server();
    }

    /** The 短视频 tabs opened, gone after the test so that their follow lists hear no later sign-in. */
    private static ActivityController<TitleCateActivity> opened;

    @After
    public void logout() {
        // Every test must open the tabs through smallVideos, since opened is used here without a
        // check; the tabs go before the user signs out.
        opened.pause().stop().destroy();
        IyuUserManager.getInstance().logout(false);
    }

    /** The 短视频 tabs of a signed-in user. */
    private static TitleCateActivity smallVideos(int uid) {
        MainActivity main = HeadlinesTest.discover(uid, "0");
        click(main, R.id.entry_small_videos);
        // Built from the started intent, so the tabs get the extras the entry sent.
        opened = Robolectric.buildActivity(TitleCateActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        return opened.get();
    }

    /** The list of the tab at that index. */
    private static RecyclerView tab(TitleCateActivity cate, int index) {
        // The first fragment holds the tabs; its child fragments are the tabs in order.
        Fragment tabs = cate.getSupportFragmentManager().getFragments().get(0);
        return tabs.getChildFragmentManager().getFragments().get(index).requireView().findViewById(R.id.recyclerView);
    }

    private static int count(RecyclerView list) {
        // A list with no adapter yet counts as empty, so waits can poll before it is set up.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The row whose view of that id shows the text (the lists mix ads in among the rows). */
    private static View row(RecyclerView list, int id, String text) {
        // Searches from row 0 until a row matches, so the row has to be there.
        for (int i = 0; ; i++) {
            TextView view = Screen.row(list, i).findViewById(id);
            if (view != null && text.equals(view.getText().toString())) return Screen.row(list, i);
        }
    }

    /** The first tab's video by that author, opened by user 1001 and showing its author. */
    private static VideoMiniContentActivity video(String number, String author) throws Exception {
        TitleCateActivity cate = smallVideos(1001);
        RecyclerView list = tab(cate, 0);
        // At least three rows means the first page has loaded.
        waitFor(() -> count(list) >= 3);
        // Titles read like "Everyday English 1 by Lily Chen".
        row(list, R.id.tv_headlines_title_cn, "Everyday English " + number + " by " + author).performClick();
        VideoMiniContentActivity video = follow(cate, VideoMiniContentActivity.class);
        // The author's name shows once the video's details have arrived.
        waitFor(() -> author.equals(text(video, R.id.tv_video_name)));
        return video;
    }

    @Test
    public void shortVideoPlaysLikesAndFollowsItsAuthor() throws Exception {
        VideoMiniContentActivity video = video("1", "Lily Chen");
        waitFor(() -> server.requests.contains("static1.edu-platform.example/data/attachment/album/mini/9001.mp4"));
        // The player shows, with its like and follow below it.
        for (int id : new int[]{R.id.surface_view, R.id.ll_video_agree, R.id.text_follow}) Screen.assertShown(video.findViewById(id));

        click(video, R.id.ll_video_agree);
        waitFor(() -> "2".equals(text(video, R.id.tv_video_agree)));
        click(video, R.id.text_follow);
        // The server now has user 1001 following author 501; getOrDefault covers a user with no
        // follows yet.
        waitFor(() -> server.mini.follows.getOrDefault("1001", Collections.emptySet()).contains("501"));
        waitFor(() -> video.findViewById(R.id.text_followed).getVisibility() == View.VISIBLE);
    }

    @Test
    public void shortVideoSharesForCreditsAndItsMenuCollectsButDownloadsOnlyForVip() throws Exception {
        VideoMiniContentActivity video = video("2", "Tom Ward");
        // Consent is given only for the share click, then restored as it was.
        boolean approved = PrivacyInfoHelper.getInstance().getApproved();
        PrivacyInfoHelper.getInstance().setApproved(true);
        click(video, R.id.ll_video_share);
        PrivacyInfoHelper.getInstance().setApproved(approved);
        waitFor(() -> "1".equals(text(video, R.id.tv_video_share)));
        // Sharing earns 5 credits, which a toast reports.
        waitFor(() -> Net.toasted("积分 +5，"));

        // The screen's 更多 opens the menu, whose items show.
        click(video, R.id.headline_more);
        // The menu that 更多 just opened.
        Dialog menu = ShadowDialog.getLatestDialog();
        for (int id : new int[]{R.id.image_close, R.id.image_collect, R.id.image_video}) Screen.assertShown(menu.findViewById(id));
        menu.findViewById(R.id.image_collect).performClick();
        // Flag "1": the local favorites hold video 9002 for user 1001 as a smallvideo.
        assertEquals("1", BasicFavorDBManager.getInstance().queryBasicHDsFavorPart("9002", "1001", "smallvideo").getFlag());
        // a download sends a non-VIP to the VIP center, whose purchase answers unpaid
        menu.findViewById(R.id.image_video).performClick();
        assertEquals(video.getString(R.string.vip_unpaid), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void authorSearchFollowsOneWhoseVideosFillTheFollowTabAndHisPageUnfollows() throws Exception {
        TitleCateActivity cate = smallVideos(1002);
        Fragment tabs = cate.getSupportFragmentManager().getFragments().get(0);
        Fragment followTab = null;
        // The follow tab is found by its class.
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) if (f instanceof FollowTitleFragment) followTab = f;
        followTab.requireView().findViewById(R.id.image).performClick();
        // Runs the click's pending work so that the started activity can be read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(cate).getNextStartedActivity();
        assertEquals(AuthorSearchActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<AuthorSearchActivity> controller = Robolectric.buildActivity(AuthorSearchActivity.class, intent).setup();
        AuthorSearchActivity search = controller.get();
        RecyclerView authors = search.findViewById(R.id.recycler);
        // One author on the first tab before any query.
        waitFor(() -> count(authors) == 1);
        // No one by that name on 推荐: its list is empty; he is on 名师.
        ((SearchView) search.findViewById(R.id.search_input)).setQuery("tom", true);
        waitFor(() -> count(authors) == 0);
        ((TabLayout) search.findViewById(R.id.tab)).getTabAt(1).select();
        waitFor(() -> count(authors) == 1);
        View tom = Screen.row(authors, 0);
        Screen.assertShown(tom);
        TextView follow = tom.findViewById(R.id.text_follow);
        Screen.assertShown(follow);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        // the search screen tells the follow tab when it closes, once the follow was answered
        waitFor(() -> FollowDataHolder.getInstance().getFollowAuthorIds().contains("502"));
        // The server holds the follow as well.
        assertTrue(server.mini.follows.get("1002").contains("502"));

        // The follow tab: his avatar first in the strip (beside Amy Liu, followed from the start) and
        // his videos below; his page lets him go.
        RecyclerView strip = followTab.requireView().findViewById(R.id.recycler_follow);
        controller.pause().stop().destroy();
        waitFor(() -> count(strip) == 2);
        RecyclerView videos = followTab.requireView().findViewById(R.id.recycler);
        // His videos and those of the author followed from the start.
        waitFor(() -> count(videos) >= 4);
        Screen.row(strip, 0).performClick();
        AuthorVideoActivity author = follow(cate, AuthorVideoActivity.class);
        // Only the count at the start of the text is checked.
        waitFor(() -> text(author, R.id.text_follower).startsWith("1"));
        Screen.assertShown(Screen.row(author.findViewById(R.id.recycler), 0));
        click(author, R.id.text_followed);
        // The server drops the follow.
        waitFor(() -> !server.mini.follows.get("1002").contains("502"));

        // 关注 → 名师开课 → 关注: on the way back the pager makes the follow tab's view again.
        ViewPager pager = cate.findViewById(R.id.view_pager);
        // Page 3 is two away from page 1, beyond the pager's default one kept page on either side,
        // so page 1's view is destroyed and made again on return.
        for (int tab : new int[]{1, 3, 1}) {
            pager.setCurrentItem(tab, false);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Read after the return, so this is the newly made view.
        RecyclerView again = followTab.requireView().findViewById(R.id.recycler);
        waitFor(() -> count(again) > 0);
        View first = Screen.row(again, 0);
        first.requestRectangleOnScreen(new Rect(0, 0, first.getWidth(), first.getHeight()), true); // the page scrolls to it
        Screen.assertShown(first);
    }

    @Test
    public void searchFindsAVideoWhoseCommentIsSent() throws Exception {
        TitleCateActivity cate = smallVideos(1001);
        // Each tab has rows: the follow tab has the videos of the author he follows.
        Fragment tabs = cate.getSupportFragmentManager().getFragments().get(0);
        // Index 1 is the follow tab.
        RecyclerView followed = tabs.getChildFragmentManager().getFragments().get(1).requireView().findViewById(R.id.recycler);
        waitFor(() -> count(followed) > 0);
        // The follow tab loaded rows, so no "no data" toast was shown.
        assertFalse(ShadowToast.showedToast(cate.getString(R.string.headline_no_data)));
        click(cate, R.id.image_search);
        VideoMiniSearchActivity search = follow(cate, VideoMiniSearchActivity.class);
        ((androidx.appcompat.widget.SearchView) search.findViewById(R.id.search)).setQuery("Amy", true);
        RecyclerView found = search.findViewById(R.id.recycler);
        // Two videos match "Amy".
        waitFor(() -> count(found) == 2);
        Screen.row(found, 0).performClick();
        VideoMiniContentActivity video = follow(search, VideoMiniContentActivity.class);
        waitFor(() -> "Amy Liu".equals(text(video, R.id.tv_video_name)));

        click(video, R.id.ll_video_comment);
        CommentMiniActivity comments = follow(video, CommentMiniActivity.class);
        ((TextView) comments.findViewById(R.id.edit_comment)).setText("Nice one");
        click(comments, R.id.button_send);
        waitFor(() -> count(comments.findViewById(R.id.recycler)) == 1);
        // It shows under the sender's name.
        assertEquals("tanaka: Nice one", ((TextView) Screen.row(comments.findViewById(R.id.recycler), 0)).getText().toString());
    }
}
