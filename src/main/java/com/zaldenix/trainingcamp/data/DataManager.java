/*
 * Sends the training camp's network requests as RxJava Singles and Completables through one
 * eagerly created singleton. The constructor and setRetrofit both pass the shared client and
 * converter factories to initServices, which recreates all five Retrofit service interfaces. Each
 * public method builds a full URL from CommonVars.domain and the service's endPoint and adds an
 * MD5 signature, usually with today's date. It reads appId, lessonType or productId from
 * TrainingManager when called and sends the response through applyParser. Results are then
 * reshaped: exam records are filtered by id, lesson ids are grouped in threes, and word
 * explanation text is split into fields.
 */
package com.zaldenix.trainingcamp.data;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.toolbox.EnDecodeUtils;
import com.zaldenix.module.toolbox.MD5;
import com.zaldenix.module.toolbox.RxUtil;
import com.zaldenix.module.toolbox.SingleParser;
import com.zaldenix.retrofit2.creator.ServiceCreator;
import com.zaldenix.trainingcamp.Constant;
import com.zaldenix.trainingcamp.TrainLessonType;
import com.zaldenix.trainingcamp.TrainingManager;
import com.zaldenix.trainingcamp.data.model.IQuestionParcelable;
import com.zaldenix.trainingcamp.data.model.ITestParcelable;
import com.zaldenix.trainingcamp.data.model.LessonID;
import com.zaldenix.trainingcamp.data.model.LessonIDUnit;
import com.zaldenix.trainingcamp.data.model.StudyProgressInfo;
import com.zaldenix.trainingcamp.data.model.TestQuestion;
import com.zaldenix.trainingcamp.data.model.TestRecord;
import com.zaldenix.trainingcamp.data.model.UpdateScoreInfo;
import com.zaldenix.trainingcamp.data.model.VoaInfo;
import com.zaldenix.trainingcamp.data.model.WordExplain;
import com.zaldenix.trainingcamp.data.remote.ApiService;
import com.zaldenix.trainingcamp.data.remote.AppsService;
import com.zaldenix.trainingcamp.data.remote.ClassResponse;
import com.zaldenix.trainingcamp.data.remote.ClassService;
import com.zaldenix.trainingcamp.data.remote.DaxueResponse;
import com.zaldenix.trainingcamp.data.remote.DaxueService;
import com.zaldenix.trainingcamp.data.remote.ZaldenixService;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import timber.log.Timber;

public class DataManager {
    /**
     * Created when the class is first loaded, so the constructor reads TrainingManager.debug at
     * that moment; turning debug on later adds no logging unless setRetrofit supplies a new
     * client.
     */
    private static final DataManager sInstance = new DataManager();
    private ApiService mApiService;
    private DaxueService mDaxueService;
    private AppsService mAppsService;
    private ClassService mClassService;
    private ZaldenixService mZaldenixService;

    /**
     * Shared by every service; replaced together with the three factories in setRetrofit.
     */
    private OkHttpClient mClient;
    private GsonConverterFactory mGsonFactory;
    private RxJava2CallAdapterFactory mRxjavaFactory;
    private ScalarsConverterFactory mScalarsFactory;

    public static DataManager getInstance() {
        return sInstance;
    }

    private DataManager() {
        mClient = createDefaultClient();
        mGsonFactory = GsonConverterFactory.create();
        mRxjavaFactory = RxJava2CallAdapterFactory.create();
        mScalarsFactory = ScalarsConverterFactory.create();
        // Must come after all four fields are assigned, since initServices reads them.
        initServices();
    }


    public OkHttpClient client() {
        return mClient;
    }

