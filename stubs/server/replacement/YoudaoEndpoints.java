package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * The youdao ad server's endpoints (native ads, splash prefetch and validity, the SDK's config, app
 * files) and its trackers, from data/youdao.json. Every tracking hit is kept in {@link #adTracks}.
 */
public class YoudaoEndpoints {
    private static final String[] HOSTS = {"gorgon.youdao.com", "conv.youdao.com", "ad-sdk-config.example",
            "impression.adserver.example", "adserver.example", "tracker.example", "conv.adsdk.example"};
    private final JsonObject data;
    private final Map<String, Integer> served = new HashMap<>();
    /** Tracking hits, as the whole URL that reached a tracker. */
    public final List<String> adTracks = new CopyOnWriteArrayList<>();
    /** Each app file request, as "path range" (range "-" when none). */
    public final List<String> appRequests = new CopyOnWriteArrayList<>();

    YoudaoEndpoints(File file) throws Exception {
        data = new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    MockResponse route(String host, HttpUrl url, RecordedRequest request) {
        if (!java.util.Arrays.asList(HOSTS).contains(host)) {
            return null;
        }
        String path = url.encodedPath();
        switch (path) {
            case "/gorgon/request.s":
                return nativeAd(url.queryParameter("id"));
            case "/gorgon/brand/prefetch.s":
                return prefetch(url, request);
            case "/gorgon/brand/valid.s":
                return valid(url, request);
            case "/config":
                return json(data.getAsJsonObject("config"));
            default:
                if (path.endsWith(".apk")) {
                    return app(path, request.getHeader("Range"));
                }
                adTracks.add(url.toString());
                return new MockResponse().setResponseCode(200);
        }
    }

    /** The unit's ads (or the default ones) in turn; an unit without ads gets no fill (204). */
    private synchronized MockResponse nativeAd(String unit) {
        JsonObject units = data.getAsJsonObject("native");
        JsonArray ads = units.has(unit) ? units.getAsJsonArray(unit) : units.getAsJsonArray("default");
        if (ads == null || ads.size() == 0) {
            return new MockResponse().setResponseCode(204);
        }
        int turn = served.merge(unit, 1, Integer::sum) - 1;
        return json(ads.get(turn % ads.size()).getAsJsonObject());
    }

    /** A slot's brand ads, scheduled from an hour ago to a day ahead; the query may come in the url or the body. */
    private MockResponse prefetch(HttpUrl url, RecordedRequest request) {
        JsonObject brand = data.getAsJsonObject("brand").deepCopy();
        long now = System.currentTimeMillis();
        for (JsonElement schedule : brand.getAsJsonArray("scheduleTable")) {
            schedule.getAsJsonObject().addProperty("startTime", now - 3600_000L);
            schedule.getAsJsonObject().addProperty("endTime", now + 86400_000L);
        }
        return param(url, request, "id") == null ? new MockResponse().setResponseCode(400) : json(brand);
    }

    /** Of the group ids sent, those that the brand schedule holds. */
    private MockResponse valid(HttpUrl url, RecordedRequest request) {
        String sent = param(url, request, "groupIds");
        JsonArray valid = new JsonArray();
        for (JsonElement schedule : data.getAsJsonObject("brand").getAsJsonArray("scheduleTable")) {
            for (JsonElement ad : schedule.getAsJsonObject().getAsJsonArray("ads")) {
                int group = ad.getAsJsonObject().get("groupId").getAsInt();
                if (sent != null && java.util.Arrays.asList(sent.split(",")).contains(String.valueOf(group))) {
                    valid.add(group);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 0);
        answer.add("validGroupIds", valid);
        return json(answer);
    }

    /** An app file of the size data gives, made of its name's bytes; a Range request gets its part. */
    private MockResponse app(String path, String range) {
        appRequests.add(path + " " + (range == null ? "-" : range));
        int size = data.getAsJsonObject("apps").get(path.substring(path.lastIndexOf('/') + 1)).getAsInt();
        byte[] name = path.getBytes(StandardCharsets.UTF_8);
        byte[] file = new byte[size];
        for (int i = 0; i < size; i++) {
            file[i] = name[i % name.length];
        }
        // It comes at 64 KB per 100 ms, so that a download can be paused on the way.
        MockResponse response = new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive")
                .throttleBody(65536, 100, java.util.concurrent.TimeUnit.MILLISECONDS);
        if (range == null) {
            return response.setBody(new Buffer().write(file));
        }
        int from = Integer.parseInt(range.substring("bytes=".length()).split("-")[0]);
        return response.setResponseCode(206).setHeader("Content-Range", "bytes " + from + "-" + (size - 1) + "/" + size)
                .setBody(new Buffer().write(file, from, size - from));
    }

    private static String param(HttpUrl url, RecordedRequest request, String name) {
        if (url.queryParameter(name) != null) {
            return url.queryParameter(name);
        }
        HttpUrl body = HttpUrl.get("http://body.example/?" + request.getBody().clone().readUtf8());
        return body.queryParameter(name);
    }

    private static MockResponse json(JsonObject body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString());
    }
}
