/*
 * Reads and writes the key-value table replaceShared, where each integer slot id from the
 * constants below holds up to five text fields. One process-wide instance opens the database
 * through ImportLibDatabase, and each public method first reopens it if the held handle reports
 * closed. Reads map a found row into SharedData and otherwise return the defaults built by
 * ParseShareDao. Writes use insert for a new id and update for an existing one, and SQL errors are
 * printed and turned into defaults or a 0 result.
 */
package com.zaldenix.CET4bible.sqlite.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.zaldenix.CET4bible.bean.SharedData;
import com.zaldenix.core.sqlite.ImportLibDatabase;

import timber.log.Timber;

/**
 * 封装 Shared数据库表
 */


public class SharedDao {
    //既定数据表名
    public static String TABLENAME = "replaceShared";

    //既定数据表字段
    private static String ID = "id";
    public static String DATA1 = "data1";
    public static String DATA2 = "data2";
    public static String DATA3 = "data3";
    public static String DATA4 = "data4";
    public static String DATA5 = "data5";

    /**
     * Static and assigned by the private constructor, which runs once through getInstance, so
     * openDatabase uses the helper built from the first Context.
     */
    protected static ImportLibDatabase importDatabase;
    private static Object object = new Object();
    /**
     * volatile so a thread that skips the lock in getInstance still sees a fully built instance.
     */
    private static volatile SharedDao sharedDao;
    /**
     * Replaced by openDatabase whenever a method finds it closed; holds null if opening threw.
     */
    private volatile SQLiteDatabase mDB = null;


    private SharedDao(Context context) {
        //打开数据库
        importDatabase = new ImportLibDatabase(context);
        mDB = openDatabase();
    }

    /**
     * Any exception from ImportLibDatabase.openDatabase becomes a null result.
     */
    private SQLiteDatabase openDatabase() {
        SQLiteDatabase db = null;
        try {
            db = importDatabase.openDatabase();
        } catch (Exception e) {
            db = null;
        }
        return db;
    }


    public static SharedDao getInstance(Context context) {

        // Double-checked locking on the private lock object; only the first call builds the DAO
        // and opens the database.
        if (sharedDao == null) {
            synchronized (object) {
                if (sharedDao == null) {
                    return (sharedDao = new SharedDao(context));
                }
            }
        }
        return sharedDao;
    }

    /**
     * 创建数据表
     */
    public void createTable() {

        if (!mDB.isOpen()) {
            mDB = openDatabase();
        }

        try {
            // There is no IF NOT EXISTS, so a second call fails with an SQLException that is
            // caught and printed; the id primary key keeps at most one row per slot.
            String creatSql = "CREATE TABLE " + TABLENAME + " (\n" +
                    "  \"id\" INTEGER NOT NULL,\n" +
                    "  \"data1\" TEXT,\n" +
                    "  \"data2\" TEXT,\n" +
                    "  \"data3\" TEXT,\n" +
                    "  \"data4\" TEXT,\n" +
                    "  \"data5\" TEXT,\n" +
                    "  PRIMARY KEY (\"id\")\n" +
                    ");";
            mDB.execSQL(creatSql);
        } catch (android.database.SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 这里查询本地保存数据表，若为空，则返回默认值
     * 若 ID值 超过 既定类型 则返回空类
     */
    public synchronized SharedData getSingleData(int id) {

        if (!mDB.isOpen()) {
            mDB = openDatabase();
        }

        SharedData shareData = new SharedData();
        // The id is an int, so concatenating it into the SQL yields only digits and an optional
        // minus sign.
        String count = "select * from " +
                TABLENAME + " where "
                + ID + " = "
                + id;
        Cursor cursor = null;
        try {
            cursor = mDB.rawQuery(count, null);
            int id_d = id;
            // With id as primary key the count is 0 or 1, so the loop copies at most one row into
            // shareData.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    // The id comes from the argument, not from the cursor.
                    shareData.setId(id_d);
                    shareData.setData1(cursor.getString(cursor.getColumnIndex(DATA1)));
                    shareData.setData2(cursor.getString(cursor.getColumnIndex(DATA2)));
                    shareData.setData3(cursor.getString(cursor.getColumnIndex(DATA3)));
                    shareData.setData4(cursor.getString(cursor.getColumnIndex(DATA4)));
                    shareData.setData5(cursor.getString(cursor.getColumnIndex(DATA5)));
                    cursor.moveToNext();
                }
                // These run before the return, and the finally block still runs afterwards once
                // the returned value is fixed.
                cursor.close();
                ImportLibDatabase.closeDatabase();
                //返回表中数据
                return shareData;
            } else {
                //若数据库未查询到值,则返回默认值
                return new ParseShareDao().getDefaultShareData(id);
            }
        } catch (android.database.SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            ImportLibDatabase.closeDatabase();
        }
        // Reached only after a caught SQLException; for example a query on a missing table yields
        // the ParseShareDao default for that id.
        return new ParseShareDao().getDefaultShareData(id);
    }

