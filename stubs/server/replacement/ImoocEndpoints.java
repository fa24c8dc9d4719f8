package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * The micro-course part's endpoints (course server protocols 101xx, course comments 6000x, study
 * records, lesson download packages), computed from what is sent and from data/imooc.json. Comments, reads, purchases and
 * study records are kept in memory; a purchase is paid only from currency that a test gave.
 */
public class ImoocEndpoints {
    private final JsonObject data;
    private final File users;
    private final Map<String, Integer> reads = new HashMap<>();
    private final Map<String, Integer> currency = new HashMap<>();
    private final List<JsonObject> purchases = new CopyOnWriteArrayList<>();
    private final List<JsonObject> comments = new CopyOnWriteArrayList<>();
    private int commentIds;
    public final List<Map<String, String>> studyRecords = new CopyOnWriteArrayList<>();

    /** The headlines' comment upvotes by comment id, counted where the upvote arrives. */
    private final Map<String, Integer> upvotes;

    ImoocEndpoints(File file, Map<String, Integer> upvotes) throws Exception {
        this.upvotes = upvotes;
        data = new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        users = new File(file.getParentFile(), "users.json");
    }

    /** A test's own call: the user gets in-app currency to pay with. */
    public void giveCurrency(int uid, int amount) {
        currency.merge(String.valueOf(uid), amount, Integer::sum);
    }

