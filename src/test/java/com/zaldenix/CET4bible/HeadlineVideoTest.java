package com.zaldenix.CET4bible;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.CET4bible.activity.MainActivity;
import com.zaldenix.headlinelibrary.ui.content.VideoContentActivityNew;
import com.zaldenix.module.headlinesearch.ui.MSearchActivity;
import com.zaldenix.module.headlinesearch.ui.SearchTypeActivity;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.User;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import replacement.ReplacementServer;

import static com.zaldenix.CET4bible.Net.waitFor;
import static com.zaldenix.CET4bible.PassThroughTest.click;
import static com.zaldenix.CET4bible.PassThroughTest.follow;
import static com.zaldenix.CET4bible.PassThroughTest.text;
import static org.robolectric.Shadows.shadowOf;

/**
 * The headline videos (found through the discover tab's search) and the reading rank.
 */
@RunWith(RobolectricTestRunner.class)
public class HeadlineVideoTest {
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Net.server();
    }

    @After
    public void logout() {
        IyuUserManager.getInstance().logout(false);
    }

    /** Opens the found video of that query for a signed-in user, hands it its surface and waits for the subtitle. */
    private static VideoContentActivityNew video(int uid, String vipStatus, String query) throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        User user = new User();
        user.uid = uid;
        user.vipStatus = vipStatus;
        IyuUserManager.getInstance().setCurrentUser(user, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.discover);
        click(main, R.id.entry_search);
        MSearchActivity types = follow(main, MSearchActivity.class);
        ((SearchView) types.findViewById(R.id.search)).setQuery(query, true);
        SearchTypeActivity found = follow(types, SearchTypeActivity.class);
        RecyclerView list = found.findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_container).performClick();
        VideoContentActivityNew video = follow(main, VideoContentActivityNew.class);
        SurfaceView surface = video.findViewById(R.id.surface_view);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        waitFor(() -> "Small habits build big skills.".equals(text(video, R.id.subtitle_portrait)));
        return video;
    }

    @Test
    public void videoPlaysTheVipHostWithSubtitlesAndRecordsTheStudy() throws Exception {
        int records = server.studyRecords.size();
        video(1001, "1", "habits");
        waitFor(() -> server.requests.contains("staticvip.edu-platform.example/video/voa/8101.mp4"));
        waitFor(() -> server.studyRecords.size() > records);
    }
}