    /**
     * 这里查询本地保存数据表，若为空，则返回默认值
     * 若 ID值 超过 既定类型 则返回空类
     */
    //DefaultNelvel 为默认nlevel值
    public SharedData getSingleData(int id, int DefaultNelvel) {

        if (!mDB.isOpen()) {
            mDB = openDatabase();
        }

        SharedData shareData = new SharedData();
        String count = "select * from " +
                TABLENAME + " where "
                + ID + " = "
                + id;
        Cursor cursor = null;
        try {
            cursor = mDB.rawQuery(count, null);
            int id_d = id;
            // moveToFirst is false on an empty cursor, so a missing row goes to the defaults that
            // take DefaultNelvel.
            if (cursor.moveToFirst() && cursor.getCount() > 0) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    shareData.setId(id_d);
                    shareData.setData1(cursor.getString(cursor.getColumnIndex(DATA1)));
                    shareData.setData2(cursor.getString(cursor.getColumnIndex(DATA2)));
                    shareData.setData3(cursor.getString(cursor.getColumnIndex(DATA3)));
                    shareData.setData4(cursor.getString(cursor.getColumnIndex(DATA4)));
                    shareData.setData5(cursor.getString(cursor.getColumnIndex(DATA5)));
                    cursor.moveToNext();
                }
                cursor.close();
                return shareData;
            } else {
                return new ParseShareDao().getDefaultShareData(id, DefaultNelvel);
            }
        } catch (android.database.SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            ImportLibDatabase.closeDatabase();
        }
        return new ParseShareDao().getDefaultShareData(id, DefaultNelvel);
    }

    /**
     * 插入数据
     *
     * @param sharedData
     * @return 新行号，-1失败，异常时为0
     */
    public int insertSingleData(SharedData sharedData) {

        if (!mDB.isOpen()) {
            mDB = openDatabase();
        }
        // Stays 0 only when the catch path returns early; SQLiteDatabase.insert itself returns -1
        // for failures it handles, such as an id that already has a row.
        long row = 0;
        Timber.d("dd");
        try {
            ContentValues cv = new ContentValues();
            // The id is written explicitly, so inserting a slot that already has a row fails
            // rather than creating a second one.
            cv.put(ID, sharedData.getId());
            cv.put(DATA1, sharedData.getData1());
            cv.put(DATA2, sharedData.getData2());
            cv.put(DATA3, sharedData.getData3());
            cv.put(DATA4, sharedData.getData4());
            cv.put(DATA5, sharedData.getData5());
            row = mDB.insert(TABLENAME, null, cv);
        } catch (android.database.SQLException e) {
            e.printStackTrace();
            ImportLibDatabase.closeDatabase();
            return 0;
        }
        return (int) row;
    }

    /**
     * 更新数据
     */

    public int updateSingleData(SharedData sharedData){
        try {
            if (!mDB.isOpen()) {
                mDB = openDatabase();
            }
            Timber.d("dd");
            // id is not among the written values, so the row keeps its slot; only data1 to data5
            // change, and null getters write NULL.
            ContentValues cv = new ContentValues();
            cv.put(DATA1, sharedData.getData1());
            cv.put(DATA2, sharedData.getData2());
            cv.put(DATA3, sharedData.getData3());
            cv.put(DATA4, sharedData.getData4());
            cv.put(DATA5, sharedData.getData5());
           // Returns the number of rows changed: 1 for an existing slot, 0 when the id has no row,
           // in which case insertSingleData is needed instead.
           return mDB.update(TABLENAME,  cv, "id=" + sharedData.getId(), null);
        } catch (android.database.SQLException e) {
            e.printStackTrace();
            ImportLibDatabase.closeDatabase();
        }
        return 0;
    }

    /*
    *获取存储数据存储位 id
    * */
    public static final int N_LEVEL_ID = 1;//N级别设置
    /**
     * These values serve both as primary keys in replaceShared and as case labels in
     * ParseShareDao, so they must stay distinct, and changing one leaves rows stored under the old
     * value unread.
     */
    public static final int EVALUTE_COUNT =2;//评论标签
    public static final int OLD_VERSION = 3;
    public static final int PERSONAL_INFO_USERID_S = 4;
    public static final int DAY_SENTENCE_DATE = 5;//每日一句拉取日期
    public static final int DAY_SENTENCE_WORD_SCORE = 6;//每日一句 单词测试分
    public static final int DAY_SENTENCE_SENTENCE_SCORE = 7;//每日一句 句型测试分
    /**
     * Ids 8 to 21 are fourteen consecutive study-record slots, all defaulting to the same
     * placeholder text.
     */
    public static final int LESSON_STUDY_RECORD_1 = 8;//用户初始化学习记录表
    public static final int LESSON_STUDY_RECORD_2 = 9;
    public static final int LESSON_STUDY_RECORD_3 = 10;
    public static final int LESSON_STUDY_RECORD_4 = 11;
    public static final int LESSON_STUDY_RECORD_5 = 12;
    public static final int LESSON_STUDY_RECORD_6 = 13;
    public static final int LESSON_STUDY_RECORD_7 = 14;
    public static final int LESSON_STUDY_RECORD_8 = 15;
    public static final int LESSON_STUDY_RECORD_9 = 16;//用户初始化学习记录表
    public static final int LESSON_STUDY_RECORD_10 = 17;
    public static final int LESSON_STUDY_RECORD_11 = 18;
    public static final int LESSON_STUDY_RECORD_12 = 19;
    public static final int LESSON_STUDY_RECORD_13 = 20;
    public static final int LESSON_STUDY_RECORD_14 = 21;

}
