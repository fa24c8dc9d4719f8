package com.zaldenix.CET4bible;

import android.app.Dialog;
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
import com.zaldenix.headlinelibrary.ui.content.read.ReadAudioActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import replacement.ReplacementServer;

import static com.zaldenix.CET4bible.Net.waitFor;
import static com.zaldenix.CET4bible.PassThroughTest.click;
import static com.zaldenix.CET4bible.PassThroughTest.follow;
import static com.zaldenix.CET4bible.PassThroughTest.text;
import static org.junit.Assert.assertEquals;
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
    static VideoContentActivityNew video(int uid, String vipStatus, String query) throws Exception {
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
        row(list, 0).findViewById(R.id.card_container).performClick();
        VideoContentActivityNew video = follow(main, VideoContentActivityNew.class);
        SurfaceView surface = video.findViewById(R.id.surface_view);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        waitFor(() -> "Small habits build big skills.".equals(text(video, R.id.subtitle_portrait)));
        return video;
    }

    private static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void videoPlaysTheVipHostWithSubtitlesAndRecordsTheStudy() throws Exception {
        int records = server.studyRecords.size();
        VideoContentActivityNew video = video(1002, "1", "habits");
        waitFor(() -> server.requests.contains("staticvip.edu-platform.example/video/voa/8101.mp4"));
        // The menu's like (first item) reaches the server.
        click(video, R.id.headline_more);
        Dialog menu = ShadowDialog.getLatestDialog();
        row(menu.findViewById(R.id.recycler), 0).findViewById(R.id.container).performClick();
        waitFor(() -> server.rank.likes.contains("ted/8101/1002"));
        waitFor(() -> server.studyRecords.size() > records);
    }

    @Test
    public void rankOfTheVideoOpensOnesOwnWorksWhoseDeleteRefreshesTheRank() throws Exception {
        VideoContentActivityNew video = video(1001, "0", "habits");
        waitFor(() -> "李华".equals(text(video, R.id.rank_user_name)) && text(video, R.id.rank_info).contains("145"));
        click(video, R.id.re_my_info);
        ActivityController<ReadAudioActivity> works = Robolectric.buildActivity(ReadAudioActivity.class,
                shadowOf(video).getNextStartedActivity()).setup();
        RecyclerView list = works.get().findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        List<DataSource> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        row(list, 1).findViewById(R.id.audio_image).performClick();
        assertEquals(Collections.singletonList(DataSource.toDataSource("http://userspeech.edu-platform.example/voa/wav/1001_8101_2.mp3")), played);
        row(list, 0).findViewById(R.id.image_delete).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        works.pause().stop().destroy();
        waitFor(() -> text(video, R.id.rank_info).contains("70"));
    }
}
