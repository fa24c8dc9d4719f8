package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

/**
 * The headline reading rank (daxue ecollege/getTopicRanking.jsp), a user's published works of a
 * headline (voa voa/getWorksByUserId.jsp) and deleting one (voa voa/UnicomApi 61003), computed
 * from data/headline_works.json (works) and users.json (names); and the likes of a headline app
 * (daxue appApi/UnicomApi 70003 count, 70004 toggles one's like of an item). Deleted work ids and
 * likes ("appName/dataId/userId") are kept in memory.
 */
public class RankEndpoints {
    private final File dir;
    public final Set<Integer> deleted = ConcurrentHashMap.newKeySet();
    public final Set<String> likes = ConcurrentHashMap.newKeySet();

    RankEndpoints(File dir) {
        this.dir = dir;
    }

    /** The answer, or null when the request is not one of these. */
    MockResponse route(String sub, String path, HttpUrl url) throws Exception {
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        String uid = url.queryParameter("uid");
        // The study summary asks the same page without a topic, for the user's own evaluations.
        if ((sub + path).equals("daxue/ecollege/getTopicRanking.jsp") && url.queryParameter("topic") != null) {
            String topic = url.queryParameter("topic"), id = url.queryParameter("topicid");
            int start = Integer.parseInt(url.queryParameter("start")), total = Integer.parseInt(url.queryParameter("total"));
            JsonObject answer = new JsonObject();
            if (!ReplacementServer.md5(uid + topic + id + start + total + day).equals(url.queryParameter("sign"))) {
                answer.addProperty("message", "sign error");
                return json(answer);
            }
            // Each reader's count of works and sum of scores; ranked by the sum.
            Map<Integer, int[]> sums = new LinkedHashMap<>();
            for (JsonObject work : works(null, topic, id)) {
                int[] sum = sums.computeIfAbsent(work.get("uid").getAsInt(), k -> new int[2]);
                sum[0]++;
                sum[1] += work.get("score").getAsInt();
            }
            List<Map.Entry<Integer, int[]>> ranked = new ArrayList<>(sums.entrySet());
            ranked.sort((a, b) -> b.getValue()[1] - a.getValue()[1]);
            JsonArray data = new JsonArray();
            for (int i = 0; i < ranked.size(); i++) {
                JsonObject user = user(ranked.get(i).getKey(), ranked.get(i).getValue(), i + 1);
                if (String.valueOf(ranked.get(i).getKey()).equals(uid)) {
                    for (String key : new String[]{"name", "count", "scores", "ranking"}) answer.add("my" + key, user.get(key));
                    answer.add("myid", user.get("uid"));
                }
                if (i >= start && i < start + total) data.add(user);
            }
            answer.addProperty("result", 1);
            answer.addProperty("message", "Success");
            answer.add("data", data);
            return json(answer);
        }
        if ((sub + path).equals("voa/voa/getWorksByUserId.jsp")) {
            JsonObject answer = new JsonObject();
            boolean signed = ReplacementServer.md5(uid + "getWorksByUserId" + day).equals(url.queryParameter("sign"));
            answer.addProperty("result", signed);
            JsonArray data = new JsonArray();
            if (signed) for (JsonObject work : works(uid, url.queryParameter("topic"), url.queryParameter("topicId"))) data.add(work);
            answer.addProperty("count", data.size());
            answer.add("data", data);
            return json(answer);
        }
        if ((sub + path).equals("voa/voa/UnicomApi") && "61003".equals(url.queryParameter("protocol")) && url.queryParameter("id") != null) {
            int id = Integer.parseInt(url.queryParameter("id"));
            JsonObject answer = new JsonObject();
            answer.addProperty("ResultCode", works(null, null, null).stream().anyMatch(w -> w.get("id").getAsInt() == id) && deleted.add(id) ? "001" : "000");
            return json(answer);
        }
        if ((sub + path).equals("daxue/appApi/UnicomApi") && String.valueOf(url.queryParameter("protocol")).startsWith("7000")) {
            String app = url.queryParameter("appName") + "/", user = "/" + url.queryParameter("userId");
            JsonObject answer = new JsonObject();
            if ("70004".equals(url.queryParameter("protocol"))) {
                String like = app + url.queryParameter("dataId") + user;
                if (!likes.remove(like)) likes.add(like);
                answer.addProperty("ResultCode", "001");
                answer.addProperty("total", String.valueOf(likes.stream().filter(l -> l.startsWith(app)).count()));
                return json(answer);
            }
            JsonObject info = new JsonObject();
            info.addProperty("AgreeCount", String.valueOf(likes.stream().filter(l -> l.startsWith(app)).count()));
            info.addProperty("myagree", likes.stream().anyMatch(l -> l.startsWith(app) && l.endsWith(user)) ? "1" : "0");
            JsonArray data = new JsonArray();
            data.add(info);
            answer.addProperty("ResultCode", 701);
            answer.add("data", data);
            return json(answer);
        }
        return null;
    }

    /** The works not deleted, of one user / topic / headline where given. */
    private List<JsonObject> works(String uid, String topic, String id) throws Exception {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : data("headline_works.json").getAsJsonArray()) {
            JsonObject work = element.getAsJsonObject();
            if (!deleted.contains(work.get("id").getAsInt()) && (uid == null || uid.equals(work.get("uid").getAsString()))
                    && (topic == null || topic.equals(work.get("topic").getAsString()))
                    && (id == null || id.equals(work.get("topicId").getAsString()))) found.add(work);
        }
        return found;
    }

    private JsonObject user(int uid, int[] sum, int ranking) throws Exception {
        JsonObject user = new JsonObject();
        user.addProperty("uid", uid);
        for (JsonElement element : data("users.json").getAsJsonArray()) {
            JsonObject known = element.getAsJsonObject();
            if (known.get("uid").getAsInt() == uid) user.addProperty("name", known.get("nickname").getAsString());
        }
        user.addProperty("count", sum[0]);
        user.addProperty("scores", sum[1]);
        user.addProperty("ranking", ranking);
        return user;
    }

    private JsonElement data(String name) throws Exception {
        return new JsonParser().parse(new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8));
    }

    private static MockResponse json(JsonObject body) {
        return new MockResponse().setHeader("Content-Type", "application/json;charset=utf-8").setBody(body.toString());
    }
}
