package replacement;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

/**
 * Replacement for the app's servers, which can't be had here: two okhttp3 mockwebservers on this
 * machine, reached through the JVM proxy settings (http.proxyHost/Port, and https.proxyHost/Port
 * for the CONNECT tunnel to https://ai.). It answers only the endpoints that the app calls, each
 * from what was sent and from the data files in data/ beside it; what is posted is kept in
 * memory. Sign-in and the speech scoring are plain stand-ins: sign-in accepts a registered name
 * with its password (or a registered phone number for the one-tap login), scoring gives each word
 * a score from the length of the uploaded recording. Audio is a short tone, images a solid PNG.
 */
public class ReplacementServer extends Dispatcher {
    private static final String DOMAIN = "edu-platform.example";
    private static final String DOMAINLONG = "edu-platform.com.example";
    private static final String DOMAIN_HOST = "203.0.113.10:8085";
    private static final File DATA = new File("stubs/server/replacement/data");

    private static MockWebServer http;
    private static MockWebServer https;
    private static ReplacementServer instance;

    private final Gson gson = new Gson();
    /** Words collected by each user on the server. */
    private final Map<String, Set<String>> collected = new HashMap<>();
    /** Shares rewarded per user and day, and each user's total of rewards. */
    private final Map<String, Integer> sharesToday = new HashMap<>();
    private final Map<String, Integer> totalCredit = new HashMap<>();
    private JsonObject profiles;
    private List<String> follows;
    private JsonArray doings;
    private final Set<String> agreed = new HashSet<>();
    /** Every request that reached the server, as host + path. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    public final List<JsonObject> examRecords = new CopyOnWriteArrayList<>();
    /** The Range header of each media request that had one, as path + " " + range. */
    public final List<String> ranges = new CopyOnWriteArrayList<>();

    /**
     * Starts the server once per JVM and points the JVM's proxy settings at it.
     */
    public static synchronized ReplacementServer start() throws Exception {
        if (instance != null) {
            return instance;
        }
        instance = new ReplacementServer();
        http = new MockWebServer();
        http.setDispatcher(instance);
        http.start();

        HeldCertificate certificate = new HeldCertificate.Builder()
                .rsa2048()
                .addSubjectAlternativeName("ai." + DOMAIN)
                .build();
        HandshakeCertificates serverCertificates = new HandshakeCertificates.Builder()
                .heldCertificate(certificate)
                .build();
        https = new MockWebServer();
        https.useHttps(serverCertificates.sslSocketFactory(), true);
        https.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        https.setDispatcher(instance);
        https.start();
        trust(certificate);

        System.setProperty("http.proxyHost", http.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(http.getPort()));
        System.setProperty("https.proxyHost", https.getHostName());
        System.setProperty("https.proxyPort", String.valueOf(https.getPort()));
        System.setProperty("http.nonProxyHosts", "");
        return instance;
    }

