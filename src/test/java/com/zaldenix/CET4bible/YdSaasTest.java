package com.zaldenix.CET4bible;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yd.saas.base.interfaces.AdViewBannerListener;
import com.yd.saas.base.interfaces.AdViewDrawVideoListener;
import com.yd.saas.base.interfaces.AdViewFullVideoListener;
import com.yd.saas.base.interfaces.AdViewInterstitialListener;
import com.yd.saas.base.interfaces.AdViewNativeListener;
import com.yd.saas.base.interfaces.AdViewTemplateListener;
import com.yd.saas.base.interfaces.AdViewVideoListener;
import com.yd.saas.base.interfaces.SpreadLoadListener;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.config.ConfigLib;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.AesUtils;
import com.yd.saas.config.utils.SPUtil;
import com.yd.saas.ydsdk.YdBanner;
import com.yd.saas.ydsdk.YdDrawVideo;
import com.yd.saas.ydsdk.YdFullVideo;
import com.yd.saas.ydsdk.YdInterstitial;
import com.yd.saas.ydsdk.YdNative;
import com.yd.saas.ydsdk.YdSpread;
import com.yd.saas.ydsdk.YdTemplate;
import com.yd.saas.ydsdk.YdVideo;
import com.zaldenix.sdk.data.ydsdk.YDSDKTemplateNative;
import com.zaldenix.sdk.data.ydsdk.YDSDKTemplateNativeAd;
import com.zaldenix.sdk.nativeads.NativeErrorCode;
import com.zaldenix.sdk.nativeads.NativeNetworkListener;
import com.zaldenix.sdk.nativeads.NativeResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Function;
import java.util.function.Supplier;

import replacement.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ad layer (com/yd/saas): template ads as the app asks for them, every other format through
 * its builder, and the rules of the waterfall. Ad places come from the ad server, or from the
 * config cache that a test fills (AES as the code does it).
 */
