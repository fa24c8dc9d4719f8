/*
 * Keeps the training camp's data in one SQLite database, reached through one process-wide instance
 * that init must create before getInstance is used. The VoaInfo and WordExplain calls pass
 * straight to helper objects built on the writable database. Exam explanations, lesson records and
 * test answers are read and written here with SQL. Lesson records are read, merged and written
 * back whole: each update starts from the stored row or a fresh one, raises step, scores or
 * progress with max, and then replaces the row keyed by user and lesson.
 */
package com.zaldenix.trainingcamp.data.local.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zaldenix.trainingcamp.data.model.LessonRecord;
import com.zaldenix.trainingcamp.data.model.StudyProgressInfo;
import com.zaldenix.trainingcamp.data.model.TestRecord;
import com.zaldenix.trainingcamp.data.model.VoaInfo;
import com.zaldenix.trainingcamp.data.model.WordExplain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The training camp's database: lesson records (step, scores, warm-up progress) per user, test
 * answers, and cached VOA info and explanations.
 */
public class TCDBManager extends SQLiteOpenHelper implements IVoaInfoDao, IWordExplainDao {
    /**
     * Set by init; getInstance returns null until init has run.
     */
    private static TCDBManager sInstance;

    /**
     * Helpers that receive the writable database in the constructor; the interface methods below
     * only forward to them.
     */
    private final IVoaInfoDao mVoaInfoDao;
    private final IWordExplainDao mWordExplainDao;

    /**
     * Version 1 of traincamp.db. Calling getWritableDatabase here opens the file during init, so
     * on a first launch onCreate runs then rather than at the first query.
     */
    private TCDBManager(Context context) {
        super(context, "traincamp.db", null, 1);
        mVoaInfoDao = new VoaInfoDao(getWritableDatabase());
        mWordExplainDao = new WordExplainDao(getWritableDatabase());
    }

    /**
     * Uses the application context, so the long-lived instance does not keep the calling component
     * alive; calling init again replaces the instance.
     */
    public static void init(Context context) {
        sInstance = new TCDBManager(context.getApplicationContext());
    }

    public static TCDBManager getInstance() {
        return sInstance;
    }

