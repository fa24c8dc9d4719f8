/*
 * Reads and writes rows of one SQLite word table through a single connection obtained from
 * ImportLibDatabase, mapping each row into Word or Word2 beans. Most reads pick the current level
 * from SharedDaoHleper, or take it as a parameter, and filter or page rows by it. Writes cover the
 * collect flag, the userAnswer score state, and bulk syncs that insert or update whole rows from
 * Word2 lists. The connection field mDB is shared by every method: each one first reopens it if it
 * finds it closed, then builds its SQL, then maps cursor rows column by column. userAnswer values
 * above 0 count as answered, 1 as right and 2 as wrong.
 */
package com.zaldenix.CET4bible.sqlite.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.zaldenix.CET4bible.bean.WordRecordResponse;
import com.zaldenix.CET4bible.bean.jppassthrough.Word;
import com.zaldenix.CET4bible.bean.jppassthrough.Word2;
import com.zaldenix.CET4bible.util.LevelHelper;
import com.zaldenix.CET4bible.util.SharedDaoHleper;
import com.zaldenix.core.sqlite.ImportLibDatabase;

import java.util.ArrayList;
import java.util.List;

public class WordDao {

    /**
     * Static, so it is shared by every WordDao. Each constructor call replaces it with a new
     * helper built from that constructor's context, and openDatabase always goes through whichever
     * helper was assigned last.
     */
    protected static ImportLibDatabase importDatabase = null;

    private Context mContext;

    /**
     * Every public method reassigns this when it finds the connection closed. It is volatile so
     * that a reference reassigned on one thread is seen by the others.
     */
    private volatile SQLiteDatabase mDB;

    private Handler handler;

    /**
     * Several statements below write the table name "word_jp" literally instead of using this
     * constant, so renaming the table means changing both this constant and those strings.
     */
    public static String TABLENAME = "word_jp";

    public static String FIELD_ID = "id";

    public static String FIELD_WORD = "word";

    public static String FIELD_SENTENCE = "sentence";

    public static String FIELD_SENTENCE2 = "sentence2";

    /**
     * Stored as 1 or 0. The readers turn it into a boolean by comparing the column's string value
     * with "1", so any other stored value reads as not collected.
     */
    public static String FIELD_ISCOLLECT = "isCollect";

    public static String FIELD_SOUND = "sound";

    public static String FIELD_WORD_CH = "word_ch";

    public static String FIELD_SOURCE = "source";

    public static String FIELD_SOURCEID = "sourceid";

    public static String FIELD_IDINDEX = "idindex";

    public static String FIELD_SPEECH = "speech";

    public static String FIELD_PRON = "pron";

    public static String FIELD_WORDNUM = "wordNum";

    public static String FIELD_SENTENCE_CH = "sentence_ch";

    /**
     * Holds the answer state. Counters and filters treat any value above 0 as answered, 1 as right
     * and 2 as wrong. deleteUserRecord puts answered rows back to 0.
     */
    public static String FIELD_USERANSWER = "userAnswer";

    public static String FIELD_SPEECH_DETAIL = "speech_detail";

    /**
     * Most reads filter by this column. The value comes either from SharedDaoHleper.getNlevel or
     * from a parameter.
     */
    public static String FIELD_LEVEL = "level";

