package com.zaldenix.CET4bible;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.CET4bible.activity.MainActivity;
import com.zaldenix.core.activity.LoginActivity;
import com.zaldenix.module.user.IyuUserManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import personal.iyuba.personalhomelibrary.ui.home.PersonalHomeActivity;
import personal.iyuba.personalhomelibrary.ui.message.ChattingActivity;
import personal.iyuba.personalhomelibrary.ui.message.MessageActivity;
import personal.iyuba.personalhomelibrary.ui.search.SearchUserActivity;

import static com.zaldenix.CET4bible.Net.waitFor;
import static com.zaldenix.CET4bible.PassThroughTest.click;
import static com.zaldenix.CET4bible.PassThroughTest.follow;
import static com.zaldenix.CET4bible.PassThroughTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The personal home's messages, chat, groups, search and study summary, reached from the me tab.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalChatTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Net.server();
    }

    @After
    public void logout() {
        IyuUserManager.getInstance().logout(false);
    }

    /** Starts the app and signs a registered user in from the me tab. */
    private static MainActivity signIn(String name, String password) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.me);
        click(main, R.id.me_login);
        LoginActivity login = follow(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_username)).setText(name);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        click(login, R.id.login_submit);
        waitFor(() -> IyuUserManager.getInstance().checkUserLogin());
        return main;
    }

    /** Finds lihua through the me tab's user search and opens her home. */
    private static PersonalHomeActivity lihuasHome(MainActivity main) throws Exception {
        click(main, R.id.me_find_users);
        SearchUserActivity search = follow(main, SearchUserActivity.class);
        ((EditText) search.findViewById(R.id.edit_search)).setText("li");
        click(search, R.id.button_submit);
        RecyclerView list = search.findViewById(R.id.recycler_search_user);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).findViewById(R.id.text_username).performClick();
        return follow(search, PersonalHomeActivity.class);
    }

    @Test
    public void userSearchOpensTheFoundUsersHome() throws Exception {
        PersonalHomeActivity home = lihuasHome(signIn("tanaka", "sakura2024"));
        waitFor(() -> "李华".equals(text(home, R.id.name_text)));
    }

    @Test
    public void chatFromAProfileIsReadBackByTheOtherUser() throws Exception {
        PersonalHomeActivity home = lihuasHome(signIn("tanaka", "sakura2024"));
        waitFor(() -> "李华".equals(text(home, R.id.name_text)));
        // tanaka is no VIP, but lihua is one of his fans.
        click(home, R.id.personal_fix);
        ChattingActivity chat = open(home, ChattingActivity.class);
        ((EditText) chat.findViewById(R.id.et_message)).setText("明日の模試、一緒に行こう");
        click(chat, R.id.tv_send);
        RecyclerView list = chat.findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter().getItemCount() > 0
                && "明日の模試、一緒に行こう".equals(rowText(last(list), R.id.chatting_content_itv)));
        logout();

        MainActivity main = signIn("lihua", "fuji-3776");
        click(main, R.id.me_messages);
        MessageActivity messages = follow(main, MessageActivity.class);
        RecyclerView conversations = messages.findViewById(R.id.recycler);
        waitFor(() -> conversations.getAdapter().getItemCount() > 0 && "田中".equals(rowText(row(conversations, 0), 0)));
        row(conversations, 0).performClick();
        ChattingActivity read = follow(messages, ChattingActivity.class);
        RecyclerView readList = read.findViewById(R.id.recycler);
        waitFor(() -> readList.getAdapter().getItemCount() > 0);
        assertEquals("明日の模試、一緒に行こう", rowText(last(readList), R.id.chatting_content_itv));
    }

    /** The next screen that an activity started, past its permission requests. */
    private static <T extends Activity> T open(Activity from, Class<T> type) throws Exception {
        waitFor(() -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            return next != null && (next.getComponent() != null || shadowOf(from).getNextStartedActivity() == null);
        });
        return follow(from, type);
    }

    private static View last(RecyclerView list) {
        return row(list, list.getAdapter().getItemCount() - 1);
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of a row's view of that id, or of the row itself for id 0. */
    private static String rowText(View row, int id) {
        return ((TextView) (id == 0 ? row : row.findViewById(id))).getText().toString();
    }
}