@RunWith(RobolectricTestRunner.class)
public class YdSaasTest {
    private Activity activity;
    private final List<Object> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Each test gets a new application, so the server and ads are set up again every time.
        Net.server();
        ((MyApplication) RuntimeEnvironment.getApplication()).initAds();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The layer keeps the context of its first start; each test's application is new.
        ConfigLib.getInstance().initConfig(activity);
    }

    /** A listener of any format that notes each call (name, then its first argument). */
    @SuppressWarnings("unchecked")
    private <T> T listener(Class<T> type) {
        // Each call adds its method name, then its first argument if it has any, so
        // calls.get(calls.indexOf(name) + 1) is that argument. int methods return 0 because a null
        // return for a primitive type makes the proxy throw.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, args) -> {
            calls.add(m.getName());
            if (args != null) calls.add(args[0]);
            return m.getReturnType() == int.class ? 0 : null;
        });
    }

    /** A source of a network (one app id per network in a process, as the ad server's data has them). */
    private static String source(int advId, String tagid, int bidfloor) {
        // advId indexes the app id prefixes, so it must lie in 0..7 or the lookup throws. E.g.
        // source(2, "gdt-b", 300) gives adv_id 2, app_id "gdt-app", tagid "gdt-b" and bidfloor
        // 300.
        return "{\"adv_id\":" + advId + ",\"app_id\":\"" + new String[]{"", "tt", "gdt", "ks", "", "", "bd", "sigmob"}[advId] + "-app" + "\",\"tagid\":\"" + tagid + "\",\"bidfloor\":" + bidfloor + "}";
    }

    /** Puts a place's config in the cache as saved `age` ms ago; request_num sources per layer. */
    private static void cachePlace(String placeId, long age, int requestNum, int timeout, String... sources) {
        String json = "{\"code\":0,\"req_id\":\"r-" + placeId + "\",\"adplace\":{\"place_id\":\"" + placeId
                + "\",\"request_num\":" + requestNum + ",\"timeout\":" + timeout + ",\"all_time\":5000,\"cache_time\":600,"
                + "\"ad_sources\":[" + String.join(",", sources) + "]}}";
        // Stored under "<placeId>_cs" as "<saved-at ms>,<encrypted json>". Saved-at is now minus
        // age, so age 0 is a fresh entry.
        SPUtil.getInstance().putString(placeId + "_cs", (System.currentTimeMillis() - age) + "," + AesUtils.encrypt(json));
    }

    private YdTemplate template(String placeId) {
        // As the app's YDSDKTemplateNative asks for one.
        return new YdTemplate.Builder(activity).setKey(placeId).setAdCount(1).setWidth(320).setHeight(200)
                .setTemplateListener(listener(AdViewTemplateListener.class)).build();
    }

    private void await(String call) throws Exception {
        // Waits until the named listener method has been called at least once since the last
        // clear.
        Net.waitFor(() -> calls.contains(call));
    }

    /** The app's own template source (YDSDKTemplateNative) over a place of the ad server. */
    private YDSDKTemplateNative templateSource(String placeId, boolean fakeStub) {
        YDSDKTemplateNative source = new YDSDKTemplateNative(activity, placeId, 7);
        source.setWidthHeight(320, 200);
        source.setUseFakeStub(fakeStub);
        source.setNativeNetworkListener(listener(NativeNetworkListener.class));
        // Loads at once; the result arrives on the listener as onNativeLoad or onNativeFail.
        source.doLoadWork();
        return source;
    }

    @Test
    public void templateAdsFillFromTheAdServerOrFail() throws Exception {
        templateSource("template", false);
        await("onNativeLoad");
        YDSDKTemplateNativeAd ad = (YDSDKTemplateNativeAd) ((NativeResponse) calls.get(calls.indexOf("onNativeLoad") + 1)).getNativeAd();
        assertTrue(((TextView) ad.getAdViews().get(0)).getText().toString().contains("template"));
        calls.clear();
        templateSource("nofill", false);
        await("onNativeFail");
        // After the clear, onNativeFail is the first call recorded, so index 1 holds its error
        // code.
        assertEquals(NativeErrorCode.NETWORK_NO_FILL, calls.get(1));
        // With the fake stub a failed place still shows its placeholder.
        calls.clear();
        templateSource("nofill", true);
        await("onNativeLoad");
        ad = (YDSDKTemplateNativeAd) ((NativeResponse) calls.get(1)).getNativeAd();
        assertTrue(((TextView) ad.getAdViews().get(0)).getText().toString().startsWith("Failed Stub"));
    }

    @Test
    public void everyFormatReachesItsListenerWithTheChosenSource() throws Exception {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        Object[][] formats = {
                {7, "onADLoaded", (Function<String, Object>) id -> new YdSpread.Builder(activity).setKey(id).setContainer(container)
                        .setSpreadLoadListener(listener(SpreadLoadListener.class)).build()},
                {1, "onReceived", (Function<String, Object>) id -> new YdBanner.Builder(activity).setKey(id).setWidth(320).setHeight(50)
                        .setBannerListener(listener(AdViewBannerListener.class)).build()},
                {3, "onAdDisplay", (Function<String, Object>) id -> new YdNative.Builder(activity).setKey(id).setAdCount(1)
                        .setNativeListener(listener(AdViewNativeListener.class)).build()},
                {5, "onVideoPrepared", (Function<String, Object>) id -> new YdVideo.Builder(activity).setKey(id)
                        .setVideoListener(listener(AdViewVideoListener.class)).build()},
                {13, "onVideoPrepared", (Function<String, Object>) id -> new YdFullVideo.Builder(activity).setKey(id)
                        .setVideoListener(listener(AdViewFullVideoListener.class)).build()},
                {2, "onAdReady", (Function<String, Object>) id -> new YdInterstitial.Builder(activity).setKey(id)
                        .setInterstitialListener(listener(AdViewInterstitialListener.class)).build()},
                {12, "onAdViewLoaded", (Function<String, Object>) id -> new YdDrawVideo.Builder(activity).setKey(id).setAdCount(1)
                        .setLoadListener(listener(AdViewDrawVideoListener.class)).build()},
        };
        for (Object[] f : formats) {
            int type = (int) f[0];
            String placeId = "yd_fmt_" + type;
            // Two sources in one layer (request_num 2). The asserted adv_id 2 and eCPM of 100 +
            // type (e.g. 107 for type 7) show that the first source, with the higher floor of 900,
            // did not fill.
            cachePlace(placeId, 0, 2, 3000, source(1, "nofill-" + type, 900), source(2, "gdt-" + type, 100 + type));
            calls.clear();
            Object ad = ((Function<String, Object>) f[2]).apply(placeId);
            // The request method is chosen by format type, so every type in the formats table
            // needs its method name at that index.
            ad.getClass().getMethod(new String[]{"", "requestBanner", "requestInterstitial", "requestNative", "", "requestRewardVideo",
                    "", "requestSpread", "", "", "", "", "requestDrawVideo", "requestFullVideo"}[type]).invoke(ad);
            await((String) f[1]);
            if (!(ad instanceof YdNative)) { // the native entry has no eCPM
                // invoke returns a boxed value, so getEcpm's int must equal the Integer 100 + type
                // exactly.
                assertEquals(placeId, 100 + type, ad.getClass().getMethod("getEcpm").invoke(ad));
            }
            Object info = ad.getClass().getMethod("getAdInfo").invoke(ad);
            assertEquals(placeId, 2, info.getClass().getMethod("getAdv_id").invoke(info));
            assertEquals("gdt-" + type, info.getClass().getMethod("getTagid").invoke(info));
        }
    }

    /**
     * Requests a fresh template ad and asserts which source won and at what eCPM; the config
     * cached beforehand decides.
     */
    private void assertChosen(Supplier<YdTemplate> request, int advId, int ecpm) throws Exception {
        calls.clear();
        YdTemplate ad = request.get();
        ad.requestAD();
        await("onReceived");
        assertEquals(advId, ad.getAdInfo().getAdv_id());
        assertEquals(ecpm, ad.getEcpm());
    }

    @Test
    public void waterfallRules() throws Exception {
        // The highest bidfloor of a layer wins; on equal floors the earlier source does.
        cachePlace("yd_rank", 0, 3, 3000, source(1, "tt-a", 100), source(2, "gdt-b", 300), source(3, "2002", 200));
        // Floors 100, 300 and 200 in one layer of three: 300 wins, which is adv_id 2.
        assertChosen(() -> template("yd_rank"), 2, 300);
        cachePlace("yd_tie", 0, 2, 3000, source(3, "2001", 200), source(1, "tt-b", 200));
        // Both floors are 200, so the earlier source, adv_id 3, wins.
        assertChosen(() -> template("yd_tie"), 3, 200);
        // A layer whose source never answers (no adapter for adv_id 7) times out; the next one fills.
        cachePlace("yd_layers", 0, 1, 300, source(7, "sigmob", 500), source(1, "tt-next", 50));
        // request_num 1 puts each source in its own layer; after the first layer's 300 timeout,
        // the second fills at 50.
        assertChosen(() -> template("yd_layers"), 1, 50);
        // A cached config is used within cache_time; an older one is asked of the ad server again,
        // which does not know this place.
        cachePlace("yd_cached", 0, 1, 3000, source(2, "gdt-cached", 70));
        assertChosen(() -> template("yd_cached"), 2, 70);
        // 601_000 ms is 601 s, one second past cache_time 600, so this config is stale and asked
        // for again.
        cachePlace("yd_cached", 601_000, 1, 3000, source(2, "gdt-cached", 70));
        calls.clear();
        template("yd_cached").requestAD();
        await("onAdFailed");
        // A config whose source is no object fails the request instead of leaving it unanswered.
        cachePlace("yd_bad_source", 0, 1, 3000, "7");
        calls.clear();
        template("yd_bad_source").requestAD();
        await("onAdFailed");
    }

    @Test
    public void noNetworkFailsAtOnce() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // There is no wait: the failure must be reported before requestAD returns, or the lookup
        // below finds no onAdFailed and the cast fails.
        template("template").requestAD();
        assertEquals("无网络连接", ((YdError) calls.get(calls.indexOf("onAdFailed") + 1)).getMsg());
    }

    @Test
    public void reportsOnlyWhenEnabled() throws Exception {
        ReplacementServer server = Net.server();
        // Counts only this place's reports, since the server keeps every report it receives.
        Callable<Long> reports = () -> server.ads.reports.stream().filter(r -> r.toString().contains("yd_report")).count();
        cachePlace("yd_report", 0, 1, 3000, source(2, "gdt-report", 10));
        assertChosen(() -> template("yd_report"), 2, 10);
        // Before reporting is enabled, a fill sends nothing.
        assertEquals(0L, (long) reports.call());
        ReportHelper.getInstance().setEnableReport(true);
        try {
            assertChosen(() -> template("yd_report"), 2, 10);
            Net.waitFor(() -> reports.call() > 0);
        } finally {
            // Turned off again in finally because the ReportHelper instance outlives this test.
            ReportHelper.getInstance().setEnableReport(false);
        }
    }
}