    private OkHttpClient createDefaultClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Adds an interceptor that logs full request and response bodies only when debug is on;
        // otherwise the client has no interceptors.
        if (TrainingManager.debug) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(interceptor);
        }
        return builder.build();
    }

    public void setRetrofit(OkHttpClient client,
                            GsonConverterFactory gsonFactory,
                            RxJava2CallAdapterFactory rxjavaFactory,
                            ScalarsConverterFactory scalarsFactory) {
        this.mClient = client;
        this.mGsonFactory = gsonFactory;
        this.mRxjavaFactory = rxjavaFactory;
        this.mScalarsFactory = scalarsFactory;
        // Rebuilds every service so that requests started after this call use the new client and
        // factories; each public method reads the service fields only when it is invoked.
        initServices();
    }

    private void initServices() {
        mClassService = ServiceCreator.createService(ClassService.class, "http://stub.stub"
                , mClient, mGsonFactory, mRxjavaFactory);
        mAppsService = ServiceCreator.createService(AppsService.class, "http://stub.stub"
                , mClient, mGsonFactory, mRxjavaFactory);
        mApiService = ServiceCreator.createService(ApiService.class, "http://stub.stub"
                , mClient, mGsonFactory, mRxjavaFactory);
        // Only this service gets the scalars converter, matching its raw String and ResponseBody
        // results; the other four use Gson.
        mZaldenixService = ServiceCreator.createService(ZaldenixService.class, "http://stub.stub"
                , mClient, mScalarsFactory, mRxjavaFactory);
        mDaxueService = ServiceCreator.createService(DaxueService.class, "http://stub.stub"
                , mClient, mGsonFactory, mRxjavaFactory);
    }

    /**
     * Joins ids with commas and no spaces, e.g. [3, 7, 9] gives "3,7,9"; an empty list gives an
     * empty string.
     */
    private String makeIds(ArrayList<Integer> ids) {
        StringBuilder builder = new StringBuilder();
        for (int id : ids) {
            if (builder.length() == 0) {
                builder.append(id);
            } else {
                builder.append(",").append(id);
            }
        }
        return builder.toString();
    }

    public Single<List<TestRecord>> getExamDetail(
            int uid, String testMode, ArrayList<Integer> ids) {
        String url = DaxueService.endPoint(CommonVars.domain) + "ecollege/getExamDetail.jsp";
        // The literal "3" matches the mode argument 3 passed below; the date part means the
        // signature changes each day.
        String sign = MD5.getMD5ofStr(uid + TrainingManager.lessonType + "3" + testMode +
                TrainingManager.appId + Constant.SDF.format(new Date()));
        return mDaxueService.getExamDetail(url, TrainingManager.appId,
                uid, TrainingManager.lessonType, testMode, 3, sign, Constant.JSON, makeIds(ids))
                .compose(this.<DaxueResponse.GetExamDetail, Pair<List<TestRecord>, List<TestRecord>>>applyParser())
                .map(new Function<Pair<List<TestRecord>, List<TestRecord>>, List<TestRecord>>() {
                    @Override
                    public List<TestRecord> apply(Pair<List<TestRecord>, List<TestRecord>> pair) throws Exception {
                        // The parsed response is a pair of record lists; both are filtered by the
                        // same ids and concatenated, first list before second.
                        List<TestRecord> records = filterAnswerData(ids, pair.first);
                        records.addAll(filterAnswerData(ids, pair.second));
                        // An empty result, e.g. when none of the returned record ids were
                        // requested, becomes an error instead of an empty list.
                        if (records.size() <= 0) {
                            throw new Exception("no data");
                        }
                        return records;
                    }

                    // Keeps records in their original order; listing an id twice in ids does not
                    // duplicate records.
                    private List<TestRecord> filterAnswerData(ArrayList<Integer> ids,
                                                              List<TestRecord> records) {
                        List<TestRecord> tmpRecords = new ArrayList<>(records.size());
                        for (TestRecord r: records) {
                            if (ids.contains(r.id)) {
                                tmpRecords.add(r);
                            }
                        }
                        return tmpRecords;
                    }
                });
    }

    //上传做题记录
    public Single<Integer> uploadExamRecords(final int uid,
                                             final ArrayList<? extends ITestParcelable> testItems,
                                             final ArrayList<? extends IQuestionParcelable> questions) {
        // The body is built only on subscription, so the signature date is read when the Single is
        // subscribed, not when this method is called.
        return Single.create(new SingleOnSubscribe<RequestBody>() {
            @Override
            public void subscribe(SingleEmitter<RequestBody> emitter) throws Exception {
                // Answers and questions are paired by index, so lists of unequal size are rejected
                // before any JSON is built.
                if (testItems.size() != questions.size()) {
                    RxUtil.invokeError(emitter, new Throwable("questions and test items size mismatch"));
                    return;
                }
                JsonObject json = new JsonObject();
                json.addProperty("uid", uid);
                json.addProperty("appId", TrainingManager.appId);
                json.addProperty("lesson", TrainingManager.lessonType);
                json.addProperty("sign", MD5.getMD5ofStr(uid + TrainingManager.appId +
                        TrainingManager.lessonType + "zaldenixExam" + Constant.SDF.format(new Date())));
                json.addProperty("format", Constant.JSON);
                json.addProperty("DeviceId", Build.MODEL);
                json.addProperty("mode", 3);


                JsonArray array = new JsonArray();
                // Groups answers by question tag to produce the per-category scores sent in
                // scoreList.
                Map<String, RecordInfo> scoreMap = new HashMap<>();
                for (int i = 0; i < testItems.size(); ++i) {
                    ITestParcelable testAnswerRecord = testItems.get(i);

                    TestQuestion q;
                    q = questions.get(i).getTestQuestion();

                    // Each answer serialises itself against the question at the same index.
                    JsonObject tmpObj = testAnswerRecord.toJsonRecord(q);
                    array.add(tmpObj);

                    // A tag seen again only increments counts; the RecordInfo type keeps the test
                    // mode of the first answer with that tag.
                    if (scoreMap.containsKey(q.Tags)) {
                        RecordInfo info = scoreMap.get(q.Tags);
                        ++info.testCount;
                        if (testAnswerRecord.getRight()) {
                            ++info.rightCount;
                        }
                    } else {
                        RecordInfo info = new RecordInfo(testAnswerRecord.getTestMode());
                        info.testCount = 1;
                        info.rightCount = testAnswerRecord.getRight() ? 1 : 0;
                        scoreMap.put(q.Tags, info);
                    }
                }
                json.add("testList", array);

                JsonArray scoreArray = new JsonArray();
                for (Map.Entry<String, RecordInfo> entry : scoreMap.entrySet()) {
                    JsonObject object = new JsonObject();
                    object.addProperty("lessontype", entry.getValue().type);
                    object.addProperty("category", entry.getKey());
                    // Integer percentage rounded down; testCount is at least 1 because each entry
                    // is created holding one answer. Example: 2 right out of 3 gives 200 / 3 = 66.
                    object.addProperty("Score", entry.getValue().rightCount * 100 / entry.getValue().testCount);
                    object.addProperty("testCnt", entry.getValue().testCount);
                    scoreArray.add(object);
                }
                json.add("scoreList", scoreArray);

                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                        , json.toString());
                RxUtil.invokeSuccess(emitter, body);
            }
        }).flatMap(new Function<RequestBody, SingleSource<DaxueResponse.UpdateExamRecord>>() {
            @Override
            public SingleSource<DaxueResponse.UpdateExamRecord> apply(RequestBody body) throws Exception {
                // The POST is made only once the body exists; applyParser then turns its response
                // into the Integer result.
                String url = DaxueService.endPoint(CommonVars.domain) + "ecollege/updateExamRecord.jsp";
                return mDaxueService.updateExamRecord(url, body);
            }
        }).compose(applyParser());
    }

    /**
     * Requests the sound named by word as given, and on any error falls back to defaultName with
     * .mp3 appended. The fallback call is built up front but, being a Retrofit Single, runs only
     * if subscribed after the first fails.
     */
    public Single<byte[]> getWordSound(String defaultName, String word) {
        String url = ZaldenixService.endPoint(CommonVars.domain) + TrainingManager.lessonType +
                "/sounds/" + word;
        final String url1 = ZaldenixService.endPoint(CommonVars.domain) + TrainingManager.lessonType +
                "/sounds/" + defaultName + Constant.MP3_SUFFIX;
        return mZaldenixService.getSound(url).onErrorResumeNext(mZaldenixService.getSound(url1))
                .map(this::getResponseBodyBytes);
    }

    public Single<byte[]> getSound(String sound) {
        String url = ZaldenixService.endPoint(CommonVars.domain) + TrainingManager.lessonType +
                "/sounds/" + sound;
        return mZaldenixService.getSound(url).map(this::getResponseBodyBytes);
    }

    /**
     * Reads the whole body into memory.
     */
    private byte[] getResponseBodyBytes(ResponseBody body) throws IOException {
        return body.source().readByteArray();
    }

    /**
     * First tries the attach file named by explains, then attach/word.txt; whichever text arrives
     * goes through parseWordExplains.
     */
    public Single<WordExplain> getWordExplains(String word, String explains) {
        String url = ZaldenixService.endPoint(CommonVars.domain) + TrainingManager.lessonType +
                "/attach/" + word + Constant.TXT_SUFFIX;
        return getExplains(explains).onErrorResumeNext(mZaldenixService.getExplains(url))
                .map(this::parseWordExplains);
    }

    private WordExplain parseWordExplains(String sourceStr) {
        WordExplain explain = new WordExplain();
        // String.split drops trailing empty strings; a carriage return left on a line is removed
        // by the trim calls below.
        String[] lines = sourceStr.split("\\n");

        // Needs at least three lines; shorter text throws here, and the Single emits that as an
        // error.
        explain.pronunciation = lines[1].trim();
        explain.definition = lines[2].trim();

        boolean hasExtra = false;
        int extraStart = 5;
        while (extraStart < lines.length) {
            String line = lines[extraStart].trim();
            if (!TextUtils.isEmpty(line) && line.contains("引申")) {
                hasExtra = true;
                break;
            }
            ++extraStart;
        }
        Timber.i("word: %s extraFound: %s extraStart: %s",
                lines[0], hasExtra, extraStart);
        if (hasExtra) {
            StringBuilder builder = new StringBuilder();
            // Each detail line is followed by a newline, so definitionDetail ends with one.
            for (int i = 4; i < extraStart; ++i) {
                builder.append(lines[i].trim()).append("\n");
            }
            explain.definitionDetail = builder.toString();

            int end = lines.length - 1;
            // Skips trailing blank lines but never moves above the marker line.
            while (end > extraStart && TextUtils.isEmpty(lines[end].trim())) {
                --end;
            }
            StringBuilder builder1 = new StringBuilder();
            for (int i = extraStart; i <= end; ++i) {
                if (builder1.length() == 0) {
                    builder1.append(lines[i].trim());
                } else {
                    builder1.append("\n").append(lines[i].trim());
                }
            }
            explain.extras = builder1.toString();
        } else {
            explain.definitionDetail = lines.length > 4 ? lines[4].trim() : "";

            int end = lines.length - 1;
            while (end > 5 && TextUtils.isEmpty(lines[end].trim())) {
                --end;
            }
            // extras stays unset when the last non-blank line has index 5 or lower.
            if (end > 5) {
                StringBuilder builder = new StringBuilder();
                for (int i = 5; i <= end; ++i) {
                    if (builder.length() == 0) {
                        builder.append(lines[i].trim());
                    } else {
                        builder.append("\n").append(lines[i].trim());
                    }
                }
                explain.extras = builder.toString();
            }
        }
        return explain;
    }

    public Single<String> getExplains(final String explains) {
        String url = ZaldenixService.endPoint(CommonVars.domain) + TrainingManager.lessonType +
                "/attach/" + explains;
        return mZaldenixService.getExplains(url);
    }

    public Single<List<LessonIDUnit>> getLessonId(int uid) {
        // Uses command code 20005; the signature is lessonType, uid and today's date.
        String url = ClassService.endPoint(CommonVars.domain) + "getClass.zaldenix";
        String sign = MD5.getMD5ofStr(TrainingManager.lessonType + uid + Constant.SDF.format(new Date()));
        return mClassService.getLessonId(url, "20005", TrainingManager.lessonType, sign,
                Constant.JSON, uid).compose(this.<ClassResponse.GetLessonId, List<LessonID>>applyParser()).map(new Function<List<LessonID>, List<LessonIDUnit>>() {
            @Override
            public List<LessonIDUnit> apply(List<LessonID> lessonIDS) throws Exception {
                // Ids come in consecutive triples, one per lesson; for example, 6 ids give 2
                // units, and 7 ids give an error.
                if (lessonIDS.size() % 3 != 0) {
                    throw new Exception("the count of lesson ids is illegal!");
                }
                List<LessonIDUnit> units = new ArrayList<>(lessonIDS.size() / 3);
                for (int i = 0; i < lessonIDS.size(); i += 3) {
                    LessonID lessonID1 = lessonIDS.get(i);
                    LessonID lessonID2 = lessonIDS.get(i + 1);
                    LessonID lessonID3 = lessonIDS.get(i + 2);
                    // The unit's lesson id comes from the first entry in each triple.
                    LessonIDUnit unit = new LessonIDUnit(lessonID1.Lessonid);
                    checkAndSetTCID(lessonID1, unit);
                    checkAndSetTCID(lessonID2, unit);
                    checkAndSetTCID(lessonID3, unit);
                    units.add(unit);
                }
                return units;
            }

            // Sets the L, S or W category id. An entry with any other category is ignored, and if
            // two entries in a triple share a category, the later one wins.
            private void checkAndSetTCID(LessonID l, LessonIDUnit unit) {
                if ("L".equals(l.TestCategory)) {
                    unit.lTestCategoryId = l.id;
                } else if ("S".equals(l.TestCategory)) {
                    unit.sTestCategoryId = l.id;
                } else if ("W".equals(l.TestCategory)) {
                    unit.wTestCategoryId = l.id;
                }
            }
        });
    }

    public Single<List<StudyProgressInfo>> getProgress(int uid) {
        String url = ClassService.endPoint(CommonVars.domain) + "getClass.zaldenix";
        // Unlike most requests here, this signature has no date: it is the command code, the text
        // "class" and the uid.
        String sign = MD5.getMD5ofStr("80005class" + uid);
        return mClassService.getProgress(url, "80005", TrainingManager.productId,
                sign, Constant.JSON, uid).compose(applyParser());
    }

    //上传学习进度
    public Completable uploadStudyProgress(
            int uid, int lessonId, int finishCount, int status, int allTime) {
        String url = ClassService.endPoint(CommonVars.domain) + "getClass.zaldenix";
        // Whole days since the Unix epoch; e.g. 1,700,000,000,000 ms gives 19675.
        int times = (int) (System.currentTimeMillis() / 1000 / 60 / 60 / 24);
        String sign = MD5.getMD5ofStr("80004class" + uid);
        // The Completable fails or completes according to ClassResponse.UploadStudyProgress.parse
        // applied to the response.
        return mClassService.uploadStudyProgress(url, "80004", TrainingManager.productId, sign, Constant.JSON,
                uid, lessonId, finishCount, times, status, allTime)
                .flatMapCompletable(ClassResponse.UploadStudyProgress::parse);
    }

    public Single<List<VoaInfo>> getVoaInfo(String idsStr) {
        // BBC lessons use a separate path and service method; every other lesson type uses the
        // default one.
        if (TrainLessonType.BBC.equals(TrainingManager.lessonType)) {
            String url = AppsService.endPoint(CommonVars.domain) + "minutes/titleOneApi.jsp";
            return mAppsService.getBBCInfo(url, idsStr, Constant.ANDROID, 0).compose(applyParser());
        }
        String url = AppsService.endPoint(CommonVars.domain) + "zaldenix/titleOneApi.jsp";
        return mAppsService.getVoaInfo(url, idsStr, Constant.ANDROID, 0).compose(applyParser());
    }

    //更新积分
    public Single<UpdateScoreInfo> changeCredit(int uid, int songCredit) {
        String url = ApiService.endPoint(CommonVars.domain) + "credits/updateScore.jsp";
        // An empty map is passed with the request.
        HashMap<String, String> maps = new HashMap<>();
        String creditFlag = buildCreditFlag();
        return mApiService.updateScore(url, 1, songCredit, uid, TrainingManager.appId,
                creditFlag, "json", maps).compose(applyParser());
    }

    /**
     * The signature is lessonType, module and today's date; the 3 passed below is sent alongside
     * it.
     */
    public Single<ArrayList<TestQuestion>> getTestQuestion(int uid, int lessonId, String module) {
        String url = ClassService.endPoint(CommonVars.domain) + "getClass.zaldenix";
        String sign = MD5.getMD5ofStr(TrainingManager.lessonType + module + Constant.SDF.format(new Date()));
        return mClassService.getTestQuestion(url, "20000",
                TrainingManager.lessonType, module, sign, 3,
                uid, lessonId, Constant.JSON).compose(applyParser());
    }

    /**
     * Per-tag tally used only to build scoreList in uploadExamRecords.
     */
    private static class RecordInfo {
        public String type;
        public int testCount;
        public int rightCount;

        public RecordInfo(String mode) {
            type = mode;
            rightCount = 0;
            testCount = 0;
        }
    }


    /**
     * The current time from CREDIT_SDF is passed through EnDecodeUtils.encode and then Base64 with
     * DEFAULT flags, which appends a line break.
     */
    private String buildCreditFlag() {
        return Base64.encodeToString(
                EnDecodeUtils.encode(Constant.CREDIT_SDF.format(new Date())).getBytes(),
                Base64.DEFAULT);
    }

    /**
     * One shared transformer serves every response type. T and R are inferred at the call site or
     * given explicitly, as in getExamDetail and getLessonId, so the declared R must match what the
     * parser emits for that response.
     */
    private <T, R> SingleTransformer<T, R> applyParser() {
        return SingleParser.parseTransformer;
    }
}
