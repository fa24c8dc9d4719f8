package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The headline reader's endpoints (news and video PDFs, audio texts, search, read records, word
 * lookup and word book, comment upvotes, translation, credit balance, the paid download or PDF and
 * the gain of a share), computed from what is sent and from data/headline_news.json,
 * headline_titles.json, headline_words.json and users.json. A paid download or PDF (srid 40) costs
 * 20 credits and a shared headline (srid 19 or 41) earns 5, kept with the server's other spendings;
 * read records, word books and upvotes are kept in memory.
 */
public class HeadlineEndpoints {
    private static final int PAID_COST = 20, SHARE_GAIN = 5;
    private final File dir;
    private final Map<String, Integer> spent;
    public final List<Map<String, String>> readRecords = new CopyOnWriteArrayList<>();
    public final Map<String, Set<String>> wordBook = new ConcurrentHashMap<>();
    public final Map<String, Integer> upvotes = new ConcurrentHashMap<>();

    HeadlineEndpoints(File dir, Map<String, Integer> spent) {
        this.dir = dir;
        this.spent = spent;
    }

    /** The answer, or null when the request is not one of the reader's. */
    MockResponse route(String sub, String domain, String path, HttpUrl url, RecordedRequest request) throws Exception {
        Map<String, String> q = new HashMap<>();
        for (String name : url.queryParameterNames()) q.put(name, url.queryParameter(name));
        if (!domain.equals(ReplacementServer.DOMAIN)) {
            // The reader asks for a credit balance by "id"; the personal home's 20001 sends "uid".
            return sub.equals("api") && path.equals("/v2/api.zaldenix") && "20001".equals(q.get("protocol")) && q.containsKey("id")
                    ? basicInfo(q) : null;
        }
        switch (sub + path) {
            case "api/credits/updateScore.jsp":
                boolean shared = q.containsKey("idindex") && ("19".equals(q.get("srid")) || "41".equals(q.get("srid"))) && today(q);
                return "40".equals(q.get("srid")) ? pay(q, -PAID_COST) : shared ? pay(q, SHARE_GAIN) : null;
            case "daxue/ecollege/updateNewsStudyRecord.jsp":
                JsonObject read = result("result", registered(q.get("uid")) ? 1 : -1);
                if (registered(q.get("uid"))) readRecords.add(q);
                read.addProperty("jifen", "1".equals(q.get("EndFlg")) ? 1 : 0);
                read.addProperty("reward", 0);
                return json(read);
            case "daxue/appApi/UnicomApi":
                // The personal home's agree of a comment sends commentId and reads "result".
                if (!"61001".equals(q.get("protocol")) || q.containsKey("commentId")) return null;
                upvotes.merge(q.get("id"), 1, Integer::sum);
                return json(result("ResultCode", "001"));
            case "word/words/apiWord.jsp":
                JsonElement word = data("headline_words.json").getAsJsonObject().get(q.get("q").toLowerCase());
                if (word == null) return xml("<data><result>0</result></data>");
                StringBuilder sents = new StringBuilder();
                for (JsonElement s : word.getAsJsonObject().getAsJsonArray("sents")) sents.append("<sent>").append(s.getAsString()).append("</sent>");
                return xml("<data><result>1</result><dict><key>" + q.get("q") + "</key><audio>http://static2." + ReplacementServer.DOMAIN
                        + "/words/" + q.get("q") + ".mp3</audio><pron>" + URLEncoder.encode(word.getAsJsonObject().get("pron").getAsString(), "UTF-8")
                        + "</pron><def>" + word.getAsJsonObject().get("def").getAsString() + "</def><sents>" + sents + "</sents></dict></data>");
            case "word/words/updateWord.jsp":
                if (!registered(q.get("userId")) || !"insert".equals(q.get("mod"))) return xml("<data><result>0</result></data>");
                for (String w : q.get("word").split(",")) wordBook.computeIfAbsent(q.get("userId"), k -> ConcurrentHashMap.newKeySet()).add(w);
                return xml("<data><result>1</result></data>");
            case "ai/test/translate":
                for (String pair : request.getBody().clone().readUtf8().split("&")) {
                    String[] kv = pair.split("=", 2);
                    if (kv.length == 2) q.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
                }
                return q.containsKey("q") ? translate(q.get("type"), q.get("q").trim()) : null;
            case "cms/dataapi/jsp/search.jsp":
                return search(q);
            case "apps/zaldenix/titleTed.jsp":
                return tedTitles(q);
            case "cms/cmsApi/getNewspdfFile_new.jsp":
            case "apps/zaldenix/getVoapdfFile_new.jsp":
                boolean known = find(q.get("appid")) != null;
                JsonObject pdf = result("result", known ? 1 : 0);
                if (known) pdf.addProperty("data", "/pdf/" + q.get("type") + "_" + q.get("appid") + "_" + q.get("voaid") + ".pdf");
                return json(pdf);
            case "apps/zaldenix/textExamApi.jsp":
            case "apps/minutes/textAllApi.jsp":
            case "apps/afterclass/getText.jsp":
                JsonObject item = find(q.getOrDefault("voaid", q.getOrDefault("bbcid", q.get("SongId"))));
                JsonObject texts = result("result", item == null ? 0 : 1);
                if (item != null) texts.add("data", item.get("texts"));
                return json(texts);
            default:
                return null;
        }
    }