    /** The answer, or null when the request is not one of this part's. */
    MockResponse route(String subPath, HttpUrl url, RecordedRequest request) throws Exception {
        if (subPath.startsWith("static3/resource/package/") && subPath.endsWith(".zip")) {
            return slidePackage(Integer.parseInt(url.pathSegments().get(2).replace(".zip", "")));
        }
        if (!subPath.equals("class/getClass.zaldenix") && !subPath.startsWith("daxue/")) {
            return null;
        }
        Map<String, String> q = new HashMap<>();
        for (String name : url.queryParameterNames()) q.put(name, url.queryParameter(name));
        if (subPath.equals("daxue/appApi/UnicomApi") && "POST".equals(request.getMethod())) {
            for (String pair : request.getBody().readUtf8().split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) q.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        String protocol = String.valueOf(q.get("protocol"));
        if (subPath.equals("class/getClass.zaldenix") && protocol.startsWith("101")) {
            return answer(course(protocol, q));
        }
        if (subPath.equals("daxue/appApi/UnicomApi") && protocol.startsWith("6000") && q.containsKey("voaid")) {
            return answer(comment(protocol, q));
        }
        if (subPath.equals("daxue/ecollege/updateStudyRecordNew.jsp")) {
            // The courses' records (appName "class"); the others are answered by the server.
            String sign = ReplacementServer.md5(q.get("uid") + q.get("BeginTime") + new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            if (!"class".equals(q.get("appName")) || !sign.equals(q.get("sign"))) return null;
            studyRecords.add(q);
            JsonObject gain = result("result", 1);
            gain.addProperty("jifen", "1".equals(q.get("EndFlg")) ? 1 : 0);
            gain.addProperty("reward", 0);
            return answer(gain);
        }
        return null;
    }

    private JsonObject course(String protocol, Map<String, String> q) throws Exception {
        JsonObject out = result("result", 1);
        JsonArray list = new JsonArray();
        switch (protocol) {
            case "10101":
                out.add("data", data.get("types"));
                return out;
            case "10102":
                String owner = "";
                for (JsonElement type : data.getAsJsonArray("types")) {
                    if (type.getAsJsonObject().get("desc").getAsString().equals(q.get("type"))) owner = type.getAsJsonObject().get("id").getAsString();
                }
                for (JsonElement slide : data.getAsJsonArray("slides")) {
                    if ("-2".equals(owner) || slide.getAsJsonObject().get("ownerid").getAsString().equals(owner)) list.add(slide);
                }
                out.add("data", list);
                return out;
            case "10103":
                int page = Integer.parseInt(q.get("pageNumber")), size = Integer.parseInt(q.get("pageCounts"));
                JsonArray all = new JsonArray();
                for (JsonElement pack : data.getAsJsonArray("packs")) {
                    if ("-2".equals(q.get("typeid")) || pack.getAsJsonObject().get("ownerid").getAsString().equals(q.get("typeid"))) all.add(pack(pack.getAsJsonObject()));
                }
                for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) list.add(all.get(i));
                out.addProperty("currentPage", page);
                out.add("data", list);
                return out;
            case "10104":
                JsonObject pack = findPack(q.get("id"));
                if (pack == null) return result("result", 0);
                for (Map.Entry<String, JsonElement> field : pack(pack).entrySet()) out.add(field.getKey(), field.getValue());
                out.add("teacher", data.get("teacher"));
                out.add("data", groups(pack.get("id").getAsInt()));
                out.addProperty("btnum", out.getAsJsonArray("data").size());
                return out;
            case "10105":
                reads.merge(q.get("id"), 1, Integer::sum);
                return result("ResultCode", 1);
            case "10106":
                out.add("data", slides(Integer.parseInt(q.get("titleid"))));
                return out;
            case "10107":
            case "10109":
                for (JsonObject bought : purchases) {
                    if (bought.get("uid").getAsString().equals(q.get("uid"))
                            && ("10109".equals(protocol) || bought.get("packId").getAsString().equals(q.get("packid")))) list.add(bought);
                }
                out.add("data", list);
                return out;
            case "10108":
                JsonObject bought = findPack(q.get("packid"));
                String uid = q.get("uid");
                int price = bought == null ? -1 : bought.get("price").getAsInt();
                int balance = currency.getOrDefault(uid, 0);
                if (!ReplacementServer.md5(uid + q.get("packid") + q.get("amount") + "zaldenixV2").equals(q.get("sign"))
                        || !String.valueOf(price).equals(q.get("amount"))) {
                    out = result("result", 0);
                    out.addProperty("msg", "参数错误");
                } else if (balance < price) {
                    out = result("result", 0);
                    out.addProperty("msg", "余额不足");
                } else {
                    currency.put(uid, balance - price);
                    JsonObject record = result("uid", uid);
                    record.addProperty("packId", bought.get("id").getAsInt());
                    record.addProperty("productId", purchases.size() + 1);
                    record.addProperty("buyTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                    record.addProperty("demo", bought.get("name").getAsString());
                    record.addProperty("money", String.valueOf(price));
                    record.addProperty("endTime", "");
                    record.addProperty("pic", "http://static3." + ReplacementServer.DOMAIN + "/resource/packIcon/" + bought.get("id") + ".jpg");
                    purchases.add(record);
                    out.addProperty("msg", "ok");
                    out.addProperty("amount", String.valueOf(balance - price));
                }
                return out;
            default:
                return result("result", 0);
        }
    }

    /** A lesson's slides: one a line of the texts, each with its picture and the second it shows from. */
    private JsonArray slides(int lesson) {
        JsonArray list = new JsonArray();
        int n = 0;
        for (JsonElement line : data.getAsJsonArray("texts")) {
            JsonObject text = result("id", lesson * 10 + n);
            text.addProperty("titleid", lesson);
            text.addProperty("number", n + 1);
            text.addProperty("imageurl", String.valueOf(n + 1));
            text.addProperty("seconds", n++ * 15);
            text.add("answer", line);
            list.add(text);
        }
        return list;
    }

    /** A lesson's download package as the app unpacks it: its sound and its slides' pictures. */
    private MockResponse slidePackage(int lesson) throws Exception {
        Buffer body = new Buffer();
        try (ZipOutputStream zip = new ZipOutputStream(body.outputStream())) {
            zip.putNextEntry(new ZipEntry(lesson + ".mp3"));
            zip.write(ReplacementServer.tone());
            for (JsonElement slide : slides(lesson)) {
                String name = slide.getAsJsonObject().get("imageurl").getAsString() + ".jpg";
                zip.putNextEntry(new ZipEntry(name));
                zip.write(ReplacementServer.image(lesson + "/" + name).getBody().readByteArray());
            }
        }
        return new MockResponse().setHeader("Content-Type", "application/zip").setBody(body);
    }

    private JsonObject findPack(String id) {
        for (JsonElement pack : data.getAsJsonArray("packs")) {
            if (pack.getAsJsonObject().get("id").getAsString().equals(id)) return pack.getAsJsonObject();
        }
        return null;
    }

    /** A pack as listed: its read count grows with each page view. */
    private JsonObject pack(JsonObject source) {
        JsonObject pack = source.deepCopy();
        pack.addProperty("pic", pack.get("id").getAsString());
        pack.addProperty("viewCount", pack.get("viewCount").getAsInt() + reads.getOrDefault(pack.get("id").getAsString(), 0));
        int courses = 0;
        for (JsonElement chapter : data.getAsJsonArray("chapters")) courses += chapter.getAsJsonObject().getAsJsonArray("courses").size();
        pack.addProperty("classNum", courses);
        return pack;
    }

    /** The pack's catalog: the shared chapters, with ids made from the pack's own; a paid pack's courses cost. */
    private JsonArray groups(int packId) {
        JsonArray groups = new JsonArray();
        int g = 0, c = 0;
        for (JsonElement element : data.getAsJsonArray("chapters")) {
            JsonObject group = result("id", packId * 10 + ++g);
            group.add("name", element.getAsJsonObject().get("name"));
            JsonArray courses = new JsonArray();
            for (JsonElement template : element.getAsJsonObject().getAsJsonArray("courses")) {
                JsonObject course = template.getAsJsonObject().deepCopy();
                course.addProperty("id", packId * 100 + ++c);
                course.addProperty("cost", course.has("free") || "0".equals(findPack(String.valueOf(packId)).get("price").getAsString()) ? 0 : 1);
                course.addProperty("lesson", "class");
                courses.add(course);
            }
            group.add("data", courses);
            groups.add(group);
        }
        return groups;
    }

    private JsonObject comment(String protocol, Map<String, String> q) throws Exception {
        JsonArray list = new JsonArray();
        int stars = 0;
        for (JsonObject comment : comments) {
            if (comment.get("voaid").getAsString().equals(q.get("voaid"))) {
                comment.addProperty("agreeCount", upvotes.getOrDefault(comment.get("id").getAsString(), 0));
                list.add(comment);
                stars += comment.get("star").getAsInt();
            }
        }
        if ("60002".equals(protocol)) {
            JsonObject comment = result("id", ++commentIds);
            comment.addProperty("voaid", q.get("voaid"));
            comment.addProperty("Userid", q.get("userid"));
            comment.addProperty("UserName", q.get("userid"));
            comment.addProperty("vip", "0");
            for (JsonElement user : new JsonParser().parse(new String(Files.readAllBytes(users.toPath()), StandardCharsets.UTF_8)).getAsJsonArray()) {
                if (user.getAsJsonObject().get("uid").getAsString().equals(q.get("userid"))) {
                    comment.add("vip", user.getAsJsonObject().get("vipStatus"));
                    comment.add("UserName", user.getAsJsonObject().get("username"));
                }
            }
            // The headline form (GET with a topic) sends its text URL-encoded once more.
            comment.addProperty("ShuoShuo", q.containsKey("topic") ? URLDecoder.decode(q.get("content"), "UTF-8") : q.get("content"));
            comment.addProperty("star", Integer.parseInt(q.getOrDefault("star", "0")));
            comment.addProperty("CreateDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            comment.add("backList", new JsonArray());
            // A reply (backId) goes into the list of the comment that it answers.
            JsonObject parent = comments.stream().filter(c -> c.get("id").getAsString().equals(q.get("backId"))).findFirst().orElse(null);
            if (parent != null) parent.getAsJsonArray("backList").add(comment);
            else comments.add(0, comment);
            return result("ResultCode", 501);
        }
        JsonObject out = result("ResultCode", 511);
        out.addProperty("Counts", list.size());
        out.addProperty("starCounts", stars);
        if ("60001".equals(protocol)) {
            int page = Integer.parseInt(q.get("pageNumber")), size = Integer.parseInt(q.get("pageCounts"));
            JsonArray part = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) part.add(list.get(i));
            out.addProperty("PageNumber", page);
            out.add("data", part);
        }
        return out;
    }

    private static JsonObject result(String key, Object value) {
        JsonObject object = new JsonObject();
        if (value instanceof Number) object.addProperty(key, (Number) value);
        else object.addProperty(key, String.valueOf(value));
        return object;
    }

    private static MockResponse answer(JsonObject body) {
        return new MockResponse().setHeader("Content-Type", "application/json;charset=utf-8").setBody(body.toString());
    }
}
