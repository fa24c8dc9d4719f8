package com.zaldenix.CET4bible;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.youdao.sdk.common.DownloadCenter;
import com.youdao.sdk.common.DownloadConfirmDialogActivity;
import com.youdao.sdk.common.YouDaoAd;
import com.youdao.sdk.common.YoudaoSDK;
import com.youdao.sdk.nativeads.ConfigurationFromServerMgr;
import com.youdao.sdk.nativeads.NativeResponse;
import com.youdao.sdk.other.AdPreferences;
import com.youdao.sdk.other.AppDownloadManager;
import com.youdao.sdk.other.DigestUtil;
import com.youdao.sdk.other.NativeAdData;
import com.youdao.sdk.other.NativeAdWrapper;

import java.io.File;
import java.nio.file.Files;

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
    private Application app;
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = Net.server();
        app = RuntimeEnvironment.getApplication();
        YoudaoSDK.init(app, "test");
    }

    @Test
    public void pullsServerConfiguration() throws Exception {
        ConfigurationFromServerMgr.getInstance().pullConfig();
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
        NativeResponse ad = new NativeResponse(app, "unit-app", new NativeAdWrapper(new NativeAdData("yd-3001", new JSONObject(
                "{title:'Word pad',clk:'" + url + "',packageName:'com.example.wordpad',appName:'Word pad',packageVersion:'1.2',"
                        + "apkdownloadstarttracker:['http://gorgon.youdao.com/gorgon/apk.s?e=start'],"
                        + "apkdownloadcompletetracker:['http://gorgon.youdao.com/gorgon/apk.s?e=done']}"))), null, null);
        DownloadCenter.DownloadTask task = new DownloadCenter.DownloadTask(ad, "Word pad", url, false);
        new AppDownloadManager(app, task).startDownload();

        // A tap on its notification pauses it; its dialog goes on from 256 KB before what it had.
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        Net.waitFor(() -> task.getDownloadedSize() > 300000 && !shadowOf(notifications).getAllNotifications().isEmpty());
        assertNotNull(notifications.getNotificationChannel("ad_notify_channel_id_default"));
        shadowOf(notifications).getAllNotifications().get(0).contentIntent.send();
        Net.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(DownloadCenter.DownloadTask.State.PAUSED, task.getState());
        Robolectric.buildActivity(DownloadConfirmDialogActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        int had = (int) new File(YouDaoAd.getNativeDownloadOptions().getApkTempPath(DigestUtil.hash(url))).length();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Net.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(DownloadCenter.DownloadTask.State.FINISHED, task.getState());
        assertEquals("/app/wordpad.apk bytes=" + (had - 256 * 1024) + "-",
                server.youdao.appRequests.get(server.youdao.appRequests.size() - 1));

        // Installed through the SDK's file provider; the file is the server's, byte for byte.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.zaldenix.CET4bible.youdaosdk/youdao_download/" + DigestUtil.hash(url) + ".apk",
                install.getData().toString());
        byte[] apk = Files.readAllBytes(new File(YouDaoAd.getNativeDownloadOptions().getApkFilePath(DigestUtil.hash(url))).toPath());
        assertEquals(700000, apk.length);
        for (int i = 0; i < apk.length; i++) {
            assertEquals("/app/wordpad.apk".charAt(i % 16), apk[i]);
        }
        Net.waitFor(() -> server.youdao.adTracks.stream().anyMatch(t -> t.contains("e=done"))
                && server.youdao.adTracks.stream().anyMatch(t -> t.contains("conv.youdao.com") && t.contains("IDS=1")));
        assertTrue(server.youdao.adTracks.stream().anyMatch(t -> t.contains("e=start")));
        assertTrue(server.youdao.adTracks.stream().anyMatch(t -> t.contains("IDS=0") && t.contains("pkgName=com.example.wordpad")));
    }
}
