package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

/**
 * The short videos and their authors on the qomo host (`v2/api.qomolama`): lists by category, by
 * followed authors (type 101) and by author, a video with its subtitles, likes, shares, comments,
 * the authors, their search and follows, computed from data/headline_minivideos.json (with the
 * authors each user follows from the start). Follows, likes, shares and comments are kept in memory.
 */
public class MiniVideoEndpoints {
    private final File file;
    public final Map<String, Set<String>> follows = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> likes = new ConcurrentHashMap<>();
    private final Map<String, Integer> shares = new ConcurrentHashMap<>();
    private final Map<String, JsonArray> comments = new ConcurrentHashMap<>();

    MiniVideoEndpoints(File file) {
        this.file = file;
    }

    /** The answer, or null when the request is not one of the qomo host's. */
    MockResponse route(String sub, String path, HttpUrl url) throws Exception {
        if (!sub.equals("qomo") || !path.equals("/v2/api.qomolama")) return null;
        String protocol = String.valueOf(url.queryParameter("protocol")), uid = url.queryParameter("uid");
        if (!protocol.matches("99002|99016|30005") && !ReplacementServer.md5(protocol + uid
                + (protocol.startsWith("5000") ? url.queryParameter("authorId") : "") + "zaldenixV2").equals(url.queryParameter("sign"))) {
            return answer(0, "sign error", null);
        }
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        // The authors whom the data's users follow from the start; their follows and unfollows change them.
        for (Map.Entry<String, JsonElement> user : data.getAsJsonObject("follows").entrySet()) {
            follows.computeIfAbsent(user.getKey(), k -> {
                Set<String> start = ConcurrentHashMap.newKeySet();
                for (JsonElement author : user.getValue().getAsJsonArray()) start.add(author.getAsString());
                return start;
            });
        }
        Set<String> followed = follows.computeIfAbsent(String.valueOf(uid), k -> ConcurrentHashMap.newKeySet());
        String content = url.queryParameter("content");
        switch (protocol) {
            case "99014": // a page of videos: of a category, of the followed authors (101) or of an author
            case "99017": { // authors (without a type) or videos (type 108) whose name or text holds the content
                JsonArray found = new JsonArray();
                String authorId = url.queryParameter("authorId"), category = url.queryParameter("category");
                boolean teachers = protocol.equals("99017") && url.queryParameter("type") == null;
                for (JsonElement e : data.getAsJsonArray(teachers ? "teachers" : "videos")) {
                    JsonObject o = e.getAsJsonObject();
                    String owner = o.get("uid").getAsString();
                    if (content != null && !(o.get("username").getAsString() + " " + (teachers ? "" : o.get("body").getAsString()))
                            .toLowerCase().contains(content.toLowerCase())) continue;
                    if (category != null && !category.equals(o.get("category").getAsString())) continue;
                    if (authorId != null && !authorId.equals(owner)) continue;
                    if ("101".equals(url.queryParameter("type")) && !followed.contains(owner)) continue;
                    found.add(teachers ? o : video(o, uid, followed));
                }
                JsonArray page = page(found, url);
                if (authorId == null) return answer(1, null, page);
                JsonObject pack = new JsonObject(), stats = new JsonObject();
                pack.add("data", page);
                for (JsonElement t : data.getAsJsonArray("teachers")) {
                    if (t.getAsJsonObject().get("uid").getAsString().equals(authorId)) pack.add("info", t);
                }
                long fans = follows.values().stream().filter(s -> s.contains(authorId)).count();
                stats.addProperty("opusNum", found.size());
                stats.addProperty("fansNum", fans);
                stats.addProperty("concernNum", follows.getOrDefault(authorId, Collections.<String>emptySet()).size());
                int agreeNum = 0;
                for (JsonElement v : found) agreeNum += v.getAsJsonObject().get("agree").getAsInt();
                stats.addProperty("agreeNum", agreeNum);
                pack.add("statistic", stats);
                return answer(1, null, pack);
            }
            case "99016": // all authors; their level is the tab they show in
                return answer(1, null, data.getAsJsonArray("teachers"));
            case "99015": // a video with its subtitles
            case "99001": { // 1 like, 2 unlike, 3 read, 4 share; answers the video's counts
                JsonObject o = find(data, protocol.equals("99015") ? url.queryParameter("id") : url.queryParameter("feedId"));
                if (o == null) return answer(0, "no such video", null);
                String operation = String.valueOf(url.queryParameter("operation"));
                Set<String> liked = likes.computeIfAbsent(o.get("id").getAsString(), k -> ConcurrentHashMap.newKeySet());
                if (operation.equals("1")) liked.add(uid);
                if (operation.equals("2")) liked.remove(uid);
                if (operation.equals("4")) shares.merge(o.get("id").getAsString(), 1, Integer::sum);
                JsonObject v = video(o, uid, followed);
                if (protocol.equals("99001")) {
                    JsonObject counts = new JsonObject();
                    for (String key : new String[]{"agree", "agreeFlag", "replyNum", "shareTimes"}) {
                        counts.add(key, v.get(key.equals("replyNum") ? "replynum" : key.equals("shareTimes") ? "sharetimes" : key));
                    }
                    return answer(1, null, counts);
                }
                JsonObject bean = answer(o.get("texts"));
                bean.add("data", v);
                return json(bean);
            }
            case "50001": // follow
            case "50002": // unfollow
                String author = url.queryParameter("authorId");
                if ("0".equals(uid) || author == null) return answer(0, "not signed in", null);
                if (protocol.equals("50001")) followed.add(author);
                else followed.remove(author);
                return answer(1, null, null);
            case "51001": { // the authors the user follows
                JsonArray list = new JsonArray();
                for (JsonElement t : data.getAsJsonArray("teachers")) {
                    JsonObject o = t.getAsJsonObject();
                    if (!followed.contains(o.get("uid").getAsString())) continue;
                    JsonObject f = new JsonObject();
                    f.add("followuid", o.get("uid"));
                    f.add("fusername", o.get("username"));
                    f.addProperty("vip", "1");
                    f.addProperty("status", "1");
                    list.add(f);
                }
                return answer(1, null, list);
            }
            case "99002": // a page of a video's comments
                return answer(1, null, page(comments.getOrDefault(url.queryParameter("voaid"), new JsonArray()), url));
            case "30005": { // a comment (URL-encoded) on a video, signed with its type, video, chapter, app and user
                if (!ReplacementServer.md5("30005" + url.queryParameter("shuoshuotype") + url.queryParameter("voaid") + url.queryParameter("chapterId")
                        + URLDecoder.decode(url.queryParameter("appName"), "UTF-8") + uid + "zaldenixV2")
                        .equals(url.queryParameter("sign")) || "0".equals(uid)) {
                    return answer(0, "sign error", null);
                }
                JsonArray list = comments.computeIfAbsent(url.queryParameter("voaid"), k -> new JsonArray());
                JsonObject c = new JsonObject();
                c.addProperty("id", String.valueOf(list.size() + 1));
                c.addProperty("userName", uid);
                for (JsonElement user : new JsonParser().parse(new String(Files.readAllBytes(new File(file.getParentFile(), "users.json").toPath()),
                        StandardCharsets.UTF_8)).getAsJsonArray()) {
                    if (user.getAsJsonObject().get("uid").getAsString().equals(uid)) c.add("userName", user.getAsJsonObject().get("username"));
                }
                c.addProperty("content", URLDecoder.decode(url.queryParameter("content"), "UTF-8"));
                c.addProperty("createDate", String.valueOf(System.currentTimeMillis() / 1000));
                list.add(c);
                return answer(1, null, null);
            }
            default:
                return null;
        }
    }

