package replacement;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A stand-in for the read-aloud servers of the headlines: the ai host joins scored recordings
 * (test/merge/, jtest/merge/) and the voa host publishes a joined reading (voa/UnicomApi 60002,
 * shuoshuotype 4) or one scored sentence (shuoshuotype 2). Other requests fall through (null).
 */
public class ReadAloudEndpoints {
    /** The scored recordings by the URL the scoring answered, and the joined ones by theirs. */
    public final Map<String, byte[]> recordings = new ConcurrentHashMap<>();
    public final Map<String, byte[]> merged = new ConcurrentHashMap<>();
    /** The published readings: id to "uid voaid score path". */
    public final Map<Integer, String> published = new ConcurrentHashMap<>();

    MockResponse route(String subPath, HttpUrl url, RecordedRequest request) throws Exception {
        if (subPath.equals("ai/test/merge/") || subPath.equals("ai/jtest/merge/")) {
            String audios = null;
            for (String pair : request.getBody().clone().readUtf8().split("&")) {
                if (pair.startsWith("audios=")) audios = URLDecoder.decode(pair.substring(7), "UTF-8");
            }
            ByteArrayOutputStream joined = new ByteArrayOutputStream();
            for (String audio : audios == null ? new String[0] : audios.split(",")) {
                byte[] recording = recordings.get(audio);
                if (recording == null) return json(answer("result", 0));
                joined.write(recording);
            }
            String path = "merge/" + merged.size() + ".mp3";
            merged.put(path, joined.toByteArray());
            JsonObject answer = answer("result", 1);
            answer.addProperty("data", path);
            return json(answer);
        }
        if (!subPath.equals("voa/voa/UnicomApi") || !"60002".equals(url.queryParameter("protocol"))) {
            return null;
        }
        // shuoshuotype 4: a joined reading; 2: one scored sentence, answered 501.
        boolean whole = "4".equals(url.queryParameter("shuoshuotype"));
        String path = url.queryParameter("content");
        if (!(whole ? merged : recordings).containsKey(path)) return json(answer("ResultCode", 0));
        String uid = url.queryParameter("userId");
        // The first reading a user publishes of a headline earns credits.
        boolean first = published.values().stream().noneMatch(p -> p.startsWith(uid + " " + url.queryParameter("voaid") + " "));
        int id = published.size() + 1;
        published.put(id, uid + " " + url.queryParameter("voaid") + " " + url.queryParameter("score") + " " + path);
        JsonObject answer = answer("ResultCode", whole ? 1 : 501);
        answer.addProperty("ShuoshuoId", String.valueOf(id));
        answer.addProperty("AddScore", first ? 5 : 0);
        answer.addProperty("FilePath", path);
        return json(answer);
    }

    private static JsonObject answer(String key, int value) {
        JsonObject object = new JsonObject();
        object.addProperty(key, value);
        return object;
    }

    private static MockResponse json(JsonObject body) {
        return new MockResponse().setHeader("Content-Type", "application/json;charset=utf-8").setBody(body.toString());
    }
}