    /** A registered user's credits: those in users.json less what was spent on the server. */
    private int credits(String uid) throws Exception {
        for (JsonElement user : data("users.json").getAsJsonArray()) {
            if (user.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                return user.getAsJsonObject().get("credits").getAsInt() - spent.getOrDefault(uid, 0);
            }
        }
        return -1;
    }

    private boolean registered(String uid) throws Exception {
        return credits(uid) >= 0;
    }

    private MockResponse basicInfo(Map<String, String> q) throws Exception {
        int credits = credits(q.get("id"));
        if (credits < 0 || !ReplacementServer.md5("20001" + q.get("id") + "zaldenixV2").equals(q.get("sign"))) {
            return json(result("result", 0));
        }
        JsonObject info = result("result", 201);
        info.addProperty("credits", credits);
        return json(info);
    }

    /** A paid download or PDF, or a shared headline's gain, flagged with today's time. */
    private MockResponse pay(Map<String, String> q, int change) throws Exception {
        String uid = q.get("uid");
        int credits = credits(uid);
        if (credits < 0 || credits + change < 0 || !today(q)) {
            return json(result("result", 0));
        }
        spent.merge(uid, -change, Integer::sum);
        JsonObject answer = result("result", 200);
        answer.addProperty("addcredit", change);
        answer.addProperty("totalcredit", credits + change);
        return json(answer);
    }

    /** Whether the flag is today's time (Base64 of the URL-encoded yyyyMMddHHmmss). */
    private static boolean today(Map<String, String> q) throws Exception {
        String flag = URLDecoder.decode(new String(Base64.getMimeDecoder().decode(q.get("flag")), StandardCharsets.UTF_8), "UTF-8");
        return flag.startsWith(new SimpleDateFormat("yyyyMMdd").format(new Date()));
    }

    /** A sentence of the headlines turned into its other language ("toenglish" or "tochinese"). */
    private MockResponse translate(String type, String text) throws Exception {
        boolean toEnglish = "toenglish".equals(type);
        for (JsonElement item : all()) {
            for (JsonElement line : item.getAsJsonObject().getAsJsonArray("texts")) {
                JsonObject l = line.getAsJsonObject();
                if (l.get(toEnglish ? "sentenceCn" : "sentence").getAsString().equals(text)) {
                    JsonObject answer = result("result", 1);
                    answer.add("data", l.get(toEnglish ? "sentence" : "sentenceCn"));
                    return json(answer);
                }
            }
        }
        JsonObject none = result("result", 0);
        none.addProperty("message", "no translation");
        return json(none);
    }

