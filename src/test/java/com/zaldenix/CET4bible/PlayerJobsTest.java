/*
 * Drives the app's players against sound files from the replacement server and checks, through the
 * server's request log, how often each file was loaded. EXOPlayer plays the file itself. The list
 * player and the plain player run over Robolectric's shadow MediaPlayer, whose media info provider
 * loadThroughServer points at the server. Each test starts playback, waits with Net.waitFor for a
 * state the player reaches on its own, then asserts on request counts, state and position. The
 * server and its log are shared by the whole class, so the tests that count requests each use
 * their own file names.
 */
package com.zaldenix.CET4bible;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.zaldenix.base.BaseConstant;
import com.zaldenix.play.EXOPlayer;
import com.zaldenix.play.ListPlayer;
import com.zaldenix.play.Playable;
import com.zaldenix.play.Player;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import replacement.ReplacementServer;

import static com.zaldenix.CET4bible.Net.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shared players on sound files that the replacement server serves: ExoPlayer for real, and
 * the list player over the app's MediaPlayer player (shadowed).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerJobsTest {
    /**
     * Base URL of the sound files; Sound and the EXOPlayer test build their URLs from it, and
     * requests() matches on its /sounds/ part.
     */
    private static final String SOUNDS = BaseConstant.STATICVIP_URL + "/sounds/";
    /**
     * Kept so requests() can read the paths the server was asked for.
     */
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Net.server();
    }

    /**
     * A fixed-URL Playable: refreshPlayableUrl does nothing, so a retry asks the server for the
     * same file again and each attempt shows up in requests().
     */
    private static final class Sound implements Playable {
        private final String url;

        Sound(String name) {
            url = SOUNDS + name;
        }

        @Override
        public String getPlayableUrl() {
            return url;
        }

        @Override
        public void refreshPlayableUrl() {
        }
    }

    /** The shadowed MediaPlayer loads its source through the proxy; a failed load comes back as its error. */
    private static void loadThroughServer(MediaPlayer player) {
        // Called with each data source the shadow player is given; opening the URL here is what
        // makes the server record a request.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                // The URL string sits in DataSource's private dataSource field, so it is read by
                // reflection.
                Field field = DataSource.class.getDeclaredField("dataSource");
                field.setAccessible(true);
                try (InputStream in = new URL((String) field.get(source)).openStream()) {
                    // Duration is one millisecond per 16 bytes, e.g. an 8000-byte file plays for
                    // 500 ms; the second argument, 0, is the preparation delay, so preparing
                    // completes at once.
                    return new ShadowMediaPlayer.MediaInfo(in.readAllBytes().length / 16, 0);
                }
            } catch (Exception e) {
                // The error listener is posted to the main looper rather than called here, so it
                // runs once the looper is idled, after the call that set the source has returned.
                new Handler(Looper.getMainLooper()).post(() -> shadowOf(player)
                        .invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO));
                // A negative preparation delay keeps the shadow player from ever reporting
                // prepared, so the posted error is the only outcome.
                return new ShadowMediaPlayer.MediaInfo(0, -1);
            }
        });
    }

    private static long requests(String name) {
        // Counts requests whose path ends in /sounds/ plus the name, across all tests of the
        // class.
        return server.requests.stream().filter(r -> r.endsWith("/sounds/" + name)).count();
    }

    @Test
    public void exoPlayerPlaysTheServedSoundThroughAndChangesSpeed() throws Exception {
        List<Integer> states = new ArrayList<>();
        // One-element array so the listener lambda can write it; 0 means no state-4 report has
        // been seen yet.
        float[] speedAtStart = {0};
        EXOPlayer player = new EXOPlayer(RuntimeEnvironment.getApplication());
        // As the video screens do: the stored speed first, then instant play and a state listener.
        player.setPlaySpeed(1.5f);
        player.setInstantPlay(true);
        player.setOnStateChangeListener(state -> {
            states.add(state);
            // Only the first state-4 report reads the speed and raises it to 2, so the asserts see
            // 1.5 at that moment and 2 at the end.
            if (state == 4 && speedAtStart[0] == 0) {
                speedAtStart[0] = player.getMediaPlayer().getPlaybackParameters().speed;
                player.setPlaySpeed(2f);
            }
        });
        player.startToPlay(SOUNDS + "exo.mp3");
        waitFor(player::isCompleted);

        assertEquals(1, requests("exo.mp3"));
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 7), states);
        // 500 is the duration EXOPlayer reads from exo.mp3 itself; no shadow provider is involved
        // here.
        assertEquals(500, player.getDuration());
        assertEquals(1.5f, speedAtStart[0], 0);
        assertEquals(2f, player.getMediaPlayer().getPlaybackParameters().speed, 0);
        player.stopAndRelease();
    }

    @Test
    public void listPlayerGoesNextAndPreviousAndOnAtTheEnd() throws Exception {
        ListPlayer<Sound> list = new ListPlayer<>(Arrays.asList(new Sound("a.mp3"), new Sound("b.mp3"), new Sound("c.mp3")));
        MediaPlayer media = (MediaPlayer) list.getPlayer().getPlayerInstance();
        loadThroughServer(media);
        // Trace from the request counts: the first playNextOne plays a (position 0), the second
        // plays b (position 1), and playPriorOne returns to a, so a is requested twice and b once.
        list.playNextOne();
        list.playNextOne();
        list.playPriorOne();
        waitFor(() -> shadowOf(media).getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(0, list.getCurrentListPosition());
        assertEquals(2, requests("a.mp3"));
        assertEquals(1, requests("b.mp3"));

        // In sequence mode the end of an item starts the next one.
        waitFor(() -> list.getCurrentListPosition() == 1 && list.isInPlayingBackState());
        assertEquals(2, requests("b.mp3"));
    }

    @Test
    public void playerRefusingItsSourceEndsInErrorNotPreparing() {
        String missing = "/no/such.mp3";
        // setDataSource on this path throws the IOException, so startToPlay fails before any
        // preparation.
        ShadowMediaPlayer.addException(DataSource.toDataSource(missing), new IOException("refused"));
        Player player = new Player();
        player.startToPlay(missing);
        // Checked straight after startToPlay with no waiting, so the error state is set
        // synchronously.
        assertTrue(player.isError());
    }

    @Test
    public void listPlayerRetriesAFailingItemThreeTimesThenGivesUp() throws Exception {
        ListPlayer<Sound> list = new ListPlayer<>(Collections.singletonList(new Sound("gone.wav")));
        // gone.wav does not load through the server, so each attempt ends in the posted error.
        loadThroughServer((MediaPlayer) list.getPlayer().getPlayerInstance());
        int[] failed = {0};
        list.setOnRetryFailCallback(() -> failed[0]++);
        list.setPlayMode(0);
        list.playNextOne();
        waitFor(() -> failed[0] == 1);

        // Four requests: the first attempt plus three retries; the callback counts exactly one
        // final failure.
        assertEquals(4, requests("gone.wav"));
        assertTrue(list.isError());
    }
}
