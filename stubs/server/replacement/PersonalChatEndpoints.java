package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The personal home's second half: user search (52001), one-to-one and group chat and the groups
 * (ai. nlp/*), and the study summary (daxue. ecollege, cms. newsApi), computed from what is sent,
 * users.json, stats_records.json and personal_chat.json (groups, speaking, reading and micro-lesson
 * records). Messages sent and group changes are kept in memory.
 */
public class PersonalChatEndpoints {
    private final File dir;
    private final JsonObject data;
    private final List<JsonObject> messages = new ArrayList<>();
    private final Map<String, Integer> pairs = new HashMap<>();

    PersonalChatEndpoints(File dir) throws Exception {
        this.dir = dir;
        data = read("personal_chat.json").getAsJsonObject();
    }

    private JsonElement read(String name) throws Exception {
        return new JsonParser().parse(new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8));
    }

    /** The answer, or null when the request is not one of this part's. */
    MockResponse route(String subPath, HttpUrl url, RecordedRequest request) throws Exception {
        Map<String, String> q = new HashMap<>();
        for (String name : url.queryParameterNames()) q.put(name, url.queryParameter(name));
        if (subPath.equals("api/v2/api.zaldenix")) {
            return "52001".equals(q.get("protocol")) ? answer(searchUser(q)) : null;
        }
        if (subPath.startsWith("ai/nlp/") && "POST".equals(request.getMethod())) {
            Map<String, byte[]> parts = ReplacementServer.multipart(request);
            for (Map.Entry<String, byte[]> part : parts.entrySet()) {
                q.put(part.getKey(), new String(part.getValue(), StandardCharsets.UTF_8));
            }
            q.put("fileSize", String.valueOf(parts.containsKey("file") && parts.get("file").length > 0));
        }
        if (subPath.equals("apps/zaldenix/titleApi.jsp") && q.containsKey("pageSize")) {
            // The chat's article picker: the news titles, a page of pageSize.
            JsonArray articles = new JsonArray();
            for (JsonElement element : read("news.json").getAsJsonArray()) {
                JsonObject article = new JsonObject();
                article.addProperty("id", articles.size() + 1);
                article.add("TitleCn", element.getAsJsonObject().get("title"));
                article.add("DescCn", element.getAsJsonObject().get("title"));
                article.add("Pic", element.getAsJsonObject().get("pic"));
                articles.add(article);
            }
            return answer(page(articles, Integer.parseInt(q.get("pageNumber")), Integer.parseInt(q.get("pageSize"))));
        }
        if (subPath.startsWith("ai/nlp/")) {
            return chat(subPath.substring("ai/nlp/".length(), subPath.length() - 1), q);
        }
        String uid = q.get("uid");
        if (uid == null || !(subPath.startsWith("daxue/ecollege/") || subPath.startsWith("cms/newsApi/") || subPath.startsWith("ai/management/"))) {
            return null;
        }
        return summary(subPath.substring(subPath.lastIndexOf('/') + 1), uid, q);
    }

    // ---- users ----

    private JsonObject user(String uid) throws Exception {
        for (JsonElement element : read("users.json").getAsJsonArray()) {
            if (element.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private String name(String uid) throws Exception {
        JsonObject user = user(uid);
        return user == null ? "" : user.get("nickname").getAsString();
    }

    private static String avatar(String uid) {
        return "http://api." + "edu-platform.com.example" + "/v2/api.zaldenix?protocol=10005&uid=" + uid;
    }

    /** The users found, a page of "flag" rows. */
    private JsonElement searchUser(Map<String, String> q) throws Exception {
        if (user(q.get("uid")) == null || !ReplacementServer.md5("52001" + q.get("uid") + "zaldenixV2").equals(q.get("sign"))) {
            return null;
        }
        String keyword = URLDecoder.decode(q.get("p3"), "UTF-8");
        JsonArray found = new JsonArray();
        for (JsonElement element : read("users.json").getAsJsonArray()) {
            JsonObject user = element.getAsJsonObject();
            // finduid 1 finds the user of that id, otherwise the keyword is part of a name.
            if ("1".equals(q.get("finduid")) ? user.get("uid").getAsString().equals(keyword)
                    : user.get("username").getAsString().contains(keyword) || user.get("nickname").getAsString().contains(keyword)) {
                JsonObject item = new JsonObject();
                item.addProperty("uid", user.get("uid").getAsString());
                item.addProperty("username", user.get("username").getAsString());
                found.add(item);
            }
        }
        return page(found, Integer.parseInt(q.get("page")), Integer.parseInt(q.get("flag")));
    }

    // ---- chat and groups ----

    private JsonObject group(String groupId) {
        for (JsonElement element : data.getAsJsonArray("groups")) {
            if (element.getAsJsonObject().get("groupId").getAsString().equals(groupId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean member(JsonObject group, String uid) {
        return group != null && group.getAsJsonArray("members").contains(new JsonPrimitive(Integer.parseInt(uid)));
    }

    private static boolean owner(JsonObject group, String uid) {
        return group != null && group.get("owner").getAsString().equals(uid);
    }

    /** A member's name in a group: the nickname he set there, or his own. */
    private String memberName(JsonObject group, String uid) throws Exception {
        JsonObject names = group.getAsJsonObject("names");
        return names != null && names.has(uid) ? names.get(uid).getAsString() : name(uid);
    }

    /** The conversation id of two users, made at their first message. */
    private int pair(String a, String b) {
        String key = Math.min(Integer.parseInt(a), Integer.parseInt(b)) + "-" + Math.max(Integer.parseInt(a), Integer.parseInt(b));
        return pairs.computeIfAbsent(key, k -> 9001 + pairs.size());
    }

    private MockResponse chat(String action, Map<String, String> q) throws Exception {
        String me = q.containsKey("from_uid") ? q.get("from_uid") : q.containsKey("uid") ? q.get("uid") : q.containsKey("fromuid") ? q.get("fromuid") : q.get("userid");
        // Anyone may look for a group; everything else is a registered user's.
        if (!action.equals("getgroupbygpid") && (me == null || user(me) == null)) {
            return answer(null);
        }
        String groupId = q.containsKey("groupid") ? q.get("groupid") : q.containsKey("groupId") ? q.get("groupId") : q.get("gropid");
        JsonObject group = groupId == null ? null : group(groupId);
        switch (action) {
            case "get_infolist":
                return answer(conversations(me, q));
            case "get_info":
                return answer(history(me, q));
            case "send_msg":
                return answer(send(me, q));
            case "withdraw":
                return answer(withdraw(me, q));
            case "getgroupbygpid":
                JsonArray found = new JsonArray();
                for (JsonElement element : data.getAsJsonArray("groups")) {
                    JsonObject g = element.getAsJsonObject();
                    if (g.get("groupId").getAsString().equals(q.get("gpid")) || g.get("groupTitle").getAsString().contains(q.get("gpid"))) {
                        found.add(g);
                    }
                }
                return answer(found);
            case "checkgroups":
                JsonObject info = new JsonObject();
                info.addProperty("isSuccess", group != null);
                if (group != null) {
                    for (String key : new String[]{"groupId", "groupTitle", "groupDesc", "groupImage", "owner"}) {
                        info.add(key, group.get(key));
                    }
                    info.addProperty("isMember", member(group, me));
                    info.addProperty("memberCount", group.getAsJsonArray("members").size());
                    info.addProperty("nickName", memberName(group, me));
                    JsonObject notify = group.getAsJsonObject("notify");
                    info.addProperty("notifyFlg", notify != null && notify.has(me) ? notify.get(me).getAsInt() : 1);
                }
                return ReplacementServer.json(info);
            case "entergroup":
                if (group == null || member(group, me)) {
                    return answer(null);
                }
                group.getAsJsonArray("members").add(Integer.parseInt(me));
                return answer(group);
            case "quitgroup":
                return answer(group != null && !owner(group, me) && group.getAsJsonArray("members").remove(new JsonPrimitive(Integer.parseInt(me)))
                        ? new JsonPrimitive(true) : null);
            case "getmemberlist":
                if (!member(group, me)) {
                    return answer(null);
                }
                JsonArray members = new JsonArray();
                for (JsonElement uid : group.getAsJsonArray("members")) {
                    JsonObject m = new JsonObject();
                    m.addProperty("uid", uid.getAsString());
                    m.addProperty("uname", memberName(group, uid.getAsString()));
                    m.addProperty("stats", owner(group, uid.getAsString()) ? 3 : 1);
                    members.add(m);
                }
                return answer(members);
            case "kickout":
            case "kickmore":
                if (!owner(group, me)) {
                    return answer(null);
                }
                for (String uid : q.get("to_uid").split(",")) {
                    if (!uid.equals(me)) {
                        group.getAsJsonArray("members").remove(new JsonPrimitive(Integer.parseInt(uid)));
                    }
                }
                return answer(new JsonPrimitive(true));
            case "modifymbinfo":
            case "modifymbinfobyadmin":
                String target = action.equals("modifymbinfo") ? me : q.get("to_uid");
                if (!member(group, target) || (!target.equals(me) && !owner(group, me))) {
                    return answer(null);
                }
                if (!group.has("names")) group.add("names", new JsonObject());
                if (!group.has("notify")) group.add("notify", new JsonObject());
                group.getAsJsonObject("names").addProperty(target, q.get("name"));
                if (q.containsKey("notifyflg")) group.getAsJsonObject("notify").addProperty(me, Integer.parseInt(q.get("notifyflg")));
                JsonObject changed = new JsonObject();
                changed.addProperty("notifyFlg", q.containsKey("notifyflg") ? Integer.parseInt(q.get("notifyflg")) : 1);
                changed.addProperty("grouptitle", q.get("name"));
                return answer(changed);
            case "modifygpinfo":
                if (!owner(group, me)) {
                    return answer(null);
                }
                group.addProperty("groupTitle", q.get("grouptitle"));
                group.addProperty("groupDesc", q.get("groupdesc"));
                if ("true".equals(q.get("fileSize"))) {
                    group.addProperty("groupImage", "http://static." + ReplacementServer.DOMAIN + "/group/" + groupId + "-" + System.nanoTime() + ".png");
                }
                JsonObject result = new JsonObject();
                result.addProperty("isSuccess", true);
                result.add("groupDesc", group.get("groupDesc"));
                result.add("groupImage", group.get("groupImage"));
                return answer(result);
            default:
                return new MockResponse().setResponseCode(404);
        }
    }

    /** The user's one-to-one conversations, newest first, then his groups. */
    private JsonArray conversations(String me, Map<String, String> q) throws Exception {
        Set<String> others = new LinkedHashSet<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            JsonObject m = messages.get(i);
            if (m.has("toUid") && (m.get("fromUid").getAsString().equals(me) || m.get("toUid").getAsString().equals(me))) {
                others.add(m.get("fromUid").getAsString().equals(me) ? m.get("toUid").getAsString() : m.get("fromUid").getAsString());
            }
        }
        JsonArray list = new JsonArray();
        for (String other : others) {
            JsonObject c = new JsonObject();
            c.addProperty("flag", "two");
            c.addProperty("toUid", Integer.parseInt(other));
            c.addProperty("userName", name(other));
            c.addProperty("toGroupid", pair(me, other));
            c.addProperty("image", avatar(other));
            list.add(c);
        }
        for (JsonElement element : data.getAsJsonArray("groups")) {
            JsonObject g = element.getAsJsonObject();
            if (member(g, me)) {
                JsonObject c = new JsonObject();
                c.addProperty("flag", "special");
                c.add("groupId", g.get("groupId"));
                c.add("toGroupid", g.get("groupId"));
                c.add("groupTitle", g.get("groupTitle"));
                c.add("image", g.get("groupImage"));
                list.add(c);
            }
        }
        return page(list, Integer.parseInt(q.get("pages")), Integer.parseInt(q.get("pageNum")));
    }

    /** A page of a conversation, newest first, with the members one may @ in a group. */
    private JsonObject history(String me, Map<String, String> q) throws Exception {
        boolean special = "special".equals(q.get("flag"));
        JsonObject group = special ? group(q.get("to_groupid")) : null;
        if (special && !member(group, me) || !special && user(q.get("to_uid")) == null) {
            return null;
        }
        String conversation = special ? q.get("to_groupid") : String.valueOf(pair(me, q.get("to_uid")));
        JsonArray list = new JsonArray();
        for (int i = messages.size() - 1; i >= 0; i--) {
            JsonObject m = messages.get(i);
            if (m.get("toGroupid").getAsString().equals(conversation)) {
                m = m.deepCopy();
                m.addProperty("isMy", m.get("fromUid").getAsString().equals(me));
                m.addProperty("userStatus", owner(group, me) ? 3 : 1);
                m.remove("toUid");
                list.add(m);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("data", page(list, Integer.parseInt(q.get("pages")), Integer.parseInt(q.get("pageNum"))));
        JsonArray at = new JsonArray();
        if (special) {
            for (JsonElement uid : group.getAsJsonArray("members")) {
                if (!uid.getAsString().equals(me)) {
                    JsonObject a = new JsonObject();
                    a.addProperty("name", memberName(group, uid.getAsString()));
                    a.addProperty("uid", uid.getAsInt());
                    at.add(a);
                }
            }
        }
        answer.add("atIds", at);
        return answer;
    }

    /** Keeps a message: text (0, 6), file (1 video, 3 image), article (5: title and desc in the note), place (7), shared doing (8). */
    private JsonElement send(String me, Map<String, String> q) throws Exception {
        boolean special = "special".equals(q.get("flag"));
        JsonObject group = special ? group(q.get("to_groupid")) : null;
        if (special && !member(group, me) || !special && user(q.get("to_uid")) == null) {
            return null;
        }
        int id = messages.size() + 1;
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        m.addProperty("fromUid", Integer.parseInt(me));
        m.addProperty("fromUName", special ? memberName(group, me) : name(me));
        m.addProperty("toGroupid", special ? Integer.parseInt(q.get("to_groupid")) : pair(me, q.get("to_uid")));
        if (!special) m.addProperty("toUid", Integer.parseInt(q.get("to_uid")));
        m.addProperty("dateline", System.currentTimeMillis() / 1000);
        m.addProperty("flg", 1);
        int type = Integer.parseInt(q.get("type"));
        m.addProperty("types", type);
        m.addProperty("note", type == 5 ? "title:" + q.get("topic_idtitle") + ";desc:" + q.get("topic_iddesc")
                : type == 7 ? q.get("location") : q.get("msg"));
        if ("true".equals(q.get("fileSize"))) {
            m.addProperty("url", "http://static." + ReplacementServer.DOMAIN + "/chat/" + id + ".png");
            m.addProperty("image", "http://static." + ReplacementServer.DOMAIN + "/chat/" + id + ".png");
        } else if (type == 5 || type == 8) {
            // An article's picture, or a shared doing's picture and (in url) its author.
            m.addProperty("image", q.get("topic_idpic"));
            m.addProperty("url", q.get("url"));
        }
        m.addProperty("topicId", Integer.parseInt(q.get("topic_id")));
        m.addProperty("topicIdtype", q.get("topic_idtype"));
        m.addProperty("longitude", q.get("longitude"));
        m.addProperty("latitude", q.get("latitude"));
        messages.add(m);
        return new JsonPrimitive(id);
    }

    /** One's own message within two minutes, or any message of a group one owns. */
    private JsonElement withdraw(String me, Map<String, String> q) throws Exception {
        JsonObject result = new JsonObject();
        for (JsonObject m : messages) {
            if (m.get("id").getAsString().equals(q.get("pid")) && m.get("flg").getAsInt() == 1) {
                boolean own = m.get("fromUid").getAsString().equals(me) && System.currentTimeMillis() / 1000 - m.get("dateline").getAsLong() < 120;
                if (own || owner(group(m.get("toGroupid").getAsString()), me)) {
                    m.addProperty("flg", 0);
                    m.addProperty("note", m.get("fromUName").getAsString() + "撤回了一条消息");
                    result.addProperty("result", 1);
                    result.addProperty("message", m.get("note").getAsString());
                    return result;
                }
            }
        }
        result.addProperty("result", 0);
        return result;
    }

    // ---- study summary ----

    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private List<JsonObject> records(String uid, String file, String kind) throws Exception {
        JsonObject all = file == null ? data.getAsJsonObject("summary") : read(file).getAsJsonObject();
        List<JsonObject> list = new ArrayList<>();
        if (all.has(uid)) {
            for (JsonElement element : all.getAsJsonObject(uid).getAsJsonArray(kind)) {
                list.add(element.getAsJsonObject());
            }
        }
        return list;
    }

    /** 1 + the number of users with more records of that kind. */
    private int rank(String uid, String file, String kind) throws Exception {
        int rank = 1;
        JsonObject all = file == null ? data.getAsJsonObject("summary") : read(file).getAsJsonObject();
        for (String other : all.keySet()) {
            rank += records(other, file, kind).size() > records(uid, file, kind).size() ? 1 : 0;
        }
        return rank;
    }

    private static long seconds(String begin, String end) throws Exception {
        return (TIME.parse(end).getTime() - TIME.parse(begin).getTime()) / 1000;
    }

    private MockResponse summary(String jsp, String uid, Map<String, String> q) throws Exception {
        JsonObject s = new JsonObject();
        String stats = "stats_records.json";
        List<JsonObject> tests = records(uid, stats, "tests");
        int right = 0;
        for (JsonObject test : tests) {
            right += test.get("userAnswer").equals(test.get("rightAnswer")) ? 1 : 0;
        }
        String precision = String.valueOf(tests.isEmpty() ? 0 : right * 100 / tests.size());
        switch (jsp) {
            case "getPassHomePage.jsp":
                if ("detail".equals(q.get("p5"))) {
                    JsonArray words = new JsonArray();
                    for (JsonObject w : records(uid, stats, "words")) {
                        JsonObject d = new JsonObject();
                        d.add("UserAnswer", w.get("word"));
                        d.addProperty("Lesson", "第" + w.get("TestMode").getAsString() + "级");
                        d.add("Score", w.get("updatetimes"));
                        words.add(d);
                    }
                    // The words' details are asked by page number (pagenum) and size (pageid).
                    return answer(page(words, Integer.parseInt(q.get("pagenum")), Integer.parseInt(q.get("pageid"))));
                }
                s.addProperty("evaluateCount", String.valueOf(records(uid, stats, "words").size()));
                s.addProperty("evaRank", String.valueOf(rank(uid, stats, "words")));
                s.addProperty("precision", precision + "%");
                break;
            case "getStudyRanking.jsp":
                long time = 0;
                int words = 0;
                for (JsonObject study : records(uid, stats, "study")) {
                    time += seconds(study.get("BeginTime").getAsString(), study.get("EndTime").getAsString());
                    words += study.get("TestWords").getAsInt();
                }
                s.addProperty("totalTime", String.valueOf(time));
                s.addProperty("myRanking", String.valueOf(rank(uid, stats, "study")));
                s.addProperty("totalWord", String.valueOf(words));
                break;
            case "getStudyRecordByTestMode.jsp":
            case "getTestRecordDetail.jsp":
                // The listening and exercise details, a page (pageid) of pagenum; the statistics' own calls page otherwise.
                if (!q.containsKey("pageid")) {
                    return null;
                }
                boolean study = jsp.startsWith("getStudy");
                JsonArray list = new JsonArray();
                for (JsonObject r : records(uid, stats, study ? "study" : "tests")) {
                    JsonObject d = study ? renamed(r, "BeginTime", "BeginTime", "EndTime", "EndTime", "Title", "LessonName", "LessonId", "LessonId")
                            : renamed(r, "TestTime", "testTime", "UserAnswer", "userAnswer", "LessonId", "lessonId", "TestNumber", "testNumber", "TestScore", "score");
                    d.addProperty(study ? "Lesson" : "Type", "第" + r.get("TestMode").getAsString() + "级");
                    list.add(d);
                }
                return answer(page(list, Integer.parseInt(q.get("pageid")), Integer.parseInt(q.get("pagenum"))));
            case "getStudyMicroRecord.jsp":
                JsonArray learnt = new JsonArray();
                for (JsonObject m : records(uid, null, "micro")) {
                    JsonObject d = m.deepCopy();
                    // The course a lesson belongs to, and a lesson learnt to its end.
                    d.add("owner", m.get("lesson"));
                    d.addProperty("endFlag", "1");
                    learnt.add(d);
                }
                return answer(page(learnt, Integer.parseInt(q.get("page")), Integer.parseInt(q.get("pageNumber"))));
            case "getRecentRV.jsp":
                // pageNum reads from the offset pageid.
                JsonArray reads = new JsonArray();
                for (JsonObject r : records(uid, null, "reads")) {
                    JsonObject d = r.deepCopy();
                    d.add("timeCount", r.get("seconds"));
                    d.addProperty("wpm", String.valueOf(r.get("wordCount").getAsInt() * 60 / r.get("seconds").getAsInt()));
                    reads.add(d);
                }
                return answer(slice(reads, Integer.parseInt(q.get("pageid")), Integer.parseInt(q.get("pageNum"))));
            case "getDetailInfo.jsp":
                // The sentences evaluated after the id pagenum, pageid of them.
                JsonArray said = new JsonArray();
                for (JsonObject e : records(uid, null, "evaluations")) {
                    if (e.get("id").getAsInt() > Integer.parseInt(q.get("pagenum"))) {
                        said.add(e);
                    }
                }
                return answer(slice(said, 0, Integer.parseInt(q.get("pageid"))));
            case "getTopicRanking.jsp":
                List<JsonObject> evaluations = records(uid, null, "evaluations");
                int score = 0;
                for (JsonObject e : evaluations) {
                    score += e.get("score").getAsInt();
                }
                s.addProperty("evaluateCount", String.valueOf(evaluations.size()));
                s.addProperty("evaluateAverage", String.valueOf(evaluations.isEmpty() ? 0 : score / evaluations.size()));
                s.addProperty("evaRank", String.valueOf(rank(uid, null, "evaluations")));
                break;
            case "getNewsRanking.jsp":
                int count = 0;
                long readSeconds = 0;
                for (JsonObject r : records(uid, null, "reads")) {
                    count += r.get("wordCount").getAsInt();
                    readSeconds += r.get("seconds").getAsLong();
                }
                s.addProperty("cnt", String.valueOf(records(uid, null, "reads").size()));
                s.addProperty("words", String.valueOf(count));
                s.addProperty("wpm", String.valueOf(readSeconds == 0 ? 0 : count * 60 / readSeconds));
                break;
            case "getStudyMicroRecordHome.jsp":
                long microSeconds = 0;
                Set<String> lessons = new LinkedHashSet<>();
                for (JsonObject m : records(uid, null, "micro")) {
                    microSeconds += seconds(m.get("beginTime").getAsString(), m.get("endTime").getAsString());
                    lessons.add(m.get("lessonId").getAsString());
                }
                s.addProperty("myCount", lessons.size());
                s.addProperty("totalTime", String.valueOf(microSeconds));
                break;
            case "getTestRanking.jsp":
            case "getExampleHomePage.jsp":
                s.addProperty("testNum", String.valueOf(tests.size()));
                s.addProperty("total", String.valueOf(tests.size()));
                s.addProperty("testPrecision", precision);
                s.addProperty("precision", precision + "%");
                break;
            default:
                return null;
        }
        return answer(s);
    }

    // ---- helpers ----

    private static JsonArray page(JsonArray list, int page, int size) {
        return slice(list, (page - 1) * size, size);
    }

    private static JsonArray slice(JsonArray list, int from, int size) {
        JsonArray part = new JsonArray();
        for (int i = from; i >= 0 && i < Math.min(list.size(), from + size); i++) {
            part.add(list.get(i));
        }
        return part;
    }

    /** A record under the names that an answer reads: pairs of the answer's name and the record's. */
    private static JsonObject renamed(JsonObject record, String... names) {
        JsonObject answer = new JsonObject();
        for (int i = 0; i < names.length; i += 2) {
            answer.add(names[i], record.get(names[i + 1]));
        }
        return answer;
    }

    /** result 1 with the data, or result 0 for a refused request (null). */
    private static MockResponse answer(JsonElement body) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", body == null ? 0 : 1);
        if (body != null) {
            answer.add("data", body);
        }
        return ReplacementServer.json(answer);
    }
}
