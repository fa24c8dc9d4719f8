package com.zaldenix.CET4bible;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.youdao.sdk.common.DownloadCenter;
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
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import replacement.ReplacementServer;

import static org.junit.Assert.assertArrayEquals;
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

    private Intent download(NativeResponse ad) throws Exception {
        DownloadCenter.DownloadTask task = new DownloadCenter.DownloadTask(ad, "Word pad", ad.getClickDestinationUrl(), false);
        new AppDownloadManager(app, task).startDownload();
        Net.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(DownloadCenter.DownloadTask.State.FINISHED, task.getState());
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void downloadsAppWithNotificationAndResumes() throws Exception {
        String url = "http://gorgon.youdao.com/app/wordpad.apk";
        NativeResponse ad = new NativeResponse(app, "unit-app", new NativeAdWrapper(new NativeAdData("yd-3001", new JSONObject(
                "{title:'Word pad',clk:'" + url + "',packageName:'com.example.wordpad',appName:'Word pad',packageVersion:'1.2',"
                        + "apkdownloadstarttracker:['http://gorgon.youdao.com/gorgon/apk.s?e=start'],"
                        + "apkdownloadcompletetracker:['http://gorgon.youdao.com/gorgon/apk.s?e=done']}"))), null, null);
        Intent install = download(ad);
        assertEquals("application/vnd.android.package-archive", install.getType());
        String name = DigestUtil.hash(url) + ".apk";
        assertEquals("content://com.zaldenix.CET4bible.youdaosdk/youdao_download/" + name, install.getData().toString());
        File apk = new File(YouDaoAd.getNativeDownloadOptions().getApkFilePath(DigestUtil.hash(url)));
        byte[] whole = Files.readAllBytes(apk.toPath());
        assertEquals(700000, whole.length);
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("ad_notify_channel_id_default"));
        Net.waitFor(() -> server.youdao.adTracks.stream().anyMatch(t -> t.contains("e=done"))
                && server.youdao.adTracks.stream().anyMatch(t -> t.contains("conv.youdao.com") && t.contains("IDS=1")));
        assertTrue(server.youdao.adTracks.stream().anyMatch(t -> t.contains("e=start")));
        assertTrue(server.youdao.adTracks.stream().anyMatch(t -> t.contains("IDS=0") && t.contains("pkgName=com.example.wordpad")));

        // An interrupted download: 300000 bytes kept; it resumes 256 KB before their end.
        File temp = new File(YouDaoAd.getNativeDownloadOptions().getApkTempPath(DigestUtil.hash(url)));
        assertTrue(apk.renameTo(temp));
        try (RandomAccessFile part = new RandomAccessFile(temp, "rw")) {
            part.setLength(300000);
        }
        download(ad);
        assertEquals("/app/wordpad.apk bytes=" + (300000 - 256 * 1024) + "-",
                server.youdao.appRequests.get(server.youdao.appRequests.size() - 1));
        assertArrayEquals(whole, Files.readAllBytes(apk.toPath()));
    }
}