    /**
     * Runs once, when the file is new. lesson_record holds one row per (uid, lessonId) and
     * test_record one per (uid, lessonId, id, testMode), so replace on these keys overwrites a row
     * instead of adding one.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table voainfo (VoaId integer primary key, DescCn text, CreatTime text, Category text,"
                + " Title text, Title_cn text, Sound text, PublishTime text, HotFlg text, Pic text, Url text, ReadCount text)");
        db.execSQL("create table word_explain (word text primary key, pronunciation text, definition text,"
                + " definitionDetail text, extras text)");
        db.execSQL("create table exam_explain (id integer primary key, explain text)");
        db.execSQL("create table lesson_record (uid integer, lessonId integer, step integer, planDay integer,"
                + " finishDay integer, wordScore integer, sentenceScore integer, examScore integer,"
                + " learnProgress integer, primary key (uid, lessonId))");
        db.execSQL("create table test_record (uid integer, lessonId integer, id integer, userAnswer text,"
                + " score integer, testMode text, testTime text, primary key (uid, lessonId, id, testMode))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void saveVoaInfo(List<VoaInfo> voaInfoList) {
        mVoaInfoDao.saveVoaInfo(voaInfoList);
    }

    @Override
    public HashMap<Integer, VoaInfo> getVoaInfo(List<Integer> ids) {
        return mVoaInfoDao.getVoaInfo(ids);
    }

    @Override
    public void saveWordExplain(String word, WordExplain explain) {
        mWordExplainDao.saveWordExplain(word, explain);
    }

    @Override
    public WordExplain getWordExplain(String word) {
        return mWordExplainDao.getWordExplain(word);
    }

    /**
     * Returns the explain column of the row with this id, or null when nothing is cached for it.
     */
    public String getExamExplain(int id) {
        try (Cursor c = getReadableDatabase().rawQuery("select explain from exam_explain where id = ?",
                new String[]{String.valueOf(id)})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * replace inserts the row, or overwrites the one that has the same id.
     */
    public void saveExamExplain(int id, String explain) {
        ContentValues cv = new ContentValues();
        cv.put("id", id);
        cv.put("explain", explain);
        getWritableDatabase().replace("exam_explain", null, cv);
    }

    /**
     * Runs one query per lesson id. Lessons with no stored row are left out of the map, so an
     * empty list or a new user gives an empty map, and a duplicate id maps only once.
     */
    public HashMap<Integer, LessonRecord> findRecords(int uid, List<Integer> lessonIds) {
        HashMap<Integer, LessonRecord> records = new HashMap<>();
        for (int lessonId : lessonIds) {
            LessonRecord record = findRecord(uid, lessonId);
            if (record != null) {
                records.put(lessonId, record);
            }
        }
        return records;
    }

    /**
     * Returns null when the user has no row for the lesson. lessonId comes from the argument, and
     * the row's uid column is not read into the record.
     */
    private LessonRecord findRecord(int uid, int lessonId) {
        try (Cursor c = getReadableDatabase().rawQuery("select * from lesson_record where uid = ? and lessonId = ?",
                new String[]{String.valueOf(uid), String.valueOf(lessonId)})) {
            if (!c.moveToFirst()) {
                return null;
            }
            LessonRecord record = new LessonRecord();
            record.lessonId = lessonId;
            record.step = c.getInt(c.getColumnIndex("step"));
            record.planDay = c.getInt(c.getColumnIndex("planDay"));
            record.finishDay = c.getInt(c.getColumnIndex("finishDay"));
            record.wordScore = c.getInt(c.getColumnIndex("wordScore"));
            record.sentenceScore = c.getInt(c.getColumnIndex("sentenceScore"));
            record.examScore = c.getInt(c.getColumnIndex("examScore"));
            record.learnProgress = c.getInt(c.getColumnIndex("learnProgress"));
            return record;
        }
    }

    /**
     * Writes every column, so the row is replaced whole; callers start from findOrNewRecord to
     * keep the fields they do not change.
     */
    private void saveRecord(int uid, LessonRecord record) {
        ContentValues cv = new ContentValues();
        cv.put("uid", uid);
        cv.put("lessonId", record.lessonId);
        cv.put("step", record.step);
        cv.put("planDay", record.planDay);
        cv.put("finishDay", record.finishDay);
        cv.put("wordScore", record.wordScore);
        cv.put("sentenceScore", record.sentenceScore);
        cv.put("examScore", record.examScore);
        cv.put("learnProgress", record.learnProgress);
        getWritableDatabase().replace("lesson_record", null, cv);
    }

    /**
     * A new record starts at step 1 with plan and finish day set to day. It is not stored until
     * the caller passes it to saveRecord.
     */
    private LessonRecord findOrNewRecord(int uid, int lessonId, int day) {
        LessonRecord record = findRecord(uid, lessonId);
        if (record == null) {
            record = new LessonRecord();
            record.lessonId = lessonId;
            record.step = 1;
            record.planDay = day;
            record.finishDay = day;
        }
        return record;
    }

    /**
     * The server's progress holds the step reached (flg) and the score of the part that reached
     * it: flg 2 is the word part's score, 3 the sentences', 4 the exam's.
     */
    public void saveProgressInfo(List<StudyProgressInfo> infos) {
        // Each info is merged and written on its own, without a transaction; an empty list writes
        // nothing.
        for (StudyProgressInfo info : infos) {
            LessonRecord record = findOrNewRecord(info.uid, info.titleid, info.planday);
            // The step keeps the larger of the local and server values, but plan and finish day
            // take the server's values even when they are smaller.
            record.step = Math.max(record.step, info.getStep());
            record.planDay = info.planday;
            record.finishDay = info.finishday;
            // Steps 2, 3 and 4 pick W, S and L from "WSL" at index step - 2. Step 1 or lower
            // passes an empty type, so no score changes. A step above 4 lies past the end of
            // "WSL", and charAt throws.
            updatePartScore(record, info.getStep() > 1 ? String.valueOf("WSL".charAt(info.getStep() - 2)) : "", info.score);
            saveRecord(info.uid, record);
        }
    }

    /**
     * A finished part opens the next step; step, finish day and the part's score only grow.
     */
    public void updateScore(int uid, int lessonId, int score, int day, String type) {
        LessonRecord record = findOrNewRecord(uid, lessonId, day);
        // W, S and L sit at index 0, 1 and 2, giving steps 2, 3 and 4; a record at step 2 saved
        // with type S moves to 3. Any other type gives indexOf -1, hence step 1, and the stored
        // step stays.
        record.step = Math.max(record.step, "WSL".indexOf(type) + 2);
        record.finishDay = Math.max(record.finishDay, day);
        updatePartScore(record, type, score);
        saveRecord(uid, record);
    }

    /**
     * Keeps the best score per part; a lower score or an unknown type leaves the record unchanged.
     */
    private static void updatePartScore(LessonRecord record, String type, int score) {
        if ("W".equals(type)) {
            record.wordScore = Math.max(record.wordScore, score);
        } else if ("S".equals(type)) {
            record.sentenceScore = Math.max(record.sentenceScore, score);
        } else if ("L".equals(type)) {
            record.examScore = Math.max(record.examScore, score);
        }
    }

    /**
     * Play progress only grows: a stored 60 with percentage 40 stays 60. A missing record is
     * created with the given day.
     */
    public void updateLessonPlayProgress(int uid, int lessonId, int percentage, int day) {
        LessonRecord record = findOrNewRecord(uid, lessonId, day);
        record.learnProgress = Math.max(record.learnProgress, percentage);
        saveRecord(uid, record);
    }

    /**
     * All rows go in one transaction. If a replace throws, endTransaction runs without
     * setTransactionSuccessful and none of the rows are kept. Taking a test again overwrites each
     * question's row for that mode.
     */
    public void saveTestRecords(int uid, int lessonId, List<TestRecord> records) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (TestRecord record : records) {
                ContentValues cv = new ContentValues();
                cv.put("uid", uid);
                cv.put("lessonId", lessonId);
                cv.put("id", record.id);
                cv.put("userAnswer", record.userAnswer);
                cv.put("score", record.score);
                cv.put("testMode", record.testMode);
                cv.put("testTime", record.testTime);
                db.replace("test_record", null, cv);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns one user's rows for a lesson and mode in cursor order, or an empty list. testMode is
     * copied from the argument rather than read from the row.
     */
    public List<TestRecord> getTestRecords(int uid, int lessonId, String testMode) {
        List<TestRecord> records = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery(
                "select * from test_record where uid = ? and lessonId = ? and testMode = ?",
                new String[]{String.valueOf(uid), String.valueOf(lessonId), testMode})) {
            while (c.moveToNext()) {
                TestRecord record = new TestRecord();
                record.id = c.getInt(c.getColumnIndex("id"));
                record.userAnswer = c.getString(c.getColumnIndex("userAnswer"));
                record.score = c.getInt(c.getColumnIndex("score"));
                record.testMode = testMode;
                record.testTime = c.getString(c.getColumnIndex("testTime"));
                records.add(record);
            }
        }
        return records;
    }
}