    /** The video as the user sees it: its likes, shares, comments and whether its author is followed. */
    private JsonObject video(JsonObject o, String uid, Set<String> followed) {
        JsonObject v = o.deepCopy();
        v.remove("texts");
        String id = o.get("id").getAsString();
        Set<String> liked = likes.getOrDefault(id, Collections.<String>emptySet());
        v.addProperty("agree", o.get("agree").getAsInt() + liked.size());
        v.addProperty("agreeFlag", liked.contains(uid) ? "1" : "-1");
        v.addProperty("sharetimes", shares.getOrDefault(id, 0));
        v.addProperty("replynum", comments.getOrDefault(id, new JsonArray()).size());
        v.addProperty("isConcern", followed.contains(o.get("uid").getAsString()) ? "1" : "0");
        return v;
    }

    private static JsonObject find(JsonObject data, String id) {
        for (JsonElement e : data.getAsJsonArray("videos")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonArray page(JsonArray all, HttpUrl url) {
        int number = Integer.parseInt(String.valueOf(url.queryParameter("pageNumber")).replace("null", "1"));
        int size = Integer.parseInt(String.valueOf(url.queryParameter("pageCounts")).replace("null", "20"));
        JsonArray part = new JsonArray();
        for (int i = (number - 1) * size; i < Math.min(all.size(), number * size); i++) part.add(all.get(i));
        return part;
    }

    private static JsonObject answer(JsonElement texts) {
        JsonObject o = new JsonObject();
        o.addProperty("result", 1);
        o.add("texts", texts);
        return o;
    }

    private static MockResponse answer(int result, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        if (message != null) o.addProperty("message", message);
        if (data != null) o.add("data", data);
        return json(o);
    }

    private static MockResponse json(JsonObject body) {
        return new MockResponse().setHeader("Content-Type", "application/json;charset=utf-8").setBody(body.toString());
    }
}
