package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The ad aggregator's server (host ads.example, paths /mediatom/...): an ad place's config from
 * data/adplaces.json, server bidding from the bids that the data gives the bidders, and the
 * reports, which are kept decrypted in {@link #reports}. Bodies, answers and report payloads are
 * AES/CBC/PKCS5 with the key and IV that com/yd/saas/config/utils/AesUtils uses, in URL-safe Base64.
 */
public class AdServerEndpoints {
    static final String HOST = "ads.example";
    private static final byte[] KEY = "YOUR_AES_KEY_16B".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "ABCDEF1234567890".getBytes(StandardCharsets.UTF_8);

    private final JsonObject places;
    private final JsonObject defaults;
    /** Each report as sent: "log" (its name), its query (place_id) and the fields of its payload. */
    public final List<JsonObject> reports = new CopyOnWriteArrayList<>();

    AdServerEndpoints(File file) throws Exception {
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        places = data.getAsJsonObject("places");
        defaults = data.getAsJsonObject("defaults");
    }

    /** The reports of one name (e.g. "impress", "click"), in the order sent. */
    public List<JsonObject> reports(String log) {
        List<JsonObject> found = new CopyOnWriteArrayList<>();
        for (JsonObject r : reports) if (r.get("log").getAsString().equals(log)) found.add(r);
        return found;
    }

    MockResponse route(String path, HttpUrl url, RecordedRequest request) throws Exception {
        if (path.startsWith("/mediatom/log/")) {
            String e = url.queryParameter("e");
            String body = request.getBody().readUtf8();
            JsonObject report = e != null ? parse(decrypt(e)) : !body.isEmpty() ? parse(decrypt(body)) : new JsonObject();
            report.remove("device");
            report.remove("app");
            report.addProperty("log", path.substring("/mediatom/log/".length()));
            for (String name : url.queryParameterNames()) if (!name.equals("e")) report.addProperty(name, url.queryParameter(name));
            reports.add(report);
            return new MockResponse().setBody("");
        }
        JsonObject sent = parse(decrypt(request.getBody().readUtf8()));
        switch (path) {
            case "/mediatom/server/config":
                return answer(config(sent));
            case "/mediatom/api/server_bidding":
                return answer(bid(sent));
            case "/mediatom/server/serverVerify": {
                JsonObject place = place(sent.get("place_id").getAsString());
                boolean ok = place != null && place.has("server_verify") && place.get("server_verify").getAsBoolean()
                        && !sent.get("transaction_id").getAsString().isEmpty();
                return new MockResponse().setBody(ok ? "success" : "fail");
            }
            default:
                return new MockResponse().setResponseCode(404);
        }
    }

    /** The place's config with the defaults under it; an unknown place answers code -1. */
    private JsonObject config(JsonObject sent) {
        JsonObject answer = new JsonObject();
        JsonObject place = place(sent.get("place_id").getAsString());
        answer.addProperty("code", place == null ? -1 : 0);
        answer.addProperty("req_id", sent.get("id").getAsString());
        if (place != null) answer.add("adplace", place);
        return answer;
    }

    private JsonObject place(String id) {
        if (!places.has(id)) return null;
        JsonObject place = defaults.deepCopy();
        for (Map.Entry<String, JsonElement> e : places.getAsJsonObject(id).entrySet()) place.add(e.getKey(), e.getValue());
        place.addProperty("place_id", id);
        return place;
    }

    /**
     * Each bidder sent (an imp) bids what the place's data gives its tag, if that reaches the
     * floor it sent; the highest bid wins. No bid answers "nbr" without a token.
     */
    private JsonObject bid(JsonObject sent) {
        JsonObject place = place(sent.get("place_id").getAsString());
        JsonArray bidders = place == null || !place.has("bid_ad_sources") ? new JsonArray() : place.getAsJsonArray("bid_ad_sources");
        JsonObject winner = null;
        int best = -1;
        for (JsonElement i : sent.getAsJsonArray("imp")) {
            JsonObject imp = i.getAsJsonObject();
            for (JsonElement b : bidders) {
                JsonObject bidder = b.getAsJsonObject();
                int price = bidder.has("bid") ? bidder.get("bid").getAsInt() : -1;
                if (bidder.get("tagid").getAsString().equals(imp.get("tagid").getAsString())
                        && price >= imp.get("bidfloor").getAsInt() && price > best) {
                    best = price;
                    winner = bidder;
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("id", sent.get("id").getAsString());
        if (winner == null) {
            answer.addProperty("nbr", "no bid");
            return answer;
        }
        for (String k : new String[]{"adv_id", "app_id", "app_key", "slot_id", "tagid"}) {
            if (winner.has(k)) answer.add(k, winner.get(k));
        }
        String tag = winner.get("tagid").getAsString();
        answer.addProperty("price", best);
        answer.addProperty("token", encrypt(sent.get("id").getAsString() + ":" + tag + ":" + best));
        answer.addProperty("nurl", "http://" + HOST + "/mediatom/log/bid_win?tagid=" + tag);
        answer.addProperty("lurl", "http://" + HOST + "/mediatom/log/bid_loss?tagid=" + tag);
        return answer;
    }

    private static JsonObject parse(String json) {
        return new JsonParser().parse(json).getAsJsonObject();
    }

    private static MockResponse answer(JsonObject json) throws Exception {
        return new MockResponse().setBody(encrypt(json.toString()));
    }

    private static String encrypt(String text) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(cipher(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8)));
    }

    private static String decrypt(String text) {
        return new String(cipher(Cipher.DECRYPT_MODE, Base64.getUrlDecoder().decode(text.trim())), StandardCharsets.UTF_8);
    }

    private static byte[] cipher(int mode, byte[] in) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
            return c.doFinal(in);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }
}