    /**
     * Opens the database right away. If opening throws, openDatabase returns null and mDB holds
     * null.
     */
    public WordDao(Context context) {
        this.mContext = context;
        importDatabase = new ImportLibDatabase(context);
        mDB = openDatabase();
    }
    public void setHandler(Handler handler){
        this.handler=handler;
    }
    /**
     * Catches any exception from the helper and returns null instead, so callers get no error from
     * this method.
     */
    private SQLiteDatabase openDatabase() {
        try {
            return importDatabase.openDatabase();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Has two modes. When idindex is above 0 it returns one page of the current level, sized by
     * LevelHelper.getLevelWordNum(). Otherwise it returns every word, from any level, that is
     * answered or collected. Example: a page size of 20 and idindex 3 give LIMIT 40,20, which is
     * rows 41 to 60 of that level.
     */
    public List<Word> getWord(int idindex, Context context) {
        int WORD_NUM_SHOW = LevelHelper.getLevelWordNum();
        int currentPath = SharedDaoHleper.getNlevel(context);
        // Every method repeats this check, so a connection closed elsewhere is reopened before use
        // instead of failing.
        if (!mDB.isOpen()) {
            mDB = openDatabase();
        }
        List<Word> wordList = new ArrayList<Word>();
        String sql = "";
        // idindex is 1-based here: idindex 1 gives offset 0.
        if (idindex > 0)
            sql = "SELECT * FROM " + TABLENAME + " WHERE level = " + currentPath + " LIMIT " + (idindex - 1) * WORD_NUM_SHOW + "," + WORD_NUM_SHOW + ";";
        else
            sql = "select * from " + TABLENAME + " where " + FIELD_USERANSWER + " > 0 or " + FIELD_ISCOLLECT + " = 1";
        Cursor curs = null;
        try {
            curs = mDB.rawQuery(sql, null);
            // The cursor is positioned on the first row, and the loop then reads exactly
            // getCount() rows, advancing with moveToNext at the end of each pass.
            curs.moveToFirst();
            if (curs.getCount() > 0)
                for (int i = 0; i < curs.getCount(); i++) {
                    Word word = new Word();
                    word.setId(curs.getInt(curs
                            .getColumnIndex(FIELD_ID)));
                    word.setWord(curs.getString(curs
                            .getColumnIndex(FIELD_WORD)));
                    // pron is set only when the column is non-empty. For a null or empty value the
                    // Word keeps its own default.
                    if (!TextUtils.isEmpty(curs
                            .getString(curs.getColumnIndex(FIELD_PRON)))) {
                        // The regex removes both full-width ideographic spaces and ordinary spaces
                        // from the pronunciation.
                        word.setPron((curs.getString(curs.getColumnIndex(FIELD_PRON))).replaceAll("　| ", ""));
                    }
                    word.setWord_ch(curs.getString(curs
                            .getColumnIndex(FIELD_WORD_CH)));
                    word.setSentence(curs.getString(curs
                            .getColumnIndex(FIELD_SENTENCE)));
                    word.setSentence_ch(curs.getString(curs
                            .getColumnIndex(FIELD_SENTENCE_CH)));
                    word.setSentence2(curs.getString(curs
                            .getColumnIndex(FIELD_SENTENCE2)));
                    word.setSound(curs.getString(curs
                            .getColumnIndex(FIELD_SOUND)));
                    word.setSourceid(curs.getInt(curs
                            .getColumnIndex(FIELD_SOURCEID)));
                    word.setIdindex(curs.getInt(curs
                            .getColumnIndex(FIELD_IDINDEX)));
                    // Compares the column's string value with "1" to build the boolean flag.
                    word.setCollect((curs.getString(curs
                            .getColumnIndex(FIELD_ISCOLLECT))).equals("1") ? true
                            : false);
                    word.setSpeech(curs.getString(curs
                            .getColumnIndex(FIELD_SPEECH)));
                    word.setWordNum(curs.getInt(curs
                            .getColumnIndex(FIELD_WORDNUM)));
                    word.setUserAnswer(curs.getInt(curs.getColumnIndex(FIELD_USERANSWER)));
                    word.setSpeech_detail(curs.getString(curs.getColumnIndex(FIELD_SPEECH_DETAIL)));
                    word.setSource(curs.getString(curs.getColumnIndex(FIELD_SOURCE)));
                    word.setLevel(curs.getInt(curs.getColumnIndex(FIELD_LEVEL)));
                    wordList.add(word);
                    curs.moveToNext();
                }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the cursor whether mapping succeeded or threw.
            if (curs != null)
                curs.close();
        }

        return wordList;
    }

    /**
     * Returns at most one word of level nLevel by calling getWordByNlevel with a size of 1.
     */
    public List<Word> getSingleWordData(int nLevel, Context context) {
        return getWordByNlevel(1, nLevel, context);
    }

    /**
     * size -1 means no limit. Any other size becomes a LIMIT clause. The level is written into the
     * SQL as a quoted literal. Unlike getWord, it filters on the nlevel argument rather than on
     * the level stored in preferences.
     */
    public List<Word> getWordByNlevel(int size, int nlevel, Context context) {
        int WORD_NUM_SHOW = LevelHelper.getLevelWordNum();
        int currentPath = SharedDaoHleper.getNlevel(context);
        if (!mDB.isOpen()) {
            mDB = openDatabase();
        }
        String sql;
        // The -1 sentinel selects every row of the level.
        if (size == -1) {
            sql = "SELECT * FROM " + TABLENAME + " WHERE level = '" + nlevel + "'";
        } else {
            // A size of 0 would give LIMIT 0 and an empty list.
            sql = "SELECT * FROM " + TABLENAME + " WHERE level = '" + nlevel + "' LIMIT " + size;
        }
        List<Word> wordList = new ArrayList<Word>();
        Cursor curs = null;
        try {
            curs = mDB.rawQuery(sql, null);
            curs.moveToFirst();
            if (curs.getCount() > 0)
                for (int i = 0; i < curs.getCount(); i++) {
                    Word word = new Word();
                    word.setId(curs.getInt(curs
                            .getColumnIndex(FIELD_ID)));
                    word.setWord(curs.getString(curs
                            .getColumnIndex(FIELD_WORD)));
                    if (!TextUtils.isEmpty(curs
                            .getString(curs.getColumnIndex(FIELD_PRON)))) {
                        word.setPron((curs.getString(curs.getColumnIndex(FIELD_PRON))).replaceAll("　| ", ""));
                    }
                    word.setWord_ch(curs.getString(curs
                            .getColumnIndex(FIELD_WORD_CH)));
                    word.setSentence(curs.getString(curs
                            .getColumnIndex(FIELD_SENTENCE)));
                    word.setSentence_ch(curs.getString(curs
                            .getColumnIndex(FIELD_SENTENCE_CH)));
                    word.setSentence2(curs.getString(curs
                            .getColumnIndex(FIELD_SENTENCE2)));
                    word.setSound(curs.getString(curs
                            .getColumnIndex(FIELD_SOUND)));
                    word.setSourceid(curs.getInt(curs
                            .getColumnIndex(FIELD_SOURCEID)));
                    word.setIdindex(curs.getInt(curs
                            .getColumnIndex(FIELD_IDINDEX)));
                    word.setCollect((curs.getString(curs
                            .getColumnIndex(FIELD_ISCOLLECT))).equals("1") ? true
                            : false);
                    word.setSpeech(curs.getString(curs
                            .getColumnIndex(FIELD_SPEECH)));
                    word.setWordNum(curs.getInt(curs
                            .getColumnIndex(FIELD_WORDNUM)));
                    word.setUserAnswer(curs.getInt(curs.getColumnIndex(FIELD_USERANSWER)));
                    word.setSpeech_detail(curs.getString(curs.getColumnIndex(FIELD_SPEECH_DETAIL)));
                    word.setSource(curs.getString(curs.getColumnIndex(FIELD_SOURCE)));
                    word.setLevel(curs.getInt(curs.getColumnIndex(FIELD_LEVEL)));
                    wordList.add(word);
                    curs.moveToNext();
                }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (curs != null)
                curs.close();
        }

        return wordList;
    }

    /**
     * Returns every collected word from all levels, highest id first, as Word2 beans with the same
     * field mapping as the Word readers.
     */
    public List<Word2> getCollectWord() {
        if (!mDB.isOpen()) {
            mDB = openDatabase();
        }
        List<Word2> wordList = new ArrayList<Word2>();
        String sql = "select * from " + TABLENAME + " where isCollect = 1 order by id desc";
        Cursor curs = null;
        try {
            curs = mDB.rawQuery(sql, null);
            curs.moveToFirst();
            if (curs.getCount() > 0)
                for (int i = 0; i < curs.getCount(); i++) {
                    Word2 word = new Word2();
                    word.setId(curs.getInt(curs
                            .getColumnIndex(FIELD_ID)));
                    word.setWord(curs.getString(curs
                            .getColumnIndex(FIELD_WORD)));
                    if (!TextUtils.isEmpty(curs
                            .getString(curs.getColumnIndex(FIELD_PRON)))) {
                        word.setPron((curs.getString(curs.getColumnIndex(FIELD_PRON))).replaceAll("　| ", ""));
                    }
                    word.setWord_ch(curs.getString(curs
                            .getColumnIndex(FIELD_WORD_CH)));
                    word.setSentence(curs.getString(curs
                            .getColumnIndex(FIELD_SENTENCE)));
                    word.setSentence_ch(curs.getString(curs
                            .getColumnIndex(FIELD_SENTENCE_CH)));
                    word.setSentence2(curs.getString(curs
                            .getColumnIndex(FIELD_SENTENCE2)));
                    word.setSound(curs.getString(curs
                            .getColumnIndex(FIELD_SOUND)));
                    word.setSourceid(curs.getInt(curs
                            .getColumnIndex(FIELD_SOURCEID)));
                    word.setIdindex(curs.getInt(curs
                            .getColumnIndex(FIELD_IDINDEX)));
                    word.setCollect((curs.getString(curs
                            .getColumnIndex(FIELD_ISCOLLECT))).equals("1") ? true
                            : false);
                    word.setSpeech(curs.getString(curs
                            .getColumnIndex(FIELD_SPEECH)));
                    word.setWordNum(curs.getInt(curs
                            .getColumnIndex(FIELD_WORDNUM)));
                    word.setUserAnswer(curs.getInt(curs.getColumnIndex(FIELD_USERANSWER)));
                    word.setSpeech_detail(curs.getString(curs.getColumnIndex(FIELD_SPEECH_DETAIL)));
                    word.setSource(curs.getString(curs.getColumnIndex(FIELD_SOURCE)));
                    word.setLevel(curs.getInt(curs.getColumnIndex(FIELD_LEVEL)));
                    wordList.add(word);
                    curs.moveToNext();
                }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (curs != null)
                curs.close();
        }
        return wordList;
    }

    /**
     * Sets isCollect to 1 or 0 on the row with this id. An unmatched id changes nothing, and
     * failures are only printed.
     */
    public void collect(int word_id, boolean isCollect) {
        if (!mDB.isOpen()) {
            mDB = openDatabase();
        }
        String sql;
        try {
            if (isCollect) {
                sql = "update " + TABLENAME + " set " + FIELD_ISCOLLECT + " = 1 where " + FIELD_ID + " = " + word_id;
            } else {
                sql = "update " + TABLENAME + " set " + FIELD_ISCOLLECT + " = 0 where " + FIELD_ID + " = " + word_id;
            }
            mDB.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes answer into userAnswer on the row with this id. Callers are expected to use the
     * values the readers understand: 1 for right, 2 for wrong, 0 for cleared.
     */
    public void updateAnswer(int id, int answer) {
        if (!mDB.isOpen()) {
            mDB = openDatabase();
        }
        String sql;
        Cursor curs = null;
        try {
            sql = "update " + TABLENAME + " set " + FIELD_USERANSWER + " = " + answer + " where " + FIELD_ID + " = " + id;
            mDB.execSQL(sql);
            sql = "select " + FIELD_USERANSWER + " from " + TABLENAME + " where id = " + id;
            curs = mDB.rawQuery(sql, null);
        } catch (Exception e) {
        } finally {
            curs.close();
        }
    }

    /**
     * Counts answered rows (userAnswer above 0) at nLevel by taking the cursor's row count rather
     * than running COUNT(*). Returns 0 when the query fails.
     */
    public int getAnsweredWordSum(int nLevel) {

        if (!mDB.isOpen()) {
            mDB = openDatabase();
        }
        String sql;
        int sum = 0;
        Cursor cursor = null;
        try {
            sql = "select * from " + TABLENAME + " where level = " + nLevel + " and " + FIELD_USERANSWER + " > 0";
            cursor = mDB.rawQuery(sql, null);
            if (cursor != null) {
                // The sum is the number of matching rows, since the query selects whole rows.
                sum = cursor.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return sum;
    }

    /**
     * Counts rows at nLevel whose userAnswer is exactly 1. The return inside the try still runs
     * the finally block, so the cursor is closed before the count reaches the caller. Returns 0 on
     * failure.
     */
    public int getRightWordSum(int nLevel) {
        if (!mDB.isOpen()) {
            mDB = openDatabase();
        }
        String sql;
        Cursor cursor = null;
        try {
            sql = "select * from " + TABLENAME + " where level = " + nLevel + " and " + FIELD_USERANSWER + " = 1";
            cursor = mDB.rawQuery(sql, null);
            return cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Returns the wrong answers (userAnswer = 2) inside one page-sized id window of the current
     * level. The window starts at that level's entry in LevelHelper.LEVEL_GATEWAY_BEGIN. The level
     * read from preferences must be at least 1, because it indexes the array at nlevel-1, and this
     * happens outside the try.
     */
    public List<Word> getErrorWord(int idindex, Context context) {
        int WORD_NUM_SHOW = LevelHelper.getLevelWordNum();
        int nlevel = SharedDaoHleper.getNlevel(context);
        if (!mDB.isOpen()) {
            mDB = openDatabase();
        }
        List<Word> wordList = new ArrayList<Word>();
        // Example: a page size of 20, idindex 2 and a level start of 100 give id > 120 and id <=
        // 140, so ids 121 to 140 with userAnswer = 2.
        String sql = "select * from " + TABLENAME + " where id > " + (((idindex - 1) * WORD_NUM_SHOW) + LevelHelper.LEVEL_GATEWAY_BEGIN[nlevel-1]) + " and id <= " + (idindex * WORD_NUM_SHOW + LevelHelper.LEVEL_GATEWAY_BEGIN[nlevel-1]) + " and "
                + FIELD_USERANSWER + " = 2";
        Cursor curs = null;
        try {
            curs = mDB.rawQuery(sql, null);
            curs.moveToFirst();
            if (curs.getCount() > 0) {
                for (int i = 0; i < curs.getCount(); i++) {
                    Word word = new Word();
                    word.setId(curs.getInt(curs
                            .getColumnIndex(FIELD_ID)));
                    word.setWord(curs.getString(curs
                            .getColumnIndex(FIELD_WORD)));
                    if (!TextUtils.isEmpty(curs
                            .getString(curs.getColumnIndex(FIELD_PRON)))) {
                        word.setPron((curs.getString(curs.getColumnIndex(FIELD_PRON))).replaceAll("　| ", ""));
                    }
                    word.setWord_ch(curs.getString(curs
                            .getColumnIndex(FIELD_WORD_CH)));
                    word.setSentence(curs.getString(curs
                            .getColumnIndex(FIELD_SENTENCE)));
                    word.setSentence_ch(curs.getString(curs
                            .getColumnIndex(FIELD_SENTENCE_CH)));
                    word.setSentence2(curs.getString(curs
                            .getColumnIndex(FIELD_SENTENCE2)));
                    word.setSound(curs.getString(curs
                            .getColumnIndex(FIELD_SOUND)));
                    word.setSourceid(curs.getInt(curs
                            .getColumnIndex(FIELD_SOURCEID)));
                    word.setIdindex(curs.getInt(curs
                            .getColumnIndex(FIELD_IDINDEX)));
                    word.setCollect((curs.getString(curs
                            .getColumnIndex(FIELD_ISCOLLECT))).equals("1") ? true
                            : false);
                    word.setSpeech(curs.getString(curs
                            .getColumnIndex(FIELD_SPEECH)));
                    word.setWordNum(curs.getInt(curs
                            .getColumnIndex(FIELD_WORDNUM)));
                    word.setUserAnswer(curs.getInt(curs.getColumnIndex(FIELD_USERANSWER)));
                    word.setSpeech_detail(curs.getString(curs.getColumnIndex(FIELD_SPEECH_DETAIL)));
                    word.setSource(curs.getString(curs.getColumnIndex(FIELD_SOURCE)));
                    word.setLevel(curs.getInt(curs.getColumnIndex(FIELD_LEVEL)));
                    wordList.add(word);
                    curs.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (curs != null)
                curs.close();
        }
        return wordList;
    }


    /**
     * Takes the level from LevelHelper.getBiaoriLevel() and matches sourceid against lesson_id.
     * Integer.parseInt runs before the try, so a non-numeric lesson_id throws
     * NumberFormatException to the caller.
     */
    public List<Word> getLessonWord(String lesson_id) {
        int nlevel = LevelHelper.getBiaoriLevel();
        if (!mDB.isOpen()) {
            mDB = openDatabase();
        }
        List<Word> wordList = new ArrayList<Word>();
        String sql = "select * from " + TABLENAME + " where level = " + nlevel + " and " + FIELD_SOURCEID + " = " + Integer.parseInt(lesson_id);
        Cursor curs = null;
        try {
            curs = mDB.rawQuery(sql, null);
            curs.moveToFirst();
            if (curs.getCount() > 0) {
                for (int i = 0; i < curs.getCount(); i++) {
                    Word word = new Word();
                    word.setId(curs.getInt(curs
                            .getColumnIndex(FIELD_ID)));
                    word.setWord(curs.getString(curs
                            .getColumnIndex(FIELD_WORD)));
                    if (!TextUtils.isEmpty(curs
                            .getString(curs.getColumnIndex(FIELD_PRON)))) {
                        word.setPron((curs.getString(curs.getColumnIndex(FIELD_PRON))).replaceAll("　| ", ""));
                    }
                    word.setWord_ch(curs.getString(curs
                            .getColumnIndex(FIELD_WORD_CH)));
                    word.setSentence(curs.getString(curs
                            .getColumnIndex(FIELD_SENTENCE)));
                    word.setSentence_ch(curs.getString(curs
                            .getColumnIndex(FIELD_SENTENCE_CH)));
                    word.setSentence2(curs.getString(curs
                            .getColumnIndex(FIELD_SENTENCE2)));
                    word.setSound(curs.getString(curs
                            .getColumnIndex(FIELD_SOUND)));
                    word.setSourceid(curs.getInt(curs
                            .getColumnIndex(FIELD_SOURCEID)));
                    word.setIdindex(curs.getInt(curs
                            .getColumnIndex(FIELD_IDINDEX)));
                    word.setCollect((curs.getString(curs
                            .getColumnIndex(FIELD_ISCOLLECT))).equals("1") ? true
                            : false);
                    word.setSpeech(curs.getString(curs
                            .getColumnIndex(FIELD_SPEECH)));
                    word.setWordNum(curs.getInt(curs
                            .getColumnIndex(FIELD_WORDNUM)));
                    word.setUserAnswer(curs.getInt(curs.getColumnIndex(FIELD_USERANSWER)));
                    word.setSpeech_detail(curs.getString(curs.getColumnIndex(FIELD_SPEECH_DETAIL)));
                    word.setSource(curs.getString(curs.getColumnIndex(FIELD_SOURCE)));
                    word.setLevel(curs.getInt(curs.getColumnIndex(FIELD_LEVEL)));
                    wordList.add(word);
                    curs.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (curs != null)
                curs.close();
        }
        return wordList;
    }

    /**
     * Returns the answered words of the current level with only id, word, sound, sourceid,
     * idindex, userAnswer, source and level filled. The other Word fields keep their defaults.
     */
    public List<Word> getLevelRecordWord(Context context) {
        int nlevel = SharedDaoHleper.getNlevel(context);
        if (!mDB.isOpen()) {
            mDB = openDatabase();
        }
        List<Word> wordList = new ArrayList<Word>();
        String sql = "select * from " + TABLENAME + " where level = " + nlevel + " and userAnswer > 0";
        Cursor curs = null;
        try {
            curs = mDB.rawQuery(sql, null);
            curs.moveToFirst();
            if (curs.getCount() > 0) {
                for (int i = 0; i < curs.getCount(); i++) {
                    Word word = new Word();
                    word.setId(curs.getInt(curs
                            .getColumnIndex(FIELD_ID)));
                    word.setWord(curs.getString(curs
                            .getColumnIndex(FIELD_WORD)));
                    word.setSound(curs.getString(curs
                            .getColumnIndex(FIELD_SOUND)));
                    word.setSourceid(curs.getInt(curs
                            .getColumnIndex(FIELD_SOURCEID)));
                    word.setIdindex(curs.getInt(curs
                            .getColumnIndex(FIELD_IDINDEX)));
                    word.setUserAnswer(curs.getInt(curs.getColumnIndex(FIELD_USERANSWER)));
                    word.setSource(curs.getString(curs.getColumnIndex(FIELD_SOURCE)));
                    word.setLevel(curs.getInt(curs.getColumnIndex(FIELD_LEVEL)));
                    wordList.add(word);
                    curs.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (curs != null)
                curs.close();
        }
        return wordList;
    }

    /**
     * Returns every word of the level stored in preferences, with the full field mapping.
     */
    public List<Word> getLevelWord(Context context) {

        int nlevel = SharedDaoHleper.getNlevel(context);
        if (!mDB.isOpen()) {
            mDB = openDatabase();
        }
        List<Word> wordList = new ArrayList<Word>();
        String sql = "select * from " + TABLENAME + " where level = " + nlevel;
        Cursor curs = null;
        try {
            curs = mDB.rawQuery(sql, null);
            curs.moveToFirst();
            if (curs.getCount() > 0) {
                for (int i = 0; i < curs.getCount(); i++) {
                    Word word = new Word();
                    word.setId(curs.getInt(curs
                            .getColumnIndex(FIELD_ID)));
                    word.setWord(curs.getString(curs
                            .getColumnIndex(FIELD_WORD)));
                    if (!TextUtils.isEmpty(curs
                            .getString(curs.getColumnIndex(FIELD_PRON)))) {
                        word.setPron((curs.getString(curs.getColumnIndex(FIELD_PRON))).replaceAll("　| ", ""));
                    }
                    word.setWord_ch(curs.getString(curs
                            .getColumnIndex(FIELD_WORD_CH)));
                    word.setSentence(curs.getString(curs
                            .getColumnIndex(FIELD_SENTENCE)));
                    word.setSentence_ch(curs.getString(curs
                            .getColumnIndex(FIELD_SENTENCE_CH)));
                    word.setSentence2(curs.getString(curs
                            .getColumnIndex(FIELD_SENTENCE2)));
                    word.setSound(curs.getString(curs
                            .getColumnIndex(FIELD_SOUND)));
                    word.setSourceid(curs.getInt(curs
                            .getColumnIndex(FIELD_SOURCEID)));
                    word.setIdindex(curs.getInt(curs
                            .getColumnIndex(FIELD_IDINDEX)));
                    word.setCollect((curs.getString(curs
                            .getColumnIndex(FIELD_ISCOLLECT))).equals("1") ? true
                            : false);
                    word.setSpeech(curs.getString(curs
                            .getColumnIndex(FIELD_SPEECH)));
                    word.setWordNum(curs.getInt(curs
                            .getColumnIndex(FIELD_WORDNUM)));
                    word.setUserAnswer(curs.getInt(curs.getColumnIndex(FIELD_USERANSWER)));
                    word.setSpeech_detail(curs.getString(curs.getColumnIndex(FIELD_SPEECH_DETAIL)));
                    word.setSource(curs.getString(curs.getColumnIndex(FIELD_SOURCE)));
                    word.setLevel(curs.getInt(curs.getColumnIndex(FIELD_LEVEL)));
                    wordList.add(word);
                    curs.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (curs != null)
                curs.close();
        }
        return wordList;
    }

    /**
     * Same as the Context overload, but the level is passed in directly instead of read from
     * preferences.
     */
    public List<Word> getLevelWord(int level) {
        if (!mDB.isOpen()) {
            mDB = openDatabase();
        }
        List<Word> wordList = new ArrayList<Word>();
        String sql = "select * from " + TABLENAME + " where level = " + level;
        Cursor curs = null;
        try {
            curs = mDB.rawQuery(sql, null);
            curs.moveToFirst();
            if (curs.getCount() > 0) {
                for (int i = 0; i < curs.getCount(); i++) {
                    Word word = new Word();
                    word.setId(curs.getInt(curs
                            .getColumnIndex(FIELD_ID)));
                    word.setWord(curs.getString(curs
                            .getColumnIndex(FIELD_WORD)));
                    if (!TextUtils.isEmpty(curs
                            .getString(curs.getColumnIndex(FIELD_PRON)))) {
                        word.setPron((curs.getString(curs.getColumnIndex(FIELD_PRON))).replaceAll("　| ", ""));
                    }
                    word.setWord_ch(curs.getString(curs
                            .getColumnIndex(FIELD_WORD_CH)));
                    word.setSentence(curs.getString(curs
                            .getColumnIndex(FIELD_SENTENCE)));
                    word.setSentence_ch(curs.getString(curs
                            .getColumnIndex(FIELD_SENTENCE_CH)));
                    word.setSentence2(curs.getString(curs
                            .getColumnIndex(FIELD_SENTENCE2)));
                    word.setSound(curs.getString(curs
                            .getColumnIndex(FIELD_SOUND)));
                    word.setSourceid(curs.getInt(curs
                            .getColumnIndex(FIELD_SOURCEID)));
                    word.setIdindex(curs.getInt(curs
                            .getColumnIndex(FIELD_IDINDEX)));
                    word.setCollect((curs.getString(curs
                            .getColumnIndex(FIELD_ISCOLLECT))).equals("1") ? true
                            : false);
                    word.setSpeech(curs.getString(curs
                            .getColumnIndex(FIELD_SPEECH)));
                    word.setWordNum(curs.getInt(curs
                            .getColumnIndex(FIELD_WORDNUM)));
                    word.setUserAnswer(curs.getInt(curs.getColumnIndex(FIELD_USERANSWER)));
                    word.setSpeech_detail(curs.getString(curs.getColumnIndex(FIELD_SPEECH_DETAIL)));
                    word.setSource(curs.getString(curs.getColumnIndex(FIELD_SOURCE)));
                    word.setLevel(curs.getInt(curs.getColumnIndex(FIELD_LEVEL)));
                    wordList.add(word);
                    curs.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (curs != null)
                curs.close();
        }
        return wordList;
    }

    /**
     * 根据level从本地数据库获取指定页数的单词列表
     *
     * @param level    词汇的分级
     * @param page     第几页（从1开始）
     * @param pageSize 每页的单词数
     */
    public List<Word2> getLevelWordList(int level, int page, int pageSize) {
        // Pages with bound parameters. The offset is (page-1)*pageSize, so page 3 with pageSize 10
        // gives LIMIT 10 offset 20, which is rows 21 to 30, and page 1 gives offset 0. Unlike the
        // other readers, pron is copied as stored, without removing spaces.
        if (!mDB.isOpen()) {
            mDB = openDatabase();
        }
        List<Word2> wordList = new ArrayList<Word2>();
        Cursor curs = null;
        try {
            String sql = "select * from word_jp where level = ? LIMIT ? offset ?";
            // All three values are bound as strings built from the ints.
            curs = mDB.rawQuery(sql, new String[]{level + "", pageSize + "", (page-1)*pageSize + ""});
            // A fresh cursor sits before the first row, so moveToNext both advances and ends the
            // loop once rows run out. An empty result gives an empty list.
            while (curs.moveToNext()) {
                Word2 word = new Word2();
                word.setId(curs.getInt(curs.getColumnIndex(FIELD_ID)));
                word.setSound(curs.getString(curs.getColumnIndex(FIELD_SOUND)));
                word.setWord(curs.getString(curs.getColumnIndex(FIELD_WORD)));
                word.setSentence(curs.getString(curs.getColumnIndex(FIELD_SENTENCE)));
                word.setPron(curs.getString(curs.getColumnIndex(FIELD_PRON)));
                word.setWord_ch(curs.getString(curs.getColumnIndex(FIELD_WORD_CH)));
                word.setSentence_ch(curs.getString(curs.getColumnIndex(FIELD_SENTENCE_CH)));
                word.setSpeech(curs.getString(curs.getColumnIndex(FIELD_SPEECH)));
                word.setWordNum(curs.getInt(curs.getColumnIndex(FIELD_WORDNUM)));
                word.setSourceid(curs.getInt(curs.getColumnIndex(FIELD_SOURCEID)));
                word.setIdindex(curs.getInt(curs.getColumnIndex(FIELD_IDINDEX)));
                word.setCollect((curs.getString(curs.getColumnIndex(FIELD_ISCOLLECT))).equals("1") ? true : false);
                word.setSentence2(curs.getString(curs.getColumnIndex(FIELD_SENTENCE2)));
                word.setUserAnswer(curs.getInt(curs.getColumnIndex(FIELD_USERANSWER)));
                word.setSpeech_detail(curs.getString(curs.getColumnIndex(FIELD_SPEECH_DETAIL)));
                word.setSource(curs.getString(curs.getColumnIndex(FIELD_SOURCE)));
                word.setLevel(curs.getInt(curs.getColumnIndex(FIELD_LEVEL)));
                wordList.add(word);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (curs != null)
                curs.close();
        }
        return wordList;
    }

    /**
     * Upserts each word by id. It updates the content columns when the id exists, and otherwise
     * inserts a new row with a derived idRecord and isCollect set to 1. There is no transaction
     * and no catch, so each statement commits on its own, and an exception stops the loop with
     * earlier words already written.
     */
    public void insertOrUpdateWord(List<Word2> words) {
        if (!mDB.isOpen()) {
            mDB = openDatabase();
        }
        for (int i = 0; i < words.size(); i++) {
            Word2 word = words.get(i);
            Cursor cursor = mDB.rawQuery("select count(*)  from  word_jp  where  id = ?", new String[]{word.getId() + ""});
            int idRecord;
            cursor.moveToFirst();
            // COUNT(*) always returns one row, so reading column 0 after moveToFirst yields 0 or
            // the number of rows with this id.
            long num = cursor.getLong(0);
            cursor.close();
            if (num > 0) {
                // The update leaves isCollect, userAnswer, idRecord, sentence2 and speech_detail
                // untouched, so collect and answer state survive a refresh.
                mDB.execSQL("update word_jp set sound = ?,word = ?,sentence = ?,pron = ?,word_ch = ?,sentence_ch = ?,speech = ?,wordNum = ?,source = ?,sourceid = ?,idindex = ?,level = ? where id = ?", new Object[]{word.getSound(), word.getWord(), word.getSentence(), word.getPron(), word.getWord_ch(), word.getSentence_ch(), word.getSpeech(), word.getWordNum(), word.getSource(), word.getSourceid(), word.getIdindex(), word.getLevel(), word.getId()});
            } else {
                // idRecord: sourceid followed by idindex padded to two digits
                if (word.getIdindex() < 10) {
                    // Example: sourceid 12 with idindex 5 becomes "12"+"0"+"5", which parses to
                    // 1205. With idindex 15 it becomes "1215", which parses to 1215. A joined
                    // string beyond the int range makes parseInt throw.
                    idRecord = Integer.parseInt(word.getSourceid() + "0" + word.getIdindex());
                } else {
                    idRecord = Integer.parseInt(word.getSourceid() + "" + word.getIdindex());
                }
                String sql = "INSERT INTO " + "word_jp" + " (" + "id" + ","
                        + "sound" + ","
                        + "word" + ","
                        + "sentence" + ","
                        + "pron" + ","
                        + "word_ch" + ","
                        + "sentence_ch" + ","
                        + "speech" + ","
                        + "wordNum" + ","
                        + "source" + ","
                        + "sourceid" + ","
                        + "idindex" + ","
                        + "level" + ","
                        + "idRecord" + ","
                        + "isCollect" + ")"
                        + "  VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                // New rows are stored as collected (the trailing 1). userAnswer, sentence2 and
                // speech_detail are not listed, so they take the column defaults.
                mDB.execSQL(sql, new Object[]{word.getId(), word.getSound(),
                        word.getWord(), word.getSentence(),
                        word.getPron(), word.getWord_ch(),
                        word.getSentence_ch(), word.getSpeech(),
                        word.getWordNum(), word.getSource(),
                        word.getSourceid(), word.getIdindex(),
                        word.getLevel(), idRecord, 1});
            }
        }
    }

    /**
     * The single-word form of the list upsert above: the same existence check, update columns,
     * idRecord rule and insert with isCollect set to 1. Exceptions reach the caller.
     */
    public void insertOrUpdateWord(Word2 word) {
        if (!mDB.isOpen()) {
            mDB = openDatabase();
        }
        Cursor cursor = mDB.rawQuery("select count(*)  from  word_jp  where  id = ?", new String[]{word.getId() + ""});
        int idRecord;
        cursor.moveToFirst();
        long num = cursor.getLong(0);
        cursor.close();
        if (num > 0) {
            mDB.execSQL("update word_jp set sound = ?,word = ?,sentence = ?,pron = ?,word_ch = ?,sentence_ch = ?,speech = ?,wordNum = ?,source = ?,sourceid = ?,idindex = ?,level = ? where id = ?", new Object[]{word.getSound(), word.getWord(), word.getSentence(), word.getPron(), word.getWord_ch(), word.getSentence_ch(), word.getSpeech(), word.getWordNum(), word.getSource(), word.getSourceid(), word.getIdindex(), word.getLevel(), word.getId()});
        } else {
            if (word.getIdindex() < 10) {
                idRecord = Integer.parseInt(word.getSourceid() + "0" + word.getIdindex());
            } else {
                idRecord = Integer.parseInt(word.getSourceid() + "" + word.getIdindex());
            }
            String sql = "INSERT INTO " + "word_jp" + " (" + "id" + ","
                    + "sound" + ","
                    + "word" + ","
                    + "sentence" + ","
                    + "pron" + ","
                    + "word_ch" + ","
                    + "sentence_ch" + ","
                    + "speech" + ","
                    + "wordNum" + ","
                    + "source" + ","
                    + "sourceid" + ","
                    + "idindex" + ","
                    + "level" + ","
                    + "idRecord" + ","
                    + "isCollect" + ")"
                    + "  VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            mDB.execSQL(sql, new Object[]{word.getId(), word.getSound(),
                    word.getWord(), word.getSentence(),
                    word.getPron(), word.getWord_ch(),
                    word.getSentence_ch(), word.getSpeech(),
                    word.getWordNum(), word.getSource(),
                    word.getSourceid(), word.getIdindex(),
                    word.getLevel(), idRecord, 1});
        }
    }

    /**
     * Upserts a batch inside one transaction. Any exception skips setTransactionSuccessful, so
     * endTransaction rolls back the whole batch rather than leaving part of it written. Unlike
     * insertOrUpdateWord, it also rewrites idRecord on update, and its insert does not set
     * isCollect.
     */
    public void updateOrReplaceWordJp(final List<Word2> words, final String curLevel) {
        try {
            if (!mDB.isOpen()) {
                mDB = openDatabase();
            }
            // Logs the name of the calling thread, which shows where the batch is running.
            String msg = String.format("updateWord线程：%s", Thread.currentThread().getName());
            Log.e("wordupdate", msg);
            mDB.beginTransaction();
            for (int i = 0; i < words.size(); i++) {
                Word2 word = words.get(i);
                int idRecord;
                // Uses the same idRecord rule as insertOrUpdateWord. Here it is computed before
                // the existence check, because both branches write it.
                if (word.getIdindex() < 10) {
                    idRecord = Integer.parseInt(word.getSourceid() + "0" + word.getIdindex());
                } else {
                    idRecord = Integer.parseInt(word.getSourceid() + "" + word.getIdindex());
                }
                Cursor cursor = mDB.rawQuery("select count(*)  from  word_jp  where  id = ?", new String[]{word.getId() + ""});
                cursor.moveToFirst();
                long num = cursor.getLong(0);
                cursor.close();
                if (num > 0) {
                    // This update also leaves isCollect, userAnswer, sentence2 and speech_detail
                    // untouched.
                    mDB.execSQL("update word_jp set sound = ?,word = ?,sentence = ?,pron = ?,word_ch = ?,sentence_ch = ?,speech = ?,wordNum = ?,source = ?,sourceid = ?,idindex = ?,level = ?,idRecord = ? where id = ?", new Object[]{word.getSound(), word.getWord(), word.getSentence(), word.getPron(), word.getWord_ch(), word.getSentence_ch(), word.getSpeech(), word.getWordNum(), word.getSource(), word.getSourceid(), word.getIdindex(), word.getLevel(), idRecord, word.getId()});
                } else {
                    // Reached only when no row has this id. INSERT OR REPLACE also replaces a row
                    // that conflicts on another unique constraint, if the table has one. Columns
                    // that are not listed take their defaults.
                    String sql = "INSERT OR REPLACE INTO \n" +
                            "word_jp (id,sound,word,sentence,pron,word_ch,sentence_ch,speech,wordNum,source,sourceid,idindex,level,idRecord) \n" +
                            "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                    //插入或者替换
                    mDB.execSQL(sql, new Object[]{word.getId(), word.getSound(), word.getWord(),
                            word.getSentence(), word.getPron(), word.getWord_ch(),
                            word.getSentence_ch(), word.getSpeech(), word.getWordNum(),
                            word.getSource(), word.getSourceid(), word.getIdindex(),
                            word.getLevel(), idRecord});

                }
            }
            // Marks the batch for commit. It is reached only when every word was written without
            // an exception.
            mDB.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Commits if the transaction was marked successful, and rolls back otherwise.
            mDB.endTransaction();
        }
    }

    /**
     * Copies answer results from the server into userAnswer inside one transaction. Only rows
     * matching both the id and curLevel change; words with no matching row are ignored. An
     * exception rolls back the whole batch.
     */
    public void updateWordRecordServer(final List<WordRecordResponse.WordRecoredServer> words, final String curLevel) {
        try {
            if (!mDB.isOpen()) {
                mDB = openDatabase();
            }
            String msg = String.format("updateWord线程：%s", Thread.currentThread().getName());
            Log.e("wordupdate", msg);
            mDB.beginTransaction();
            WordRecordResponse.WordRecoredServer word;
            for (int i = 0; i < words.size(); i++) {
                word = words.get(i);
                ContentValues values = new ContentValues();
                String whereArgs = word.getId() + "";
                // Any non-zero score maps to 1 (right) and a score of 0 maps to 2 (wrong). For
                // example, a score of 80 stores 1 and a score of 0 stores 2.
                values.put(FIELD_USERANSWER, word.getScore() != 0 ? 1 : 2);
                // Both the id and curLevel are bound as strings for the two placeholders.
                mDB.update(TABLENAME, values, FIELD_ID + "=? and level=?", new String[]{whereArgs, curLevel});
            }
            mDB.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mDB.endTransaction();
        }
    }

    /**
     * Returns the word with this id as a Word2, or null when no row matches. Only the first row is
     * read.
     */
    public Word2 getWordData(int id) {
        if (!mDB.isOpen()) {
            mDB = openDatabase();
        }
        Cursor cursor = mDB.rawQuery("select * from " + TABLENAME + " where  " + FIELD_ID + " = ?", new String[]{id + ""});
        Word2 currentWord = null;
        if (cursor.moveToNext()) {
            currentWord = new Word2();
            currentWord.setId(cursor.getInt(cursor.getColumnIndex(FIELD_ID)));
            currentWord.setWord(cursor.getString(cursor.getColumnIndex(FIELD_WORD)));
            // Uses the same space stripping as the list readers, and only when pron is non-empty.
            if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(FIELD_PRON)))) {
                currentWord.setPron((cursor.getString(cursor.getColumnIndex(FIELD_PRON))).replaceAll("　| ", ""));
            }
            currentWord.setWord_ch(cursor.getString(cursor.getColumnIndex(FIELD_WORD_CH)));
            currentWord.setSentence(cursor.getString(cursor.getColumnIndex(FIELD_SENTENCE)));
            currentWord.setSentence_ch(cursor.getString(cursor.getColumnIndex(FIELD_SENTENCE_CH)));
            currentWord.setSentence2(cursor.getString(cursor.getColumnIndex(FIELD_SENTENCE2)));
            currentWord.setSound(cursor.getString(cursor.getColumnIndex(FIELD_SOUND)));
            currentWord.setSourceid(cursor.getInt(cursor.getColumnIndex(FIELD_SOURCEID)));
            currentWord.setIdindex(cursor.getInt(cursor.getColumnIndex(FIELD_IDINDEX)));
            currentWord.setCollect((cursor.getString(cursor.getColumnIndex(FIELD_ISCOLLECT))).equals("1") ? true : false);
            currentWord.setSpeech(cursor.getString(cursor.getColumnIndex(FIELD_SPEECH)));
            currentWord.setWordNum(cursor.getInt(cursor.getColumnIndex(FIELD_WORDNUM)));
            currentWord.setUserAnswer(cursor.getInt(cursor.getColumnIndex(FIELD_USERANSWER)));
            currentWord.setSpeech_detail(cursor.getString(cursor.getColumnIndex(FIELD_SPEECH_DETAIL)));
            currentWord.setSource(cursor.getString(cursor.getColumnIndex(FIELD_SOURCE)));
            currentWord.setLevel(cursor.getInt(cursor.getColumnIndex(FIELD_LEVEL)));
        }
        cursor.close();
        return currentWord;
    }


    /**
     * Returns the number of rows at this level using COUNT(*). The result is 0 for an unknown
     * level.
     */
    public int getLevelTotal(int level) {
        if (!mDB.isOpen()) {
            mDB = openDatabase();
        }
        int total = 0;
        String countQuery = "SELECT COUNT(*) FROM " + TABLENAME + " WHERE level = " + level;
        Cursor cursor = mDB.rawQuery(countQuery, null);
        if (cursor.moveToFirst()) {
            total = cursor.getInt(0);
        }
        if (cursor != null) {
            cursor.close();
        }
        return total;
    }

    /**
     * Returns the smallest id at this level minus 1, or 0 when the level has no rows. Only the
     * first row of the ascending result is read. Example: a smallest id of 101 returns 100.
     */
    public int getLevelBegin(int level) {
        if (!mDB.isOpen()) {
            mDB = openDatabase();
        }
        int firstId = 0;
        String firstIdQuery = "SELECT id FROM " + TABLENAME + " WHERE level = " + level + " ORDER BY id ASC LIMIT 5";
        Cursor idCursor = mDB.rawQuery(firstIdQuery, null);
        if (idCursor.moveToFirst()) {
            firstId = idCursor.getInt(idCursor.getColumnIndex(FIELD_ID));
            firstId = firstId - 1;
        }
        idCursor.close();
        return firstId;
    }

    /**
     * Returns the smallest value of the id column at this level, without subtracting 1, or 0 when
     * the level is empty.
     */
    public int getLevelBeginIdRecord(int level) {
        if (!mDB.isOpen()) {
            mDB = openDatabase();
        }
        int firstIdRecord = 0;
        String firstIdQuery = "SELECT id FROM " + TABLENAME + " WHERE level = " + level + " ORDER BY id ASC LIMIT 1";
        Cursor idCursor = mDB.rawQuery(firstIdQuery, null);
        if (idCursor.moveToFirst()) {
            firstIdRecord = idCursor.getInt(0);
        }
        idCursor.close();
        return firstIdRecord;
    }



    /**
     * Deletes every word whose level equals the bound string. Failures are only printed.
     */
    public void deleteLevelWord(String level) {
        if (!mDB.isOpen()) {
            mDB = openDatabase();
        }
        String sql = "delete from " + TABLENAME + " where level = ?";
        try {
            mDB.execSQL(sql, new Object[]{level});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets userAnswer back to 0 on every answered row in all levels. Collect flags and word
     * content stay as they are.
     */
    public void deleteUserRecord() {
        if (!mDB.isOpen()) {
            mDB = openDatabase();
        }
        String sql = "update " + TABLENAME + " set userAnswer = 0" + " where userAnswer > 0";
        try {
            mDB.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
