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
    static final String DOMAIN = "edu-platform.example";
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
    JsonObject profiles;
    private List<String> follows;
    JsonArray doings;
    final Set<String> agreed = new HashSet<>();
    /** Every request that reached the server, as host + path. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    public final List<JsonObject> examRecords = new CopyOnWriteArrayList<>();
    /** The Range header of each media request that had one, as path + " " + range. */
    public final List<String> ranges = new CopyOnWriteArrayList<>();
    public final List<String> studyRecords = new CopyOnWriteArrayList<>();
    /** Training-camp progress uploaded per user and lesson, credits spent per user, VIP states set by tests. */
    private final Map<String, Map<String, JsonObject>> progress = new HashMap<>();
    private final Map<String, Integer> spent = new HashMap<>();
    private final Map<String, String> vip = new HashMap<>();

    /** Sets a user's VIP state, as only a purchase (which can't be had here) would. */
    public synchronized void setVip(String uid, String vipStatus) {
        vip.put(uid, vipStatus);
    }

    /** The micro-course part's endpoints and what they keep. */
    public final ImoocEndpoints imooc;
    /** The headline reader's endpoints and what they keep. */
    public final HeadlineEndpoints headline = new HeadlineEndpoints(DATA, spent);
    public final MiniVideoEndpoints mini = new MiniVideoEndpoints(new File(DATA, "headline_minivideos.json"));
    public final RankEndpoints rank = new RankEndpoints(DATA);
    public final ReadAloudEndpoints readAloud = new ReadAloudEndpoints();
    /** The youdao ad server's endpoints and its tracking hits. */
    public final YoudaoEndpoints youdao;

    /** The ad aggregator's server and the reports it was sent. */
    public final AdServerEndpoints ads;
    final PersonalEndpoints personal = new PersonalEndpoints(this);
    private JsonArray personalComments;
    private final PersonalChatEndpoints personalChat = new PersonalChatEndpoints(DATA);

    private ReplacementServer() throws Exception {
        imooc = new ImoocEndpoints(new File(DATA, "imooc.json"), headline.upvotes);
        ads = new AdServerEndpoints(new File(DATA, "adplaces.json"));
        youdao = new YoudaoEndpoints(new File(DATA, "youdao.json"));
    }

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
                .addSubjectAlternativeName("ad-sdk-config.example")
                .addSubjectAlternativeName("tracker.example")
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
        MockResponse youdaoAnswer = youdao.route(host, url, request);
        if (youdaoAnswer != null) {
            return youdaoAnswer;
        }
        if (host.equals(DOMAIN_HOST) && path.equals("/api/getDomain.jsp")) {
            return domain(url);
        }
        String sub = host.contains(".") ? host.substring(0, host.indexOf('.')) : host;
        String domain = host.substring(host.indexOf('.') + 1);
        MockResponse readAloudAnswer = domain.equals(DOMAIN) ? readAloud.route(sub + path, url, request) : null;
        if (readAloudAnswer != null) return readAloudAnswer;
        MockResponse headlineAnswer = headline.route(sub, domain, path, url, request);
        if (headlineAnswer != null) return headlineAnswer;
        if (domain.equals(DOMAIN) && (headlineAnswer = rank.route(sub, path, url)) != null) return headlineAnswer;
        MockResponse personalAnswer = personal.route(sub + path, url, request);
        if (personalAnswer != null) {
            return personalAnswer;
        }
        MockResponse chatAnswer = personalChat.route(sub + path, url, request);
        if (chatAnswer != null) return chatAnswer;
        if (domain.equals(DOMAINLONG) && (headlineAnswer = mini.route(sub, path, url)) != null) return headlineAnswer;
        if (domain.equals(DOMAINLONG) && sub.equals("api") && path.equals("/v2/api.zaldenix")) {
            return api(url);
        }
        if (domain.equals(DOMAINLONG) && sub.equals("api") && path.equals("/v2/avatar")) {
            return avatar(url, request);
        }
        if (host.equals(AdServerEndpoints.HOST)) {
            return ads.route(path, url, request);
        }
        if (!domain.equals(DOMAIN)) {
            return new MockResponse().setResponseCode(404);
        }
        if (sub.equals("dev") && path.equals("/getAdEntryAll.jsp")) return AdEntryEndpoints.answer(url, new File(DATA, "ad_entries.json"));
        MockResponse imoocAnswer = imooc.route(sub + path, url, request);
        if (imoocAnswer != null) {
            return imoocAnswer;
        }
        switch (sub + path) {
            case "api/credits/updateScore.jsp":
                return url.queryParameter("idindex") == null ? trialCredits(url) : credits(url);
            case "class/getClass.zaldenix":
                return trainClass(url);
            case "apps/zaldenix/titleOneApi.jsp":
                return voaInfo(url);
            case "cms/cmsApi/getMyNewsList.jsp":
                return headlines(url);
            case "cms/cmsApi/getText.jsp":
                return headlineText(url);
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
                // 60001: a user's comments, pageNum a page; the page sent comes back with them. 61001: an agree, counted.
                if (personalComments == null) personalComments = (JsonArray) data("personal_comments.json");
                if ("61001".equals(url.queryParameter("protocol"))) {
                    for (JsonElement comment : personalComments) {
                        if (comment.getAsJsonObject().get("id").getAsString().equals(url.queryParameter("commentId"))) {
                            comment.getAsJsonObject().addProperty("agreeCount", String.valueOf(comment.getAsJsonObject().get("agreeCount").getAsInt() + 1));
                            return json(obj("result", 1));
                        }
                    }
                    return json(obj("result", 0));
                }
                JsonArray comments = new JsonArray();
                for (JsonElement comment : personalComments) {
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
            case "daxue/ecollege/getExamDetail.jsp":
                return examDetail(url);
            case "word/api/updateWordCollect.jsp":
                return updateCollect(url);
            case "word/api/getWordCollect.jsp":
                return getCollect(url);
            case "apps/series/getSeriesEpisodes.jsp":
            case "apps/series/getSeriesDetail.jsp":
                return series(url);
            case "daxue/ecollege/updateStudyRecordNew.jsp":
                return studyRecord(url);
            default:
                if (sub.equals("static2") && path.contains("/attach/")) {
                    return explain(URLDecoder.decode(path.substring(path.lastIndexOf('/') + 1), "UTF-8"));
                }
                if (sub.equals("daxue") && path.startsWith("/ecollege/get") && url.queryParameter("uid") != null) {
                    return stats(path.substring("/ecollege/".length()), url);
                }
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
        if (vip.containsKey(user.get("uid").getAsString())) {
            info.addProperty("vipStatus", vip.get(user.get("uid").getAsString()));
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
            JsonElement replies = personal.replies().get(doId);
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
    static JsonArray page(JsonArray list, HttpUrl url, String sizeKey) {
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
        readAloud.recordings.put(detail.get("URL").getAsString(), recording);
        detail.addProperty("total_score", String.format("%.2f", score));
        detail.add("words", scored);
        JsonObject answer = obj("result", 1);
        answer.add("data", detail);
        return json(answer);
    }

    static Map<String, byte[]> multipart(RecordedRequest request) throws UnsupportedEncodingException {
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
        int money = 5;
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

    // ---- headline reader (data/headline_news.json) ----

    /** The newest "pages" headlines of category parentID (0: all) older than id maxid ("0": newest). */
    private MockResponse headlines(HttpUrl url) throws IOException {
        String category = url.queryParameter("parentID");
        long maxId = Long.parseLong(url.queryParameter("maxid"));
        int count = Integer.parseInt(url.queryParameter("pages"));
        JsonArray some = new JsonArray();
        for (JsonElement element : (JsonArray) data("headline_news.json")) {
            JsonObject headline = element.getAsJsonObject().deepCopy();
            long id = headline.get("NewsId").getAsLong();
            if (some.size() < count && ("0".equals(category) || headline.get("Category").getAsString().equals(category))
                    && (maxId == 0 || id < maxId)) {
                headline.remove("texts");
                some.add(headline);
            }
        }
        JsonObject answer = obj("result", 1);
        answer.add("data", some);
        return json(answer);
    }

    /** The sentences of headline NewsId. */
    private MockResponse headlineText(HttpUrl url) throws IOException {
        for (JsonElement element : (JsonArray) data("headline_news.json")) {
            if (element.getAsJsonObject().get("NewsId").getAsString().equals(url.queryParameter("NewsId"))) {
                JsonObject answer = obj("result", 1);
                answer.add("data", element.getAsJsonObject().get("texts"));
                return json(answer);
            }
        }
        return json(obj("result", 0));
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

    // ---- training camp ----

    private JsonArray lessons(String lessonType) throws IOException {
        JsonElement lessons = ((JsonObject) data("traincamp.json")).get(lessonType);
        return lessons == null ? new JsonArray() : lessons.getAsJsonArray();
    }

    private MockResponse trainClass(HttpUrl url) throws Exception {
        String protocol = url.queryParameter("protocol");
        String uid = url.queryParameter("uid");
        String lesson = url.queryParameter("lesson");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Map<String, JsonObject> mine = progress.computeIfAbsent(uid, k -> new HashMap<>());
        JsonObject answer = obj("result", 1);
        if ("20005".equals(protocol) && md5(lesson + uid + today).equals(url.queryParameter("sign"))) {
            JsonArray ids = new JsonArray();
            for (JsonElement l : lessons(lesson)) {
                for (String category : new String[]{"W", "S", "L"}) {
                    JsonObject id = obj("id", l.getAsJsonObject().get("id").getAsString() + category);
                    id.add("Lessonid", l.getAsJsonObject().get("id"));
                    id.addProperty("TestCategory", category);
                    ids.add(id);
                }
            }
            answer.addProperty("Total", ids.size());
            answer.add("LessonList", ids);
        } else if ("20000".equals(protocol)
                && md5(lesson + url.queryParameter("category") + today).equals(url.queryParameter("sign"))) {
            answer.add("TestList", questions(lesson, Integer.parseInt(url.queryParameter("lessonid")), url.queryParameter("category")));
        } else if ("80005".equals(protocol) && md5("80005class" + uid).equals(url.queryParameter("sign"))) {
            JsonArray list = new JsonArray();
            mine.values().forEach(list::add);
            answer.add("data", list);
        } else if ("80004".equals(protocol) && md5("80004class" + uid).equals(url.queryParameter("sign"))) {
            JsonObject record = obj("uid", Integer.parseInt(uid));
            record.addProperty("titleid", Integer.parseInt(url.queryParameter("titleid")));
            record.addProperty("score", Integer.parseInt(url.queryParameter("score")));
            record.addProperty("flg", Integer.parseInt(url.queryParameter("flg")));
            record.addProperty("finishday", Integer.parseInt(url.queryParameter("day")));
            record.addProperty("planday", mine.containsKey(url.queryParameter("titleid"))
                    ? mine.get(url.queryParameter("titleid")).get("planday").getAsInt() : Integer.parseInt(url.queryParameter("day")));
            record.addProperty("studytime", Integer.parseInt(url.queryParameter("time")));
            mine.put(url.queryParameter("titleid"), record);
        } else {
            answer = obj("result", 0);
            answer.addProperty("message", "sign error");
        }
        return json(answer);
    }

    /**
     * The questions of one part of a lesson, built from its words, sentences and exam items: the
     * four words are asked as translation, by sound, by picture and spelled; the options are the
     * lesson's words, turned so that the right one stands at another letter each time.
     */
    private JsonArray questions(String lessonType, int lessonId, String category) throws IOException {
        JsonArray list = new JsonArray();
        for (JsonElement l : lessons(lessonType)) {
            JsonObject lesson = l.getAsJsonObject();
            if (lesson.get("id").getAsInt() != lessonId) {
                continue;
            }
            JsonArray items = lesson.getAsJsonArray("W".equals(category) ? "words" : "S".equals(category) ? "sentences" : "exam");
            for (int i = 0; i < items.size(); i++) {
                JsonArray item = items.get(i).getAsJsonArray();
                int id = lessonId * 100 + "WSL".indexOf(category) * 30 + i;
                JsonObject q = obj("id", id);
                q.addProperty("TestId", i + 1);
                q.addProperty("Lessonid", lessonId);
                q.addProperty("TestCategory", category);
                q.addProperty("Category", category);
                q.addProperty("Question", item.get(0).getAsString());
                q.addProperty("Sounds", lessonType + "_" + id + ".mp3");
                q.addProperty("Explains", "W".equals(category) ? item.get(0).getAsString() + ".txt" : lessonType + "_" + id + ".txt");
                q.addProperty("TestType", "W".equals(category) && i % 4 == 3 || item.size() == 2 && "L".equals(category) ? 2 : 1);
                q.addProperty("Tags", "W".equals(category) ? new String[]{"翻译", "听音", "图片", "拼写"}[i % 4] : "S".equals(category) ? "句子" : "听力");
                if ("W".equals(category)) {
                    for (int k = 0; k < 4; k++) {
                        JsonArray option = items.get((i + k) % items.size()).getAsJsonArray();
                        int at = (i + k) % 4;
                        q.addProperty("Answer" + (at + 1), i % 4 == 2 ? option.get(0).getAsString() + ".png" : option.get(2).getAsString());
                    }
                    q.addProperty("Answer", String.valueOf((char) ('A' + i % 4)));
                } else if ("S".equals(category) || item.size() == 2) {
                    q.addProperty("Answer", item.get(1).getAsString());
                } else {
                    for (int k = 1; k <= 4; k++) {
                        q.addProperty("Answer" + k, item.get(k).getAsString());
                    }
                    q.addProperty("Answer", item.get(5).getAsString());
                }
                list.add(q);
            }
        }
        return list;
    }

    /** A word's explanation (word, reading, meaning, blank line, detail, blank line, extras), or an exam item's. */
    private MockResponse explain(String name) throws IOException {
        for (String lessonType : ((JsonObject) data("traincamp.json")).keySet()) {
            for (JsonElement l : lessons(lessonType)) {
                for (JsonElement w : l.getAsJsonObject().getAsJsonArray("words")) {
                    JsonArray word = w.getAsJsonArray();
                    if (name.equals(word.get(0).getAsString() + ".txt")) {
                        return new MockResponse().setBody(word.get(0).getAsString() + "\n" + word.get(1).getAsString() + "\n"
                                + word.get(2).getAsString() + "\n\n" + word.get(3).getAsString() + "\n\n" + word.get(4).getAsString() + "\n");
                    }
                }
                for (JsonElement q : questions(lessonType, l.getAsJsonObject().get("id").getAsInt(), "L")) {
                    if (name.equals(q.getAsJsonObject().get("Explains").getAsString())) {
                        return new MockResponse().setBody("正确答案：" + q.getAsJsonObject().get("Answer").getAsString());
                    }
                }
            }
        }
        return new MockResponse().setResponseCode(404);
    }

    private MockResponse voaInfo(HttpUrl url) throws IOException {
        List<String> ids = java.util.Arrays.asList(url.queryParameter("voaids").split(","));
        JsonArray list = new JsonArray();
        for (String lessonType : ((JsonObject) data("traincamp.json")).keySet()) {
            for (JsonElement l : lessons(lessonType)) {
                JsonObject lesson = l.getAsJsonObject();
                if (ids.contains(lesson.get("id").getAsString())) {
                    JsonObject info = obj("VoaId", lesson.get("id").getAsInt());
                    info.add("Title", lesson.get("title"));
                    info.add("Title_cn", lesson.get("titleCn"));
                    info.add("DescCn", lesson.get("desc"));
                    info.addProperty("ReadCount", lesson.get("readCount").getAsString());
                    info.addProperty("Pic", "http://static2." + DOMAIN + "/" + lessonType + "/images/lesson" + lesson.get("id") + ".jpg");
                    info.addProperty("Sound", "http://static2." + DOMAIN + "/" + lessonType + "/sounds/lesson" + lesson.get("id") + ".mp3");
                    list.add(info);
                }
            }
        }
        JsonObject answer = obj("total", String.valueOf(list.size()));
        answer.add("data", list);
        return json(answer);
    }

    /** A user's answers of one test mode and of the asked questions, from the exam records posted, right and wrong apart. */
    private MockResponse examDetail(HttpUrl url) throws Exception {
        String uid = url.queryParameter("uid");
        String lesson = url.queryParameter("lesson");
        String mode = url.queryParameter("TestMode");
        if (!md5(uid + lesson + "3" + mode + url.queryParameter("appId") + new SimpleDateFormat("yyyy-MM-dd").format(new Date()))
                .equals(url.queryParameter("sign"))) {
            JsonObject refused = obj("result", 0);
            refused.addProperty("msg", "sign error");
            return json(refused);
        }
        List<String> ids = java.util.Arrays.asList(url.queryParameter("testids").split(","));
        JsonArray right = new JsonArray();
        JsonArray wrong = new JsonArray();
        for (JsonObject post : examRecords) {
            if (!post.get("uid").getAsString().equals(uid) || !post.get("lesson").getAsString().equals(lesson)) {
                continue;
            }
            for (JsonElement element : post.getAsJsonArray("testList")) {
                JsonObject test = element.getAsJsonObject();
                if (mode.equals(test.get("TestMode").getAsString()) && ids.contains(test.get("LessonId").getAsString())) {
                    JsonObject record = obj("id", test.get("LessonId").getAsInt());
                    record.add("userAnswer", test.get("UserAnswer"));
                    record.add("score", test.get("AnswerResut"));
                    record.add("testMode", test.get("TestMode"));
                    record.add("testTime", test.get("TestTime"));
                    (test.get("AnswerResut").getAsInt() == 1 ? right : wrong).add(record);
                }
            }
        }
        JsonObject answer = obj("result", 1);
        answer.add("dataRight", right);
        answer.add("dataWrong", wrong);
        return json(answer);
    }

    /**
     * The one trial lesson (srid 52) costs a registered user 20 of the credits in users.json; a
     * share of a score (srid 7 or 19) earns 5.
     */
    private MockResponse trialCredits(HttpUrl url) throws IOException {
        String uid = url.queryParameter("uid");
        String flag = new String(Base64.getMimeDecoder().decode(url.queryParameter("flag")), StandardCharsets.UTF_8);
        int credits = -1;
        for (JsonElement element : (JsonArray) data("users.json")) {
            if (element.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                credits = element.getAsJsonObject().get("credits").getAsInt() - spent.getOrDefault(uid, 0);
            }
        }
        String srid = url.queryParameter("srid");
        int change = "52".equals(srid) ? -20 : "7".equals(srid) || "19".equals(srid) ? 5 : 0;
        if (change == 0 || credits < 0 || credits + change < 0
                || !flag.startsWith(new SimpleDateFormat("yyyyMMdd").format(new Date()))) {
            return json(obj("result", "0"));
        }
        spent.put(uid, spent.getOrDefault(uid, 0) - change);
        JsonObject answer = obj("result", "200");
        answer.addProperty("addcredit", change);
        answer.addProperty("totalcredit", credits + change);
        return json(answer);
    }

    // ---- series (episodes, texts) and the study record, from series.json ----

    /** The episodes of seriesId (without their texts), or the text of the episode voaId. */
    private MockResponse series(HttpUrl url) throws IOException {
        JsonObject all = (JsonObject) data("series.json");
        JsonArray found = new JsonArray();
        for (String seriesId : all.keySet()) {
            for (JsonElement element : all.getAsJsonArray(seriesId)) {
                JsonObject episode = element.getAsJsonObject().deepCopy();
                JsonElement details = episode.remove("details");
                if (seriesId.equals(url.queryParameter("seriesId"))) {
                    episode.addProperty("seriesId", seriesId);
                    found.add(episode);
                } else if (episode.get("id").getAsString().equals(url.queryParameter("voaId"))) {
                    found = details.getAsJsonArray();
                }
            }
        }
        JsonObject answer = obj("result", found.size() > 0 ? "1" : "0");
        answer.add("data", found);
        return json(answer);
    }

    /** A signed study record; a finished one (EndFlg 1) earns one credit. */
    private MockResponse studyRecord(HttpUrl url) throws Exception {
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (!md5(url.queryParameter("uid") + url.queryParameter("BeginTime") + day).equals(url.queryParameter("sign"))) {
            return json(obj("result", "0"));
        }
        studyRecords.add(url.toString());
        JsonObject answer = obj("result", "1");
        answer.addProperty("jifen", "1".equals(url.queryParameter("EndFlg")) ? 1 : 0);
        return json(answer);
    }

    // ---- study, test and word statistics (daxue ecollege), from stats_records.json ----

    /** One user's records of a kind ("study", "tests", "words"), of one mode or (mode null) all. */
    private List<JsonObject> records(String uid, String kind, String mode) throws IOException {
        List<JsonObject> list = new ArrayList<>();
        JsonObject user = ((JsonObject) data("stats_records.json")).getAsJsonObject(uid);
        for (JsonElement element : user == null ? new JsonArray() : user.getAsJsonArray(kind)) {
            if (mode == null || element.getAsJsonObject().get("TestMode").getAsString().equals(mode)) {
                list.add(element.getAsJsonObject());
            }
        }
        return list;
    }

    private static long seconds(JsonObject study) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return (format.parse(study.get("EndTime").getAsString()).getTime()
                - format.parse(study.get("BeginTime").getAsString()).getTime()) / 1000;
    }

    /** The user's value of a rank measure: 0 study seconds, 1 test count, 2 percent of right answers. */
    private double measure(String uid, int which) throws Exception {
        double sum = 0;
        List<JsonObject> list = records(uid, which == 0 ? "study" : "tests", null);
        for (JsonObject record : list) {
            sum += which == 0 ? seconds(record) : which == 1 ? 1
                    : record.get("userAnswer").equals(record.get("rightAnswer")) ? 1 : 0;
        }
        return which == 2 ? (list.isEmpty() ? 0 : Math.round(sum * 1000 / list.size()) / 10.0) : sum;
    }

    /** 1 + the number of users whose measure is higher. */
    private int position(String uid, int which) throws Exception {
        int position = 1;
        for (String other : ((JsonObject) data("stats_records.json")).keySet()) {
            position += measure(other, which) > measure(uid, which) ? 1 : 0;
        }
        return position;
    }

    private MockResponse stats(String jsp, HttpUrl url) throws Exception {
        String uid = url.queryParameter("uid");
        String sign = url.queryParameter("sign");
        if (sign != null && !sign.equals(md5(uid + new SimpleDateFormat("yyyy-MM-dd").format(new Date())))) {
            return json(obj("result", "0"));
        }
        JsonObject answer = obj("result", "1");
        if (jsp.equals("getStudyRecordByTestMode.jsp") || jsp.equals("getTestRecordDetail.jsp")) {
            List<JsonObject> list = records(uid, jsp.startsWith("getStudy") ? "study" : "tests", url.queryParameter("TestMode"));
            int size = Integer.parseInt(url.queryParameter("pageCounts"));
            int from = Math.min(list.size(), (Integer.parseInt(url.queryParameter("pageNumber")) - 1) * size);
            answer.add("data", gson.toJsonTree(list.subList(from, Math.min(list.size(), from + size))));
        } else if (jsp.equals("getPaiming.jsp")) {
            answer.addProperty("totalTest", (int) measure(uid, 1));
            answer.addProperty("positionByTest", position(uid, 1));
            answer.addProperty("totalRate", measure(uid, 2));
            answer.addProperty("positionByRate", position(uid, 2));
        } else if (jsp.equals("getWordsRecordDetail.jsp")) {
            List<JsonObject> list = records(uid, "words", url.queryParameter("bid"));
            answer.addProperty("num", list.size());
            for (int i = 0; i < list.size(); i++) {
                answer.add("word_" + i, list.get(i).get("word"));
                answer.add("updatetimes_" + i, list.get(i).get("updatetimes"));
            }
        } else if (jsp.equals("getStudyRecord.jsp")) {
            answer.addProperty("totalTime", (int) measure(uid, 0));
            answer.addProperty("timeRank", position(uid, 0));
            for (int mode = 0; mode < 5; mode++) {
                long seconds = 0, words = 0, sentences = 0;
                Set<String> lessons = new LinkedHashSet<>();
                for (JsonObject study : records(uid, "study", String.valueOf(mode))) {
                    seconds += seconds(study);
                    words += study.get("TestWords").getAsInt();
                    sentences += study.get("TestNumber").getAsInt();
                    lessons.add(study.get("LessonId").getAsString());
                }
                answer.addProperty("studyTime_" + mode, String.valueOf(seconds / 60));
                answer.addProperty("wordSum_" + mode, String.valueOf(words));
                answer.addProperty("sentenceSum_" + mode, String.valueOf(sentences));
                answer.addProperty("articleSum_" + mode, String.valueOf(lessons.size()));
            }
        } else if (jsp.equals("getTestRecord.jsp")) {
            for (int mode = 0; mode < 5; mode++) {
                List<JsonObject> list = records(uid, "tests", String.valueOf(mode));
                double score = 0;
                for (JsonObject test : list) {
                    score += test.get("score").getAsDouble();
                }
                answer.addProperty("testSum_" + mode, String.valueOf(list.size()));
                answer.addProperty("score_" + mode, list.isEmpty() ? "0" : String.format("%.1f", score / list.size()));
            }
        } else if (jsp.equals("getWordsRecord.jsp")) {
            for (int mode = 0; mode < 5; mode++) {
                answer.addProperty("wordSum_" + mode, records(uid, "words", String.valueOf(mode)).size());
            }
        } else {
            return new MockResponse().setResponseCode(404);
        }
        return json(answer);
    }

    // ---- helpers ----

    JsonElement data(String name) throws IOException {
        return new JsonParser().parse(new String(Files.readAllBytes(new File(DATA, name).toPath()), StandardCharsets.UTF_8));
    }

    static JsonObject obj(String key, Object value) {
        JsonObject object = new JsonObject();
        if (value instanceof Number) {
            object.addProperty(key, (Number) value);
        } else {
            object.addProperty(key, String.valueOf(value));
        }
        return object;
    }

    static MockResponse json(JsonObject body) {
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
    static byte[] tone() {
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
    static MockResponse image(String path) {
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