    /** The test JVM, and only it, trusts the server's certificate. */
    private static void trust(HeldCertificate certificate) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setCertificateEntry("replacement", certificate.certificate());
        File file = File.createTempFile("replacement-trust", ".p12");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            store.store(out, "replacement".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "replacement");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    @Override
    public MockResponse peek() {
        // A tunnel opens with CONNECT, after which the connection turns to TLS.
        return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        try {
            if ("CONNECT".equals(request.getMethod())) {
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
            String target = request.getRequestLine().split(" ")[1];
            HttpUrl url = target.startsWith("http")
                    ? HttpUrl.get(target)
                    : HttpUrl.get("https://" + request.getHeader("Host") + target);
            String host = url.port() == 80 || url.port() == 443 ? url.host() : url.host() + ":" + url.port();
            requests.add(host + url.encodedPath());
            return route(host, url, request);
        } catch (Exception e) {
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
    }

    private MockResponse route(String host, HttpUrl url, RecordedRequest request) throws Exception {
        String path = url.encodedPath();
        if (path.endsWith(".mp3") || path.endsWith(".mp4")) {
            return media(path, request.getHeader("Range"));
        }
        if (path.endsWith(".jpg") || path.endsWith(".png")) {
            return image(path);
        }
        if (host.equals(DOMAIN_HOST) && path.equals("/api/getDomain.jsp")) {
            return domain(url);
        }
        String sub = host.contains(".") ? host.substring(0, host.indexOf('.')) : host;
        String domain = host.substring(host.indexOf('.') + 1);
        if (domain.equals(DOMAINLONG) && sub.equals("api") && path.equals("/v2/api.zaldenix")) {
            return api(url);
        }
        if (domain.equals(DOMAINLONG) && sub.equals("api") && path.equals("/v2/avatar")) {
            return avatar(url, request);
        }
        if (!domain.equals(DOMAIN)) {
            return new MockResponse().setResponseCode(404);
        }
        switch (sub + path) {
            case "api/credits/updateScore.jsp":
                return credits(url);
            case "apps/zaldenix/titleApi.jsp":
                return news(url);
            case "m/m_login/getQQGroup.jsp":
                return json(obj("message", ((JsonObject) data("qq.json")).getAsJsonArray("types")
                        .contains(gson.toJsonTree(url.queryParameter("type"))) ? "true" : "false"));
            case "ai/japanapi/getJpQQ.jsp":
                return qq(url);
            case "ai/jtest/":
            case "ai/test/eval/":
                return evaluate(request);
            case "ai/japanese/japanese/getVersionJson":
                JsonArray versions = (JsonArray) data("word_versions.json");
                JsonObject list = obj("size", versions.size());
                list.add("data", versions);
                return json(list);
            case "ai/japanapi/getJpWordSentenceAll.jsp":
                JsonObject words = new JsonObject();
                JsonElement level = ((JsonObject) data("word_updates.json")).get(url.queryParameter("level").trim());
                words.add("data", level == null ? new JsonArray() : level);
                return json(words);
            case "daxue/appApi/UnicomApi":
                // 60001: a user's comments, pageNum a page; the page sent comes back with them.
                JsonArray comments = new JsonArray();
                for (JsonElement comment : (JsonArray) data("personal_comments.json")) {
                    if (comment.getAsJsonObject().get("Userid").getAsString().equals(url.queryParameter("userId"))) {
                        comments.add(comment);
                    }
                }
                JsonObject answer = obj("result", "60001".equals(url.queryParameter("protocol")) ? 1 : 0);
                answer.addProperty("page", Integer.parseInt(url.queryParameter("page")));
                answer.add("data", page(comments, url, "pageNum"));
                return json(answer);
            case "daxue/ecollege/updateExamRecord.jsp":
                return examRecord(request);
            case "word/api/updateWordCollect.jsp":
                return updateCollect(url);
            case "word/api/getWordCollect.jsp":
                return getCollect(url);
            default:
                if (sub.equals("api") && path.startsWith("/mobile/android/") && path.endsWith("/feedback.plain")) {
                    return feedback(url);
                }
                return new MockResponse().setResponseCode(404);
        }
    }

    // ---- sign-in (stand-in) ----

    private MockResponse api(HttpUrl url) throws Exception {
        String protocol = url.queryParameter("protocol");
        if ("10005".equals(protocol)) {
            return image("/avatar/" + url.queryParameter("uid"));
        }
        if (protocol != null && "20001 20003 50001 50002 51001 51002 31001 99001 99005 30002".contains(protocol)) {
            return json(personalHome(url, protocol));
        }
        JsonObject user = null;
        for (JsonElement element : (JsonArray) data("users.json")) {
            JsonObject candidate = element.getAsJsonObject();
            if ("11001".equals(protocol)
                    && candidate.get("username").getAsString().equals(url.queryParameter("username"))
                    && md5(candidate.get("password").getAsString()).equals(url.queryParameter("password"))) {
                user = candidate;
            } else if ("10010".equals(protocol)
                    && candidate.get("mobile").getAsString().equals(url.queryParameter("token"))) {
                user = candidate;
            }
        }
        if (user == null) {
            JsonObject refused = obj("result", "0");
            refused.addProperty("message", "10010".equals(protocol) ? "该号码未注册" : "用户名或密码错误");
            return json(refused);
        }
        JsonObject info = new JsonObject();
        for (String key : new String[]{"uid", "username", "nickname", "mobile", "email", "vipStatus", "credits"}) {
            info.add(key, user.get(key));
        }
        info.addProperty("imgSrc", "http://api." + DOMAINLONG + "/v2/api.zaldenix?protocol=10005&uid=" + user.get("uid"));
        JsonObject answer = obj("result", "1");
        answer.addProperty("message", "登录成功");
        answer.add("userinfo", info);
        return json(answer);
    }

    private boolean registered(String uid) throws IOException {
        for (JsonElement element : (JsonArray) data("users.json")) {
            if (element.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                return true;
            }
        }
        return false;
    }

    /** Keeps an uploaded avatar's size for a registered user. */
    private MockResponse avatar(HttpUrl url, RecordedRequest request) throws IOException {
        byte[] file = multipart(request).get("file");
        if (file == null || file.length == 0 || !registered(url.queryParameter("uid"))) {
            return json(obj("result", "0"));
        }
        JsonObject answer = obj("result", "1");
        answer.addProperty("size", file.length);
        return json(answer);
    }

    // ---- personal home: profiles, follows and bios, kept from personal_home.json on ----

    private JsonObject personalHome(HttpUrl url, String protocol) throws Exception {
        if (follows == null) {
            JsonObject home = (JsonObject) data("personal_home.json");
            profiles = home.getAsJsonObject("profiles");
            follows = new ArrayList<>();
            for (JsonElement pair : home.getAsJsonArray("follows")) {
                follows.add(pair.getAsJsonArray().get(0).getAsInt() + ">" + pair.getAsJsonArray().get(1).getAsInt());
            }
        }
        String uid = url.queryParameter("uid");
        JsonObject user = null;
        for (JsonElement element : (JsonArray) data("users.json")) {
            if (element.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                user = element.getAsJsonObject();
            }
        }
        if ("30002".equals(protocol)) {
            // The replies under a doing, ten a page.
            String doId = url.queryParameter("doId");
            JsonElement replies = ((JsonObject) data("personal_replies.json")).get(doId);
            JsonObject answer = obj("result", md5(protocol + doId + "zaldenixV2").equals(url.queryParameter("sign")) ? 1 : 0);
            answer.add("data", page(replies == null ? new JsonArray() : replies.getAsJsonArray(),
                    url.newBuilder().addQueryParameter("size", "10").build(), "size"));
            return answer;
        }
        if (protocol.startsWith("9900") || "31001".equals(protocol)) {
            return doings(url, protocol);
        }
        String flwid = url.queryParameter("flwid");
        String signed = protocol.startsWith("5000") ? uid + flwid : uid;
        if (user == null || !md5(protocol + signed + "zaldenixV2").equals(url.queryParameter("sign"))) {
            return obj("result", 0);
        }
        JsonObject profile = profiles.getAsJsonObject(uid);
        JsonObject answer = obj("result", 1);
        switch (protocol) {
            case "20001":
                JsonObject info = obj("userName", user.get("username").getAsString());
                info.add("nickName", user.get("nickname"));
                info.add("vipStatus", user.get("vipStatus"));
                info.add("gender", profile.get("gender"));
                info.add("bio", profile.get("bio"));
                info.add("allThumbUp", profile.get("allThumbUp"));
                info.addProperty("follower", follows.stream().filter(f -> f.endsWith(">" + uid)).count());
                info.addProperty("following", follows.stream().filter(f -> f.startsWith(uid + ">")).count());
                info.addProperty("relation", follows.contains(url.queryParameter("myid") + ">" + uid) ? 100 : 0);
                answer.add("data", info);
                return answer;
            case "20003":
                profile.addProperty(url.queryParameter("key"), URLDecoder.decode(url.queryParameter("value"), "UTF-8"));
                return answer;
            case "50001":
            case "50002":
                // A new follow earns the follower one credit; following again earns none.
                boolean had = follows.remove(uid + ">" + flwid);
                if ("50002".equals(protocol)) {
                    answer.add("data", new JsonPrimitive(had));
                    return had ? answer : obj("result", 0);
                }
                follows.add(uid + ">" + flwid);
                JsonObject result = obj("first", true);
                result.addProperty("second", had ? 0 : 1);
                answer.add("data", result);
                return answer;
            default:
                // 51001: whom the user follows; 51002: who follows the user; pages of pageSize.
                JsonArray list = new JsonArray();
                for (String f : follows) {
                    String[] pair = f.split(">");
                    String other = "51001".equals(protocol) ? (pair[0].equals(uid) ? pair[1] : null) : (pair[1].equals(uid) ? pair[0] : null);
                    if (other != null) {
                        for (JsonElement element : (JsonArray) data("users.json")) {
                            if (element.getAsJsonObject().get("uid").getAsString().equals(other)) {
                                JsonObject item = obj("uid", Integer.parseInt(other));
                                item.add("username", element.getAsJsonObject().get("username"));
                                list.add(item);
                            }
                        }
                    }
                }
                answer.add("data", page(list, url, "pageSize"));
                return answer;
        }
    }

    /** 31001: a user's doings, newest first; 99001: agree (1), read (3), share (4); 99005: delete one's own. */
    private JsonObject doings(HttpUrl url, String protocol) throws Exception {
        if (doings == null) {
            doings = (JsonArray) data("personal_doings.json");
        }
        String uid = url.queryParameter("uid");
        String doId = "99001".equals(protocol) ? url.queryParameter("doId") : url.queryParameter("doingId");
        String signed = "31001".equals(protocol) ? uid : "99001".equals(protocol) ? doId : uid + doId;
        if (!md5(protocol + signed + "zaldenixV2").equals(url.queryParameter("sign"))) {
            return obj("result", 0);
        }
        JsonObject answer = obj("result", 1);
        JsonArray list = new JsonArray();
        for (JsonElement element : doings) {
            JsonObject doing = element.getAsJsonObject();
            if ("31001".equals(protocol) && doing.get("uid").getAsString().equals(uid)) {
                // type carries the viewer: -1 is "not agreed yet" for him.
                doing = doing.deepCopy();
                doing.addProperty("agreeFlag", agreed.contains(url.queryParameter("type") + ">" + doing.get("feedid").getAsString()) ? 0 : -1);
                list.add(doing);
            } else if (doing.get("feedid").getAsString().equals(doId)) {
                if ("99005".equals(protocol)) {
                    return doing.get("uid").getAsString().equals(uid) && doings.remove(element) ? answer : obj("result", 0);
                }
                String key = new String[]{"", "agree", "", "readCount", "sharetimes"}[Integer.parseInt(url.queryParameter("type"))];
                if (!"agree".equals(key) || agreed.add(uid + ">" + doId)) {
                    doing.addProperty(key, String.valueOf(doing.get(key).getAsInt() + 1));
                }
                answer.add("data", doing);
                return answer;
            }
        }
        if (!"31001".equals(protocol)) {
            return obj("result", 0);
        }
        answer.add("data", page(list, url, "pageNum"));
        return answer;
    }

    /** The page asked for (pages from 1) of a list, sizeKey naming the page size. */
    private static JsonArray page(JsonArray list, HttpUrl url, String sizeKey) {
        int size = Integer.parseInt(url.queryParameter(sizeKey));
        int from = (Integer.parseInt(url.queryParameter("page")) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(list.size(), from + size); i++) {
            page.add(list.get(i));
        }
        return page;
    }

    // ---- speech scoring (stand-in) ----

    private MockResponse evaluate(RecordedRequest request) throws Exception {
        Map<String, byte[]> parts = multipart(request);
        byte[] recording = parts.get("file");
        if (recording == null || recording.length == 0 || !parts.containsKey("sentence")) {
            return json(obj("result", 0));
        }
        String sentence = URLDecoder.decode(new String(parts.get("sentence"), StandardCharsets.UTF_8), "UTF-8");
        List<String> words = new ArrayList<>();
        if (sentence.trim().contains(" ")) {
            for (String word : sentence.trim().split("\\s+")) {
                words.add(word);
            }
        } else {
            sentence.codePoints().filter(Character::isLetterOrDigit)
                    .forEach(c -> words.add(new String(Character.toChars(c))));
        }
        // One second of recording is worth one point, up to the full five.
        double score = Math.min(5.0, 0.5 + recording.length / 16000.0);
        JsonArray scored = new JsonArray();
        for (String word : words) {
            JsonObject item = obj("content", word);
            item.addProperty("pron", word);
            item.addProperty("score", score);
            scored.add(item);
        }
        JsonObject detail = obj("URL", "voice/" + new String(parts.get("userId"), StandardCharsets.UTF_8) + "/" + requests.size() + ".mp4");
        detail.addProperty("total_score", String.format("%.2f", score));
        detail.add("words", scored);
        JsonObject answer = obj("result", 1);
        answer.add("data", detail);
        return json(answer);
    }

    private static Map<String, byte[]> multipart(RecordedRequest request) throws UnsupportedEncodingException {
        String type = request.getHeader("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String body = new String(request.getBody().readByteArray(), StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new HashMap<>();
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (split < 0 || name < 0 || name > split) {
                continue;
            }
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            String content = part.substring(split + 4, part.length() - 2);
            parts.put(key, content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    // ---- word part ----

    private MockResponse examRecord(RecordedRequest request) throws Exception {
        JsonObject post = new JsonParser().parse(request.getBody().readUtf8()).getAsJsonObject();
        String sign = md5(post.get("uid").getAsString() + post.get("appId").getAsString()
                + post.get("lesson").getAsString() + "zaldenixExam" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        JsonObject answer = new JsonObject();
        if (!sign.equals(post.get("sign").getAsString())) {
            answer.addProperty("result", "0");
            answer.addProperty("message", "sign error");
            return json(answer);
        }
        examRecords.add(post);
        int right = 0;
        for (JsonElement record : post.getAsJsonArray("testList")) {
            right += record.getAsJsonObject().get("AnswerResut").getAsInt() == 1 ? 1 : 0;
        }
        answer.addProperty("result", "1");
        answer.addProperty("message", "ok");
        answer.addProperty("jiFen", right);
        return json(answer);
    }

    private MockResponse credits(HttpUrl url) {
        String uid = url.queryParameter("uid");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String flag = new String(Base64.getMimeDecoder().decode(url.queryParameter("flag")), StandardCharsets.UTF_8);
        if (!today.equals(flag)) {
            return json(obj("result", "201"));
        }
        int shares = sharesToday.getOrDefault(uid + today, 0);
        if (shares >= 3) {
            return json(obj("result", "203"));
        }
        sharesToday.put(uid + today, shares + 1);
        int money = 10 * Integer.parseInt(url.queryParameter("idindex"));
        totalCredit.put(uid, totalCredit.getOrDefault(uid, 0) + money);
        JsonObject answer = obj("result", "200");
        answer.addProperty("money", String.valueOf(money));
        answer.addProperty("totalcredit", String.valueOf(totalCredit.get(uid)));
        return json(answer);
    }

    private MockResponse feedback(HttpUrl url) throws IOException {
        String uid = url.queryParameter("uid");
        String email = url.queryParameter("email");
        boolean guest = "0".equals(uid);
        boolean accepted = guest ? email != null && email.matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}") : registered(uid);
        if (accepted && url.queryParameter("content") != null) {
            return json(obj("result", "1"));
        }
        JsonObject refused = obj("result", "0");
        refused.addProperty("message", guest ? "email required" : "unknown user");
        return json(refused);
    }

    private MockResponse news(HttpUrl url) throws IOException {
        JsonArray all = (JsonArray) data("news.json");
        JsonArray some = new JsonArray();
        int count = Integer.parseInt(url.queryParameter("maxCount"));
        for (int i = 0; i < Math.min(count, all.size()); i++) {
            some.add(all.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.add("data", some);
        return json(answer);
    }

    private MockResponse qq(HttpUrl url) throws IOException {
        JsonElement group = ((JsonObject) data("qq.json")).getAsJsonObject("groups").get(url.queryParameter("appid"));
        if (group == null) {
            return json(obj("result", 404));
        }
        JsonObject answer = obj("result", 200);
        answer.add("qq", group);
        return json(answer);
    }

    private MockResponse domain(HttpUrl url) throws IOException {
        JsonObject current = (JsonObject) data("domain.json");
        boolean changed = !current.get("short1").getAsString().equals(url.queryParameter("short1"))
                || !current.get("short2").getAsString().equals(url.queryParameter("short2"));
        JsonObject answer = obj("result", 201);
        answer.addProperty("updateflg", changed ? 1 : 0);
        answer.add("short1", current.get("short1"));
        answer.add("short2", current.get("short2"));
        return json(answer);
    }

    private MockResponse updateCollect(HttpUrl url) throws IOException {
        String uid = url.queryParameter("userid");
        if (!registered(uid)) {
            JsonObject refused = obj("result", "0");
            refused.addProperty("message", "用户不存在");
            return json(refused);
        }
        Set<String> words = collected.computeIfAbsent(uid, k -> new LinkedHashSet<>());
        String type = url.queryParameter("type");
        if ("add".equals(type)) {
            words.add(url.queryParameter("wordid"));
        } else {
            words.remove(url.queryParameter("wordid"));
        }
        JsonObject answer = obj("result", "1");
        answer.addProperty("message", "ok");
        answer.addProperty("data", type);
        return json(answer);
    }

    private MockResponse getCollect(HttpUrl url) {
        JsonArray words = new JsonArray();
        for (String id : collected.getOrDefault(url.queryParameter("userid"), new LinkedHashSet<>())) {
            words.add(obj("id", Integer.parseInt(id)));
        }
        JsonObject answer = obj("result", "1");
        answer.addProperty("message", "ok");
        answer.add("data", words);
        return json(answer);
    }

    // ---- helpers ----

    private JsonElement data(String name) throws IOException {
        return new JsonParser().parse(new String(Files.readAllBytes(new File(DATA, name).toPath()), StandardCharsets.UTF_8));
    }

    private static JsonObject obj(String key, Object value) {
        JsonObject object = new JsonObject();
        if (value instanceof Number) {
            object.addProperty(key, (Number) value);
        } else {
            object.addProperty(key, String.valueOf(value));
        }
        return object;
    }

    private static MockResponse json(JsonObject body) {
        return new MockResponse().setHeader("Content-Type", "application/json;charset=utf-8").setBody(body.toString());
    }

    static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** The tone, or the part of it that a Range asks for; videos come slowly, as large files do. */
    private MockResponse media(String path, String range) {
        byte[] tone = tone();
        MockResponse response = new MockResponse().setHeader("Content-Type", "audio/wav");
        if (path.endsWith(".mp4")) {
            response.throttleBody(1024, 100, TimeUnit.MILLISECONDS);
        }
        if (range == null) {
            return response.setBody(new Buffer().write(tone));
        }
        ranges.add(path + " " + range);
        String[] bounds = range.substring("bytes=".length()).split("-", -1);
        int from = Integer.parseInt(bounds[0]);
        int to = bounds[1].isEmpty() ? tone.length - 1 : Math.min(Integer.parseInt(bounds[1]), tone.length - 1);
        return response.setResponseCode(206).setHeader("Content-Range", "bytes " + from + "-" + to + "/" + tone.length)
                .setBody(new Buffer().write(tone, from, to - from + 1));
    }

    /** Half a second of a 440 Hz tone, 8 kHz 16-bit mono WAV. */
    private static byte[] tone() {
        int samples = 4000;
        Buffer wav = new Buffer();
        wav.writeUtf8("RIFF").writeIntLe(36 + samples * 2).writeUtf8("WAVEfmt ")
                .writeIntLe(16).writeShortLe(1).writeShortLe(1).writeIntLe(8000).writeIntLe(16000)
                .writeShortLe(2).writeShortLe(16).writeUtf8("data").writeIntLe(samples * 2);
        for (int i = 0; i < samples; i++) {
            wav.writeShortLe((int) (8000 * Math.sin(2 * Math.PI * 440 * i / 8000)));
        }
        return wav.readByteArray();
    }

    /** A 32x32 PNG of one colour, taken from the path so that different images look different. */
    private static MockResponse image(String path) {
        int rgb = path.hashCode() & 0x7F7F7F | 0x404040;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 32; y++) {
            raw.write(0);
            for (int x = 0; x < 32; x++) {
                raw.write(rgb >> 16 & 0xFF);
                raw.write(rgb >> 8 & 0xFF);
                raw.write(rgb & 0xFF);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] compressed = new byte[8192];
        int length = deflater.deflate(compressed);
        Buffer png = new Buffer().write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(png, "IHDR", new Buffer().writeInt(32).writeInt(32).writeByte(8).writeByte(2).writeByte(0).writeByte(0).writeByte(0).readByteArray());
        byte[] idat = new byte[length];
        System.arraycopy(compressed, 0, idat, 0, length);
        chunk(png, "IDAT", idat);
        chunk(png, "IEND", new byte[0]);
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(png);
    }

    private static void chunk(Buffer png, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        png.writeInt(data.length).writeUtf8(type).write(data).writeInt((int) crc.getValue());
    }
}
