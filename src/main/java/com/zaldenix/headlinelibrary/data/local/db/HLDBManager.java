/*
 * Persists headline lists, sentence texts, listening progress, evaluation results and comment
 * upvote marks in one SQLite file, "headline.db". The file is opened writable once in the
 * constructor and shared by every method and by the upvote DAO. Rows store the model as Gson JSON
 * beside the few columns used for lookup and ordering; queries select on those columns and rebuild
 * objects from the json column. Evaluation rows are keyed by topic, via HeadlineType.getTopic, so
 * a type and its topic reach the same rows. init must run before getInstance, which otherwise
 * returns null.
 */
package com.zaldenix.headlinelibrary.data.local.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.zaldenix.headlinelibrary.HeadlineType;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.data.model.HeadlineDetail;
import com.zaldenix.headlinelibrary.data.model.ReadVoiceComment;
import com.zaldenix.headlinelibrary.data.model.UserEvaluateResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The library's local store: headlines (the offline list), their sentences, listening progress,
 * evaluation results and comment upvotes. The app opens it at its start with init.
 */
public class HLDBManager {
    private static HLDBManager sInstance;
    private final SQLiteDatabase db;
    private final IUpVoteDAO mUpVoteDAO;
    private final Gson gson = new Gson();

    private HLDBManager(Context context) {
        // onCreate builds all five tables when the file is first created. The composite primary
        // keys of headline, record and evaluate are what make replace overwrite a row instead of
        // adding a duplicate.
        db = new SQLiteOpenHelper(context, "headline.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("create table headline (id text, type text, category text, createTime text, json text, primary key (id, type))");
                db.execSQL("create table detail (headlineId text, type text, pos integer, json text)");
                db.execSQL("create table record (uid text, lessonId text, lesson text, progress integer, total integer, finished integer, primary key (uid, lessonId, lesson))");
                db.execSQL("create table evaluate (uid integer, topic text, voaId integer, paraId integer, indexId integer, json text, primary key (uid, topic, voaId, paraId, indexId))");
                db.execSQL("create table CommentAgreeCount (userid text, cid text)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        // The upvote DAO works on this same database handle, so it uses the CommentAgreeCount
        // table created above.
        mUpVoteDAO = new UpVoteDAO(db);
    }

    public static void init(Context context) {
        sInstance = new HLDBManager(context.getApplicationContext());
    }

    public static HLDBManager getInstance() {
        return sInstance;
    }

    /**
     * Upserts each headline by (id, type): a stored headline with the same pair is replaced whole,
     * json included, while other rows stay.
     */
    public void saveHeadlines(List<Headline> headlines) {
        for (Headline h : headlines) {
            ContentValues cv = new ContentValues();
            cv.put("id", h.id);
            cv.put("type", h.type);
            cv.put("category", h.categoryCode);
            cv.put("createTime", h.createTime);
            cv.put("json", gson.toJson(h));
            db.replace("headline", null, cv);
        }
    }

    /**
     * Returns the newest stored headline with this id and type, or null when there is none.
     */
    public Headline queryHeadline(String id, String type) {
        List<Headline> list = queryHeadlines("id = ? and type = ?", new String[]{id, type}, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The newest max headlines of a type; a category code of 0 means every category.
     */
    public List<Headline> queryHeadlineByTypeAndCategory(String type, int max, int categoryCode) {
        if (categoryCode == 0) {
            return queryHeadlines("type = ?", new String[]{type}, String.valueOf(max));
        }
        return queryHeadlines("type = ? and category = ?", new String[]{type, String.valueOf(categoryCode)}, String.valueOf(max));
    }

    /**
     * Sorts by createTime as text, so the order is newest first only when all values share one
     * zero-padded format.
     */
    private List<Headline> queryHeadlines(String selection, String[] args, String limit) {
        List<Headline> list = new ArrayList<>();
        Cursor c = db.query("headline", new String[]{"json"}, selection, args, null, null, "createTime desc", limit);
        while (c.moveToNext()) {
            list.add(gson.fromJson(c.getString(0), Headline.class));
        }
        c.close();
        return list;
    }

    /**
     * Replaces the stored sentences of one headline. Every item must share the headlineId and type
     * of the first, because only that pair's old rows are deleted before the inserts. An empty
     * list returns before touching the table, so existing sentences stay.
     */
    public void saveDetails(List<HeadlineDetail> details) {
        if (details.isEmpty()) return;
        HeadlineDetail first = details.get(0);
        db.delete("detail", "headlineId = ? and type = ?", new String[]{first.headlineId, first.type});
        for (int i = 0; i < details.size(); i++) {
            ContentValues cv = new ContentValues();
            cv.put("headlineId", details.get(i).headlineId);
            cv.put("type", details.get(i).type);
            // pos records list order, e.g. the third sentence gets 2; findDetails sorts by it to
            // return the same order.
            cv.put("pos", i);
            cv.put("json", gson.toJson(details.get(i)));
            db.insert("detail", null, cv);
        }
    }

    public List<HeadlineDetail> findDetails(String id, String type) {
        List<HeadlineDetail> list = new ArrayList<>();
        Cursor c = db.query("detail", new String[]{"json"}, "headlineId = ? and type = ?", new String[]{id, type}, null, null, "pos");
        while (c.moveToNext()) {
            list.add(gson.fromJson(c.getString(0), HeadlineDetail.class));
        }
        c.close();
        return list;
    }

    /**
     * @return how many paragraphs of the lesson the user has listened to (0 when none)
     */
    public int findRecordListen(String uid, String lessonId, String lesson) {
        Cursor c = db.query("record", new String[]{"progress"}, "uid = ? and lessonId = ? and lesson = ?",
                new String[]{uid, lessonId, lesson}, null, null, null);
        // No stored record counts as zero paragraphs heard.
        int progress = c.moveToFirst() ? c.getInt(0) : 0;
        c.close();
        return progress;
    }

    public void saveRecord(String uid, String lessonId, String lesson, int progress, int total, boolean finished) {
        ContentValues cv = new ContentValues();
        cv.put("uid", uid);
        cv.put("lessonId", lessonId);
        cv.put("lesson", lesson);
        cv.put("progress", progress);
        cv.put("total", total);
        cv.put("finished", finished ? 1 : 0);
        // The key (uid, lessonId, lesson) makes a second save for the same lesson overwrite
        // progress, total and finished.
        db.replace("record", null, cv);
    }

    public void saveEvaluateResult(UserEvaluateResult result, boolean replace) {
        ContentValues cv = new ContentValues();
        cv.put("uid", result.userId);
        cv.put("topic", HeadlineType.getTopic(result.topic));
        cv.put("voaId", result.voaId);
        cv.put("paraId", result.paraId);
        cv.put("indexId", result.indexId);
        cv.put("json", gson.toJson(result));
        // replace overwrites a result already stored under the same (uid, topic, voaId, paraId,
        // indexId). insert leaves that row alone, because SQLiteDatabase.insert returns -1 on a
        // key conflict instead of throwing.
        if (replace) {
            db.replace("evaluate", null, cv);
        } else {
            db.insert("evaluate", null, cv);
        }
    }

    /**
     * @return the user's results for a headline, keyed "paraId-indexId"
     */
    public HashMap<String, UserEvaluateResult> findEvaluateResult(int uid, String type, int voaId) {
        HashMap<String, UserEvaluateResult> map = new HashMap<>();
        Cursor c = db.query("evaluate", new String[]{"json"}, "uid = ? and topic = ? and voaId = ?",
                new String[]{String.valueOf(uid), HeadlineType.getTopic(type), String.valueOf(voaId)}, null, null, null);
        while (c.moveToNext()) {
            UserEvaluateResult r = gson.fromJson(c.getString(0), UserEvaluateResult.class);
            // Keys join paraId and indexId with a dash, e.g. paragraph 2, index 5 gives "2-5". The
            // primary key allows one row per pair for this user, topic and voaId, so no entry is
            // overwritten.
            map.put(r.paraId + "-" + r.indexId, r);
        }
        c.close();
        return map;
    }

    /**
     * Counts the map's entries; passing a topic instead of a type also works, because getTopic
     * leaves topics unchanged.
     */
    public int findEvaluateCount(int uid, String topic, int voaId) {
        return findEvaluateResult(uid, topic, voaId).size();
    }

    public void deleteEvaluateResult(int uid, String type, int voaId, int paraId, int indexId) {
        db.delete("evaluate", "uid = ? and topic = ? and voaId = ? and paraId = ? and indexId = ?",
                new String[]{String.valueOf(uid), HeadlineType.getTopic(type), String.valueOf(voaId), String.valueOf(paraId), String.valueOf(indexId)});
    }

    public void updateEvaluateRVC(int uid, String type, int voaId, int paraId, int indexId, ReadVoiceComment rvc) {
        // Reads all results of the headline to pick one sentence by its "paraId-indexId" key, then
        // saves it with replace so the row is overwritten. When no result exists, nothing is
        // written.
        UserEvaluateResult r = findEvaluateResult(uid, type, voaId).get(paraId + "-" + indexId);
        if (r != null) {
            r.rvc = rvc;
            saveEvaluateResult(r, true);
        }
    }

    public boolean isClickZAN(String userID, String id) {
        return mUpVoteDAO.isClickZAN(userID, id);
    }

    public void saveClickZan(String userID, String id) {
        mUpVoteDAO.saveClickZan(userID, id);
    }
}
