package com.zaldenix.CET4bible;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.CET4bible.activity.MainActivity;
import com.zaldenix.CET4bible.activity.TrainCampHostActivity;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.User;
import com.zaldenix.trainingcamp.data.DataManager;
import com.zaldenix.trainingcamp.ui.GoldFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.zaldenix.CET4bible.PassThroughTest.click;
import static com.zaldenix.CET4bible.PassThroughTest.follow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The training camp, from the discover tab on.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingCampTest {
    @BeforeClass
    public static void startServer() throws Exception {
        Net.server();
    }

    @After
    public void logout() {
        IyuUserManager.getInstance().logout(false);
    }

    private static void login(int uid) {
        User user = new User();
        user.uid = uid;
        user.name = "tanaka";
        user.vipStatus = "0";
        IyuUserManager.getInstance().setCurrentUser(user, false);
    }

    private static TrainCampHostActivity openCamp() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.discover);
        click(main, R.id.entry_train_camp);
        TrainCampHostActivity host = follow(main, TrainCampHostActivity.class);
        RecyclerView pager = host.findViewById(com.zaldenix.trainingcamp.R.id.viewpager);
        Net.waitFor(() -> pager.getAdapter().getItemCount() == 2);
        return host;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void lessonPagerShowsLessonsWithProgressAndPicksFromMore() throws Exception {
        login(1001);
        // Progress of the word part (step 2, 80 points) is on the server from an earlier device.
        DataManager.getInstance().uploadStudyProgress(1001, 1101, 80, 2, 60).blockingAwait();
        TrainCampHostActivity host = openCamp();
        View root = host.findViewById(com.zaldenix.trainingcamp.R.id.smart_refresh_layout);
        assertEquals("1/2", text(root, com.zaldenix.trainingcamp.R.id.lesson));
        assertEquals("Score26", text(root, com.zaldenix.trainingcamp.R.id.score));
        assertEquals("★★★★☆", text(root, com.zaldenix.trainingcamp.R.id.ratingBarword));
        assertEquals("☆☆☆☆☆", text(root, com.zaldenix.trainingcamp.R.id.ratingBarSentence));

        click(host, com.zaldenix.trainingcamp.R.id.show_more);
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView lessons = window.getContentView().findViewById(com.zaldenix.trainingcamp.R.id.recycler);
        lessons.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        lessons.layout(0, 0, 480, 800);
        View second = lessons.getChildAt(1);
        assertEquals("Lesson2: 会议的准备", text(second, com.zaldenix.trainingcamp.R.id.lesson_title));
        // Lessons after the first are locked for a non-VIP, yet may be looked at.
        assertEquals(View.VISIBLE, second.findViewById(com.zaldenix.trainingcamp.R.id.lock).getVisibility());
        second.findViewById(com.zaldenix.trainingcamp.R.id.lesson_title).performClick();
        assertEquals("2/2", text(root, com.zaldenix.trainingcamp.R.id.lesson));
        assertEquals("Score0", text(root, com.zaldenix.trainingcamp.R.id.score));
    }
}
