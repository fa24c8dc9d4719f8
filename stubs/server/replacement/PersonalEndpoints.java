package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static replacement.ReplacementServer.json;
import static replacement.ReplacementServer.md5;
import static replacement.ReplacementServer.obj;

/**
 * The personal home's publishing side: moods, uploads into albums, reposts, replies, agree lists,
 * videos and photos (all kept in the server's feed), the dubbing list (data/personal_speech.json)
 * and translation through the glossary in data/personal_translate.json.
 */
class PersonalEndpoints {
    private static final String MEDIA = "http://static1." + ReplacementServer.DOMAIN + "/data/attachment/album/";
    private final ReplacementServer server;
    private JsonObject replies;
    private JsonObject albums;
    private JsonArray speech;
    private int nextId = 900;
    private final Set<String> shared = new HashSet<>();
    private final Map<String, Integer> earned = new HashMap<>();

    PersonalEndpoints(ReplacementServer server) {
        this.server = server;
    }

    JsonObject replies() throws Exception {
        if (replies == null) {
            replies = (JsonObject) server.data("personal_replies.json");
            albums = (JsonObject) server.data("personal_albums.json");
            speech = (JsonArray) server.data("personal_speech.json");
        }
        return replies;
    }

    private JsonArray feed() throws Exception {
        if (server.doings == null) {
            server.doings = (JsonArray) server.data("personal_doings.json");
        }
        return server.doings;
    }

    /** The answer, or null when the request is not one of these. */
    MockResponse route(String subPath, HttpUrl url, RecordedRequest request) throws Exception {
        replies();
        String protocol = String.valueOf(url.queryParameter("protocol"));
        switch (subPath) {
            case "api/v2/avatar/photo":
                return upload(ReplacementServer.multipart(request));
            case "ai/test/translate":
                return url.queryParameter("word") == null ? null : json(data(translate(url.queryParameter("word"), url.queryParameter("type"))));
            case "voa/voa/UnicomApi":
                return speech(url, protocol);
            case "api/credits/updateScore.jsp":
                return "xml".equals(url.queryParameter("format")) ? shareCredit(url) : null;
            case "apps/zaldenix/titleOneApi.jsp":
                return url.queryParameter("voaId") == null ? null : json(title(url.queryParameter("voaId")));
            case "api/v2/api.zaldenix":
                break;
            default:
                return null;
        }
        String uid = url.queryParameter("uid");
        switch (protocol) {
            case "30006":
                // p4: the author's name, p5: the text.
                String name = decode(url.queryParameter("p4"));
                String text = decode(url.queryParameter("p5"));
                if (user(uid) == null || !md5(protocol + uid + name + text + "zaldenixV2").equals(url.queryParameter("sign"))) {
                    return json(obj("result", 0));
                }
                JsonObject mood = publish(uid, "doing", text, "", null);
                JsonObject pair = obj("first", 1);
                pair.add("second", mood.get("feedid"));
                return json(data(pair));
            case "31003":
                // A repost: the text with the original's picture, in the reposter's feed.
                if (user(uid) == null || !md5(protocol + uid + "zaldenixV2").equals(url.queryParameter("sign"))) {
                    return json(data(obj("result", 0)));
                }
                publish(uid, "doing", url.queryParameter("express"), url.queryParameter("userPic"), null);
                return json(data(obj("result", 1)));
            case "30007":
                return json(reply(url));
            case "20002":
            case "20003":
                return detail(url, protocol);
            case "99002":
                return json(agrees(url.queryParameter("doId")));
            case "99003":
                JsonObject doing = find(url.queryParameter("uid"));
                return json(doing == null ? obj("result", 0) : data(obj("image", MEDIA + doing.get("image").getAsString())));
            case "99004":
                return json(videos(url));
            case "99006":
                return json(photos(url));
            case "99008":
                if (!md5(protocol + url.queryParameter("userid") + url.queryParameter("rq") + "zaldenixV2").equals(url.queryParameter("sign"))) {
                    return json(obj("result", 0));
                }
                JsonArray list = new JsonArray();
                for (JsonElement album : albums(url.queryParameter("userid"))) {
                    if (album.getAsJsonObject().get("type").getAsString().equals(url.queryParameter("rq"))) {
                        list.add(cover(album.getAsJsonObject(), url.queryParameter("userid")));
                    }
                }
                return json(data(list));
            default:
                return null;
        }
    }

