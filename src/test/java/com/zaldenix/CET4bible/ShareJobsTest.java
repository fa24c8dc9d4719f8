/*
 * Checks the share executor and the ad web browser. The share test calls share with a platform and
 * content type and reads, after idling the main looper, the "code" value the listener got in
 * onComplete. The browser test drives the WebView through its shadow's history and client: back,
 * forward, reload, close, and link handling. It then registers an activity for the market scheme
 * so a market link is handed out as an ACTION_VIEW intent instead of loading in the WebView.
 */
package com.zaldenix.CET4bible;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.zaldenix.ad.browser.AdWebBrowser;
import com.zaldenix.ad.browser.R;
import com.zaldenix.share.ShareExecutor;
import com.zaldenix.share.ShareListener;
import com.zaldenix.share.ShareObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class; the return value is not kept because no test here counts
        // requests.
        Net.server();
    }

    @Test
    public void shareFromTheStartedAppReachesOnComplete() {
        // onComplete fills this with each platform's "code" value; onError and onCancel add
        // nothing, so a failure leaves Wechat's entry null.
        final HashMap<String, Object> done = new HashMap<>();
        ShareObject object = new ShareObject().setTitle("N1").setText("words")
                .setShareUrl("http://www.edu-platform.example/s").setImageUrl("");
        ShareExecutor.getInstance().share(RuntimeEnvironment.getApplication(), object, "Wechat", "webpage",
                new ShareListener() {
                    @Override
                    public void onComplete(String platform, HashMap<String, Object> data) {
                        done.put(platform, data.get("code"));
                    }

                    @Override
                    public void onError(String platform, Throwable throwable, HashMap<String, Object> data) {
                    }

                    @Override
                    public void onCancel(String platform, HashMap<String, Object> data) {
                    }
                });
        // Runs callbacks posted to the main thread, so onComplete has been called before the
        // assert.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9, done.get("Wechat"));
    }

    @Test
    public void adBrowserNavigatesClosesAndSendsMarketLinksOut() {
        String url = "http://www.edu-platform.example/x";
        AdWebBrowser browser = Robolectric.buildActivity(AdWebBrowser.class,
                AdWebBrowser.buildIntent(RuntimeEnvironment.getApplication(), url)).setup().get();
        WebView web = browser.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        // Building the activity from buildIntent loads the given URL straight away.
        assertEquals(url, shadow.getLastLoadedUrl());

        // Two history entries give back and forward somewhere to go: left steps back to the first
        // URL, right forward to the second.
        shadow.pushEntryToHistory(url);
        shadow.pushEntryToHistory(url + "/2");
        browser.findViewById(R.id.image_button_left).performClick();
        assertEquals(url, web.getOriginalUrl());
        browser.findViewById(R.id.image_button_right).performClick();
        assertEquals(url + "/2", web.getOriginalUrl());
        browser.findViewById(R.id.image_button_refresh).performClick();
        assertEquals(1, shadow.getReloadInvocations());
        // An ordinary http link returns false, so the WebView loads it itself.
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(web, url + "/3"));
        browser.findViewById(R.id.image_button_close).performClick();
        assertTrue(browser.isFinishing());

        // Registers an activity with a VIEW filter for the market scheme so the link resolves to a
        // handler; with that in place shouldOverrideUrlLoading returns true and starts the intent
        // checked below.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.store"));
        ComponentName store = new ComponentName("com.example.store", "com.example.store.Store");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("market");
        shadowOf(browser.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(browser.getPackageManager()).addIntentFilterForActivity(store, filter);
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, market.getDataString()));
        // The started intent keeps the VIEW action and the market URI.
        Intent out = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals(market.getData(), out.getData());
    }

}
