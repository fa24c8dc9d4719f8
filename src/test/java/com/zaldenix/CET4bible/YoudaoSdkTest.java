/*
 * Robolectric tests that drive the youdao ad SDK through its public classes against the
 * ReplacementServer from Net.server(), then check the SDK's stored state and the requests the
 * server recorded under server.youdao. setUp initialises the SDK for the Robolectric application
 * before each test, so each test starts from a fresh init. The tests cover pulling the server
 * configuration, downloading an app through a notification with a pause and a ranged resume,
 * prefetching and loading a splash ad, and showing a splash view that counts a slide as a click.
 * Any result that appears later on is polled with Net.waitFor before it is asserted.
 */
package com.zaldenix.CET4bible;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.youdao.sdk.R;
import com.youdao.sdk.common.DownloadCenter;
import com.youdao.sdk.common.DownloadConfirmDialogActivity;
import com.youdao.sdk.common.YouDaoAd;
import com.youdao.sdk.common.YoudaoSDK;
import com.youdao.sdk.nativeads.ConfigurationFromServerMgr;
import com.youdao.sdk.nativeads.NativeResponse;
import com.youdao.sdk.nativeads.YoudaoSplashAdParameters;
import com.youdao.sdk.other.AdPreferences;
import com.youdao.sdk.other.AppDownloadManager;
import com.youdao.sdk.other.DigestUtil;
import com.youdao.sdk.other.NativeAdData;
import com.youdao.sdk.other.NativeAdWrapper;
import com.youdao.sdk.splash.YoudaoSplashAdLoadListenerV2;
import com.youdao.sdk.splash.YoudaoSplashAdV2;
import com.youdao.sdk.splash.YoudaoSplashLoader;
import com.youdao.sdk.splash.YoudaoSplashMediaViewV2;
import com.youdao.sdk.splash.data.YoudaoAdSdkDatabase;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import replacement.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The youdao ad SDK's library calls, made as an app that uses the SDK makes them. */
@RunWith(RobolectricTestRunner.class)
public class YoudaoSdkTest {
    /**
     * Replaced in setUp before each test, so no test sees another test's application.
     */
    private Application app;
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        // Holds the request logs (appRequests, adTracks) that the download and splash tests read.
        server = Net.server();
        app = RuntimeEnvironment.getApplication();
        YoudaoSDK.init(app, "test");
    }

    @Test
    public void pullsServerConfiguration() throws Exception {
        ConfigurationFromServerMgr.getInstance().pullConfig();
        // Waits until the timeout key appears in the preferences, so the assertions below read the
        // pulled values rather than racing the pull.
        Net.waitFor(() -> AdPreferences.getPreferences().contains("splashV2Timeout"));
        assertEquals(900, AdPreferences.getV2AdTimeout());
        assertEquals(45, AdPreferences.getHotStartTime());
        assertEquals(360, AdPreferences.getSlideAngle());
        assertTrue(AdPreferences.isQuickAppEnabled());
        // Of the slot's packages, only the installed ones.
        assertEquals("[\"com.zaldenix.CET4bible\"]", ConfigurationFromServerMgr.getInstance().getAppInstalled("unit-list"));
    }

    @Test
    public void downloadsAppWithNotificationAndResumes() throws Exception {
        String url = "http://gorgon.youdao.com/app/wordpad.apk";
        // org.json accepts the single quotes and unquoted keys used here; the click URL is the apk
        // itself, and the two trackers are the URLs later checked in adTracks.
        NativeResponse ad = new NativeResponse(app, "unit-app", new NativeAdWrapper(new NativeAdData("yd-3001", new JSONObject(
                "{title:'Word pad',clk:'" + url + "',packageName:'com.example.wordpad',appName:'Word pad',packageVersion:'1.2',"
                        + "apkdownloadstarttracker:['http://gorgon.youdao.com/gorgon/apk.s?e=start'],"
                        + "apkdownloadcompletetracker:['http://gorgon.youdao.com/gorgon/apk.s?e=done']}"))), null, null);
        DownloadCenter.DownloadTask task = new DownloadCenter.DownloadTask(ad, "Word pad", url, false);
        AppDownloadManager download = new AppDownloadManager(app, task);
        download.startDownload();

        // A tap on its notification pauses it; its dialog goes on from 256 KB before what it had.
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Waits until more than 300000 of the 700000 bytes have arrived and a notification exists,
        // so the tap lands partway through the file.
        Net.waitFor(() -> task.getDownloadedSize() > 300000 && !shadowOf(notifications).getAllNotifications().isEmpty());
        assertNotNull(notifications.getNotificationChannel("ad_notify_channel_id_default"));
        // Sending the notification's content intent stands in for a tap on it.
        shadowOf(notifications).getAllNotifications().get(0).contentIntent.send();
        Net.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(DownloadCenter.DownloadTask.State.PAUSED, task.getState());
        // What it had is read once its download has stopped writing.
        download.mDownloadThread.join(15000);
        Robolectric.buildActivity(DownloadConfirmDialogActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        int had = (int) new File(YouDaoAd.getNativeDownloadOptions().getApkTempPath(DigestUtil.hash(url))).length();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Net.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(DownloadCenter.DownloadTask.State.FINISHED, task.getState());
        // Only the last app request is checked, and it must be the resume; for example, had =
        // 400000 gives "bytes=137856-", since 400000 − 262144 = 137856.
        assertEquals("/app/wordpad.apk bytes=" + (had - 256 * 1024) + "-",
                server.youdao.appRequests.get(server.youdao.appRequests.size() - 1));

        // Installed through the SDK's file provider; the file is the server's, byte for byte.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.zaldenix.CET4bible.youdaosdk/youdao_download/" + DigestUtil.hash(url) + ".apk",
                install.getData().toString());
        byte[] apk = Files.readAllBytes(new File(YouDaoAd.getNativeDownloadOptions().getApkFilePath(DigestUtil.hash(url))).toPath());
        assertEquals(700000, apk.length);
        // The body repeats the 16-character request path, so byte i must be path.charAt(i % 16);
        // for example, byte 17 must be 'a'. A resume written at the wrong offset would break this
        // pattern.
        for (int i = 0; i < apk.length; i++) {
            assertEquals("/app/wordpad.apk".charAt(i % 16), apk[i]);
        }
        // The complete tracker and the conv.youdao.com IDS=1 track may arrive after the install
        // starts, so the test waits for them; the start and IDS=0 tracks are then only checked for
        // presence.
        Net.waitFor(() -> server.youdao.adTracks.stream().anyMatch(t -> t.contains("e=done"))
                && server.youdao.adTracks.stream().anyMatch(t -> t.contains("conv.youdao.com") && t.contains("IDS=1")));
        assertTrue(server.youdao.adTracks.stream().anyMatch(t -> t.contains("e=start")));
        assertTrue(server.youdao.adTracks.stream().anyMatch(t -> t.contains("IDS=0") && t.contains("pkgName=com.example.wordpad")));
    }

    @Test
    public void preloadsAndLoadsSplashWithBothStrategies() throws Exception {
        YoudaoSplashAdParameters params = YoudaoSplashAdParameters.builder().context(app).placementId("splash-unit").build();
        // A one-element array lets the anonymous listener store its outcome where the lambdas can
        // read it. It holds either the loaded ad or the boxed error code.
        Object[] result = new Object[1];
        YoudaoSplashAdLoadListenerV2 listener = new YoudaoSplashAdLoadListenerV2() {
            @Override
            public void onAdLoaded(YoudaoSplashAdV2 ad) {
                result[0] = ad;
            }

            @Override
            public void onAdLoadFailed(int errorCode, String message) {
                result[0] = errorCode;
            }
        };
        // Before a prefetch there is neither a cached nor a base ad.
        new YoudaoSplashLoader().loadAd(params, listener);
        Net.waitFor(() -> result[0] != null);
        // With nothing prefetched yet, the load fails with error code 1009, boxed to an Integer by
        // onAdLoadFailed.
        assertEquals(1009, result[0]);

        new YoudaoSplashLoader().preload(params);
        // Waits for the prefetch to store its configuration value before the loads begin.
        Net.waitFor(() -> AdPreferences.getMaxSplashPercent() == 2);
        CountDownLatch stored = new CountDownLatch(1);
        // The await returns once the database executor has run this no-op task, which is how the
        // test lets the storing queued ahead of it finish.
        YoudaoAdSdkDatabase.executor.execute(stored::countDown);
        stored.await();
        // Both strategies give the prefetched first-shot ad; the controller's load path says the cache had it.
        for (boolean controller : new boolean[]{false, true}) {
            // Reset so that each strategy's own callback is awaited.
            result[0] = null;
            new YoudaoSplashLoader().loadAd(params, listener, controller);
            Net.waitFor(() -> result[0] != null);
            YoudaoSplashAdV2 ad = (YoudaoSplashAdV2) result[0];
            assertEquals("Spring reading week", ad.getAd().getTitle());
            assertEquals(7, ad.getGroupId());
            // Only bits 4 and 8 of the load path are compared: the controller strategy must set
            // both (for example, 13 & 12 = 12) and the other must set neither.
            assertEquals(controller ? 12 : 0, ad.getLoadPath() & 12);
        }
    }

    @Test
    public void showsSplashAd() throws Exception {
        NativeResponse ad = new NativeResponse(app, "splash-unit", new NativeAdWrapper(new NativeAdData("yd-1001", new JSONObject(
                "{creativeid:'yd-1001',title:'Word cards',mainimage:'http://ydlunacommon-cdn.nosdn.127.net/ad/yd-1001-main.png',"
                        + "imptracker:['http://gorgon.youdao.com/gorgon/imp.s?ad=yd-1001']}"))), null, null);
        // A plain activity, set up through resume, that hosts the splash view.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YoudaoSplashMediaViewV2 view = new YoudaoSplashMediaViewV2(activity);
        activity.setContentView(view);
        view.show(ad, 0);
        ImageView image = view.findViewById(R.id.splash_media_main_image_view);
        // Waits until the main image has loaded into the view and the impression tracker has
        // reached the server.
        Net.waitFor(() -> image.getDrawable() != null
                && server.youdao.adTracks.stream().anyMatch(t -> t.contains("imp.s?ad=yd-1001")));
        assertEquals(View.VISIBLE, view.findViewById(R.id.click_btn_area).getVisibility());
        assertEquals("点击跳转详情页面", ((TextView) view.findViewById(R.id.jump_tv)).getText().toString());

        // A three-in-one splash below a bar takes a slide up from its start area (the bottom band)
        // as a click.
        NativeResponse slideAd = new NativeResponse(app, "splash-unit", new NativeAdWrapper(new NativeAdData("yd-1002", new JSONObject(
                "{creativeid:'yd-1002',clickType:'6',slideAngle:'90',mainimage:'http://ydlunacommon-cdn.nosdn.127.net/ad/yd-1001-main.png',"
                        + "clktracker:['http://gorgon.youdao.com/gorgon/clk.s?ad=yd-1002']}"))), null, null);
        YoudaoSplashMediaViewV2 slideView = new YoudaoSplashMediaViewV2(activity);
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        // A 100-pixel bar above a weight-1 slide view, so the view does not start at the window's
        // top edge.
        page.addView(new View(activity), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100));
        page.addView(slideView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        activity.setContentView(page);
        slideView.show(slideAd, 0);
        View start = slideView.findViewById(R.id.click_and_start_slide_view);
        Screen.assertShown(start);
        View slide = slideView.findViewById(R.id.three_in_one_slide_view);
        // x is the horizontal middle of the slide view; y is 5 pixels below the top of the start
        // area, measured in its parent's coordinates.
        float x = slide.getWidth() / 2f, y = start.getTop() + 5;
        slide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Released 50 ms later and 200 pixels higher, which makes the gesture an upward slide that
        // begins inside the start area.
        slide.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y - 200, 0));
        // The slide counts as a click once the click tracker reaches the server.
        Net.waitFor(() -> server.youdao.adTracks.stream().anyMatch(t -> t.contains("clk.s?ad=yd-1002")));
    }
}
