package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

/**
 * The app's own ad entries (dev.…/getAdEntryAll.jsp): the entry of the flag asked for (2 the stream
 * ad types, 4 the banner, 5 the app's own native ad) from data/ad_entries.json ("flag/appId" before
 * "flag"), as a one-element array; a flag without an entry answers result 0.
 */
final class AdEntryEndpoints {

    static MockResponse answer(HttpUrl url, File file) throws Exception {
        JsonObject entries = new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        String key = url.queryParameter("flag") + "/" + url.queryParameter("appId");
        JsonElement entry = entries.has(key) ? entries.get(key) : entries.get(url.queryParameter("flag"));
        JsonObject item = new JsonObject();
        item.addProperty("result", entry == null ? "0" : "1");
        if (entry != null) {
            item.add("data", entry);
        }
        JsonArray body = new JsonArray();
        body.add(item);
        return new MockResponse().setHeader("Content-Type", "application/json;charset=utf-8").setBody(body.toString());
    }
}