    /** A picture or video (type=video) uploaded with its text, into the album sent (or the first of its kind). */
    private MockResponse upload(Map<String, byte[]> parts) throws Exception {
        byte[] file = parts.get("uploadImage");
        String uid = part(parts, "uid");
        if (file == null || file.length == 0 || user(uid) == null) {
            return json(obj("result", 0));
        }
        String icon = "video".equals(part(parts, "type")) ? "video" : "image";
        String album = part(parts, "albumid");
        if (album == null) {
            for (JsonElement element : albums(uid)) {
                if (element.getAsJsonObject().get("type").getAsString().equals("video".equals(icon) ? "video" : "images")) {
                    album = element.getAsJsonObject().get("albumId").getAsString();
                    break;
                }
            }
        }
        JsonObject doing = publish(uid, icon, part(parts, "iyu_describe"), null, album);
        doing.addProperty("size", file.length);
        return json(obj("result", 1));
    }

    private static String part(Map<String, byte[]> parts, String name) {
        return parts.containsKey(name) ? new String(parts.get(name), StandardCharsets.UTF_8) : null;
    }

    /** A new doing at the top of the feed; an upload's file gets a path of its own (and a thumbnail). */
    private JsonObject publish(String uid, String icon, String text, String image, String album) throws Exception {
        JsonObject user = user(uid);
        String id = String.valueOf(nextId++);
        JsonObject doing = obj("feedid", id);
        doing.addProperty("id", id);
        doing.addProperty("idtype", "doid");
        doing.addProperty("icon", icon);
        doing.addProperty("uid", uid);
        doing.add("username", user.get("username"));
        doing.add("originalName", user.get("username"));
        doing.add("vip", user.get("vipStatus"));
        doing.addProperty("title", user.get("username").getAsString() + "：" + (text == null ? "" : text));
        doing.addProperty("body", text == null ? "" : text);
        doing.addProperty("dateline", String.valueOf(System.currentTimeMillis() / 1000));
        for (String count : new String[]{"agree", "replynum", "readCount", "sharetimes"}) {
            doing.addProperty(count, "0");
        }
        doing.addProperty("image", image != null ? image : uid + "/" + id + ("video".equals(icon) ? ".mp4" : ".jpg"));
        doing.addProperty("thumbUrl", uid + "/" + id + ".jpg");
        if (album != null) {
            doing.addProperty("albumid", album);
        }
        JsonArray newer = new JsonArray();
        newer.add(doing);
        newer.addAll(feed());
        server.doings = newer;
        return doing;
    }