    /** Headlines whose title holds the keywords (Base64 in "value", signed), of one type if asked, a page of pageSize. */
    private MockResponse search(Map<String, String> q) throws Exception {
        String keywords = new String(Base64.getDecoder().decode(q.get("value")), StandardCharsets.UTF_8);
        long day = (System.currentTimeMillis() / 1000 + 8 * 3600) / 86400;
        if (!ReplacementServer.md5("zaldenix" + day + keywords).equals(q.get("sign"))) {
            JsonObject refused = result("result", 0);
            refused.addProperty("message", "sign error");
            return json(refused);
        }
        JsonArray found = new JsonArray();
        for (JsonElement element : all()) {
            JsonObject item = element.getAsJsonObject().deepCopy();
            item.remove("texts");
            String title = item.get("Title").getAsString() + " " + item.get("Title_cn").getAsString();
            if (title.toLowerCase().contains(keywords.toLowerCase())
                    && (q.get("type") == null || q.get("type").equals(item.get("Type").getAsString()))) {
                found.add(item);
            }
        }
        return page(found, Integer.parseInt(q.get("pageNum")), Integer.parseInt(q.get("pageSize")));
    }

    /** The talks of category parentID (all without one), a page ("pages") of "pageNum", their sound under the sounds host. */
    private MockResponse tedTitles(Map<String, String> q) throws Exception {
        JsonArray found = new JsonArray();
        for (JsonElement element : data("headline_titles.json").getAsJsonArray()) {
            JsonObject item = element.getAsJsonObject().deepCopy();
            item.remove("texts");
            item.addProperty("Sound", "/" + item.get("Sound").getAsString().replaceAll(".*/", ""));
            if (item.get("Type").getAsString().equals("ted") && item.get("Category").getAsString().equals(q.getOrDefault("parentID", item.get("Category").getAsString()))) {
                found.add(item);
            }
        }
        return page(found, Integer.parseInt(q.get("pages")), Integer.parseInt(q.get("pageNum")));
    }

    private static MockResponse page(JsonArray found, int page, int size) {
        JsonArray part = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) part.add(found.get(i));
        JsonObject answer = result("result", 1);
        answer.add("data", part);
        return json(answer);
    }

    /** The news (typed "news", with the full address of their picture) and the other headlines. */
    private JsonArray all() throws Exception {
        JsonArray all = new JsonArray();
        for (JsonElement element : data("headline_news.json").getAsJsonArray()) {
            JsonObject news = element.getAsJsonObject();
            news.addProperty("Type", "news");
            news.addProperty("Pic", "http://static." + ReplacementServer.DOMAIN + "/cms/news/image/" + news.get("Pic").getAsString());
            all.add(news);
        }
        all.addAll(data("headline_titles.json").getAsJsonArray());
        return all;
    }

    private JsonObject find(String id) throws Exception {
        for (JsonElement element : all()) {
            for (String key : new String[]{"NewsId", "VoaId", "BbcId", "Id"}) {
                JsonElement value = element.getAsJsonObject().get(key);
                if (value != null && value.getAsString().equals(id)) return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonElement data(String name) throws Exception {
        return new JsonParser().parse(new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8));
    }

    private static JsonObject result(String key, Object value) {
        JsonObject object = new JsonObject();
        if (value instanceof Number) object.addProperty(key, (Number) value);
        else object.addProperty(key, String.valueOf(value));
        return object;
    }

    private static MockResponse json(JsonObject body) {
        return new MockResponse().setHeader("Content-Type", "application/json;charset=utf-8").setBody(body.toString());
    }

    private static MockResponse xml(String body) {
        return new MockResponse().setHeader("Content-Type", "text/xml;charset=utf-8").setBody("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + body);
    }
}