    private JsonObject find(String feedId) throws Exception {
        for (JsonElement element : feed()) {
            if (element.getAsJsonObject().get("feedid").getAsString().equals(feedId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** 30007: a reply under a doing, kept with its replies; the doing counts it. */
    private JsonObject reply(HttpUrl url) throws Exception {
        String uid = url.queryParameter("uid");
        String doingUser = decode(url.queryParameter("p8"));
        String message = decode(url.queryParameter("p9"));
        JsonObject doing = find(url.queryParameter("doId"));
        if (doing == null || user(uid) == null
                || !md5("30007" + uid + doingUser + message + "zaldenixV2").equals(url.queryParameter("sign"))) {
            return obj("result", 0);
        }
        JsonObject reply = obj("id", uid);
        reply.addProperty("uid", Integer.parseInt(uid));
        reply.add("username", user(uid).get("username"));
        reply.addProperty("message", message);
        reply.addProperty("dateline", String.valueOf(System.currentTimeMillis() / 1000));
        reply.add("vip", user(uid).get("vipStatus"));
        String doId = doing.get("feedid").getAsString();
        if (!replies.has(doId)) {
            replies.add(doId, new JsonArray());
        }
        replies.getAsJsonArray(doId).add(reply);
        doing.addProperty("replynum", String.valueOf(replies.getAsJsonArray(doId).size()));
        JsonObject pair = obj("first", true);
        pair.addProperty("second", replies.getAsJsonArray(doId).size());
        return data(pair);
    }

    /** 20002: the profile's details; 20003 with keys joined by commas: several details at once (others go on). */
    private MockResponse detail(HttpUrl url, String protocol) throws Exception {
        String key = url.queryParameter("key");
        if ("20003".equals(protocol) && !key.contains(",")) {
            return null;
        }
        String uid = url.queryParameter("uid");
        if (server.profiles == null) {
            server.profiles = ((JsonObject) server.data("personal_home.json")).getAsJsonObject("profiles");
        }
        JsonObject profile = server.profiles.getAsJsonObject(uid);
        if (profile == null || !md5(protocol + uid + "zaldenixV2").equals(url.queryParameter("sign"))) {
            return json(obj("result", 0));
        }
        if ("20002".equals(protocol)) {
            return json(data(profile));
        }
        String[] keys = key.split(",");
        String[] values = url.queryParameter("value").split(",", -1);
        for (int i = 0; i < keys.length; i++) {
            profile.addProperty(keys[i], decode(values[i]));
        }
        return json(obj("result", 1));
    }

    /** 99002: who agreed a doing, and its replies. */
    private JsonObject agrees(String doId) throws Exception {
        JsonArray agreeList = new JsonArray();
        for (String agree : server.agreed) {
            if (agree.endsWith(">" + doId)) {
                String uid = agree.substring(0, agree.indexOf('>'));
                JsonObject item = obj("uid", Integer.parseInt(uid));
                item.add("username", user(uid).get("username"));
                item.add("bio", ((JsonObject) server.data("personal_home.json")).getAsJsonObject("profiles").getAsJsonObject(uid).get("bio"));
                item.addProperty("vipStatus", user(uid).get("vipStatus").getAsInt());
                agreeList.add(item);
            }
        }
        JsonArray comments = new JsonArray();
        for (JsonElement reply : replies.has(doId) ? replies.getAsJsonArray(doId) : new JsonArray()) {
            JsonObject comment = reply.getAsJsonObject().deepCopy();
            comment.add("author", comment.get("username"));
            comment.addProperty("uid", comment.get("uid").getAsString());
            comments.add(comment);
        }
        JsonObject lists = new JsonObject();
        lists.add("doingAgreeList", agreeList);
        lists.add("doingCommentList", comments);
        return data(lists);
    }

    /** 99004: the videos in pageid's feed (all users' for 0), for the viewer userid; pages: start, size: end. */
    private JsonObject videos(HttpUrl url) throws Exception {
        String viewer = url.queryParameter("userid");
        String owner = url.queryParameter("pageid");
        if (!md5("99004" + viewer + "zaldenixV2").equals(url.queryParameter("sign"))) {
            return obj("result", 0);
        }
        JsonArray list = new JsonArray();
        for (JsonElement element : feed()) {
            JsonObject doing = element.getAsJsonObject();
            if (doing.get("icon").getAsString().equals("video") && ("0".equals(owner) || doing.get("uid").getAsString().equals(owner))) {
                JsonObject video = obj("id", doing.get("feedid").getAsInt());
                video.addProperty("feedId", doing.get("feedid").getAsInt());
                video.addProperty("uid", doing.get("uid").getAsInt());
                for (String key : new String[]{"username", "dateline", "body", "idtype"}) {
                    video.add(key, doing.get(key));
                }
                video.addProperty("image", MEDIA + doing.get("image").getAsString());
                video.addProperty("video", MEDIA + doing.get("image").getAsString());
                video.addProperty("thumbUrl", MEDIA + doing.get("thumbUrl").getAsString());
                counts(video, doing, viewer, "agree", "replyNum", "readCount", "shareTimes");
                video.addProperty("vip", doing.get("vip").getAsInt());
                list.add(video);
            }
        }
        return data(pageOf(list, url.queryParameter("start"), url.queryParameter("end")));
    }

    /** 99006: first the user's photos (of one album when groupId is set), then the user's picture albums. */
    private JsonObject photos(HttpUrl url) throws Exception {
        String uid = url.queryParameter("uid");
        if (!md5("99006" + uid + url.queryParameter("type") + "zaldenixV2").equals(url.queryParameter("sign"))) {
            return obj("result", 0);
        }
        String group = url.queryParameter("groupId");
        JsonArray list = new JsonArray();
        for (JsonElement element : feed()) {
            JsonObject doing = element.getAsJsonObject();
            if (doing.get("icon").getAsString().equals("image") && doing.get("uid").getAsString().equals(uid)
                    && ("0".equals(group) || doing.has("albumid") && doing.get("albumid").getAsString().equals(group))) {
                JsonObject photo = obj("image", MEDIA + doing.get("image").getAsString());
                photo.addProperty("feedId", doing.get("feedid").getAsInt());
                photo.addProperty("picId", doing.get("feedid").getAsInt());
                photo.addProperty("userId", Integer.parseInt(uid));
                photo.add("userName", doing.get("username"));
                photo.addProperty("isVip", doing.get("vip").getAsInt() > 0);
                photo.add("message", doing.get("body"));
                photo.add("dateline", doing.get("dateline"));
                counts(photo, doing, uid, "agreeNum", "commentNum", "readNum", "shareNum");
                list.add(photo);
            }
        }
        JsonArray pictureAlbums = new JsonArray();
        for (JsonElement album : albums(uid)) {
            if (album.getAsJsonObject().get("type").getAsString().equals("images")) {
                pictureAlbums.add(cover(album.getAsJsonObject(), uid));
            }
        }
        JsonObject pair = new JsonObject();
        pair.add("first", pageOf(list, url.queryParameter("page"), url.queryParameter("num")));
        pair.add("second", pictureAlbums);
        return data(pair);
    }

    /** The doing's agree, reply, read and share counts under the given names; agreeFlag for the viewer. */
    private void counts(JsonObject to, JsonObject doing, String viewer, String... names) {
        String[] keys = {"agree", "replynum", "readCount", "sharetimes"};
        for (int i = 0; i < keys.length; i++) {
            to.addProperty(names[i], doing.get(keys[i]).getAsInt());
        }
        to.addProperty("agreeFlag", server.agreed.contains(viewer + ">" + doing.get("feedid").getAsString()) ? 1 : -1);
    }

    /** An album with its newest picture as the cover. */
    private JsonObject cover(JsonObject album, String uid) throws Exception {
        JsonObject answer = album.deepCopy();
        for (JsonElement element : feed()) {
            JsonObject doing = element.getAsJsonObject();
            if (doing.has("albumid") && doing.get("albumid").getAsString().equals(album.get("albumId").getAsString())
                    && doing.get("uid").getAsString().equals(uid)) {
                answer.addProperty("pic", MEDIA + doing.get("thumbUrl").getAsString());
                break;
            }
        }
        return answer;
    }

    private JsonArray albums(String uid) {
        return albums.has(uid) ? albums.getAsJsonArray(uid) : new JsonArray();
    }

    /** 60001: a user's dubbings, pageNum a page; 61001: an agree; 61003: a deletion. */
    private MockResponse speech(HttpUrl url, String protocol) {
        if ("60001".equals(protocol)) {
            JsonArray list = new JsonArray();
            for (JsonElement work : speech) {
                if (work.getAsJsonObject().get("Userid").getAsString().equals(url.queryParameter("userId"))) {
                    list.add(work);
                }
            }
            JsonObject answer = obj("result", 1);
            answer.addProperty("page", Integer.parseInt(url.queryParameter("page")));
            answer.add("data", pageOf(list, url.queryParameter("page"), url.queryParameter("pageNum")));
            return json(answer);
        }
        String id = url.queryParameter("61003".equals(protocol) ? "workId" : "voteId");
        for (JsonElement work : speech) {
            JsonObject item = work.getAsJsonObject();
            if (item.get("id").getAsString().equals(id)) {
                if ("61003".equals(protocol)) {
                    speech.remove(work);
                } else {
                    item.addProperty("agreeCount", String.valueOf(item.get("agreeCount").getAsInt() + 1));
                }
                return json(obj("result", 1));
            }
        }
        return json(obj("result", 0));
    }

    /** A share of a dubbing or comment earns 5 credits once a day per article; the flag carries the time of the share. */
    private MockResponse shareCredit(HttpUrl url) throws Exception {
        String uid = url.queryParameter("uid");
        String flag = decode(new String(Base64.getMimeDecoder().decode(url.queryParameter("flag")), StandardCharsets.UTF_8));
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        int result = user(uid) == null || !flag.startsWith(today) ? 0
                : shared.add(uid + ">" + url.queryParameter("idindex") + ">" + today) ? 200 : 201;
        if (result == 200) {
            earned.merge(uid, 5, Integer::sum);
        }
        int total = result == 0 ? 0 : user(uid).get("credits").getAsInt() + earned.getOrDefault(uid, 0);
        return new MockResponse().setHeader("Content-Type", "application/xml;charset=utf-8")
                .setBody("<response><result>" + result + "</result><addcredit>" + (result == 200 ? 5 : 0)
                        + "</addcredit><totalcredit>" + total + "</totalcredit></response>");
    }

    /** The title of the article that a dubbing is of. */
    private JsonObject title(String voaId) {
        for (JsonElement work : speech) {
            JsonObject item = work.getAsJsonObject();
            if (item.get("topicid").getAsString().equals(voaId)) {
                JsonObject voa = obj("VoaId", Integer.parseInt(voaId));
                voa.add("Title", item.get("titleVoa"));
                voa.add("Title_cn", item.get("titleCn"));
                voa.add("DescCn", item.get("description"));
                return data(voa);
            }
        }
        return obj("result", 0);
    }

    /** Each glossary phrase found in the text (longest first) gives its translation. */
    private String translate(String text, String type) throws Exception {
        JsonObject glossary = ((JsonObject) server.data("personal_translate.json")).getAsJsonObject(type);
        Map<String, String> phrases = new TreeMap<>((a, b) -> b.length() != a.length() ? b.length() - a.length() : a.compareTo(b));
        for (Map.Entry<String, JsonElement> entry : glossary.entrySet()) {
            phrases.put(entry.getKey(), entry.getValue().getAsString());
        }
        String result = text;
        for (Map.Entry<String, String> phrase : phrases.entrySet()) {
            result = result.replace(phrase.getKey(), " " + phrase.getValue() + " ");
        }
        return result.trim().replaceAll("\\s+([,.!?，。！？])", "$1").replaceAll("\\s+", " ");
    }

    private static JsonArray pageOf(JsonArray list, String page, String size) {
        return ReplacementServer.page(list, HttpUrl.get("http://x/?page=" + page + "&size=" + size), "size");
    }

    private JsonObject user(String uid) throws Exception {
        for (JsonElement element : (JsonArray) server.data("users.json")) {
            if (element.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject data(Object payload) {
        JsonObject answer = obj("result", 1);
        if (payload instanceof JsonElement) {
            answer.add("data", (JsonElement) payload);
        } else {
            answer.addProperty("data", String.valueOf(payload));
        }
        return answer;
    }

    private static String decode(String text) throws Exception {
        return text == null ? "" : URLDecoder.decode(text, "UTF-8");
    }
}
