/*
 * Keeps course data offline in one SQLite table whose rows are keyed by a kind tag plus an id and
 * carry a group string used for lookups. Typed insert methods turn each item into a row through
 * save, which writes Gson JSON and replaces any row with the same kind and id. find reads rows
 * back in rowid order and decodes them. init must run before getInstance, and save, find and the
 * type delete are synchronized on the one instance.
 */
package com.zaldenix.imooclib.data.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.zaldenix.imooclib.data.model.BuyRecord;
import com.zaldenix.imooclib.data.model.CoursePackDataBean;
import com.zaldenix.imooclib.data.model.CourseTypeDataBean;
import com.zaldenix.imooclib.data.model.MbText;
import com.zaldenix.imooclib.data.model.SlideShowDataBean;
import com.zaldenix.imooclib.data.model.StudyProgress;

import java.util.ArrayList;
import java.util.List;

/**
 * The micro-course store: packs, types, slides, pack info, buy records, texts and study progress,
 * each row one item as JSON, found by its kind, its id and the group it belongs to.
 */
public class IMoocDBManager {
    /**
     * Null until init runs; each init call replaces it.
     */
    private static IMoocDBManager sInstance;

    public static void init(Context context) {
        // Holding the application context keeps the helper from retaining an Activity.
        sInstance = new IMoocDBManager(context.getApplicationContext());
    }

    public static IMoocDBManager getInstance() {
        return sInstance;
    }

    /**
     * Kind tags that split the one table into separate stores; each public method works on exactly
     * one kind.
     */
    private static final String PACK = "pack", TYPE = "type", SLIDE = "slide", INFO = "info", BUY = "buy",
            TEXT = "text", PROGRESS = "progress";

    private final SQLiteOpenHelper mHelper;
    private final Gson mGson = new Gson();

    private IMoocDBManager(Context context) {
        // Database version 1; onUpgrade does nothing, so a version bump would leave the existing
        // table as it is.
        mHelper = new SQLiteOpenHelper(context, "imooc.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The composite primary key makes (kind, id) unique, so the same id may appear
                // under different kinds.
                db.execSQL("CREATE TABLE item (kind TEXT, id TEXT, grp TEXT, json TEXT, PRIMARY KEY (kind, id))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    private synchronized void save(String kind, String id, String grp, Object item) {
        ContentValues values = new ContentValues();
        values.put("kind", kind);
        values.put("id", id);
        values.put("grp", grp);
        // A String is stored as given rather than through Gson, which would wrap it in quotes;
        // find returns such rows unchanged when asked for String.
        values.put("json", item instanceof String ? (String) item : mGson.toJson(item));
        // REPLACE deletes the old row with the same kind and id and inserts a new one with a new
        // rowid, so a re-saved item moves to the end of find's order.
        mHelper.getWritableDatabase().insertWithOnConflict("item", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private synchronized <T> ArrayList<T> find(Class<T> cls, String kind, String column, String value) {
        ArrayList<T> list = new ArrayList<>();
        // column is joined into the SQL text and only value is bound; the callers here pass "grp",
        // "id", or null to match the whole kind.
        String selection = column == null ? "kind = ?" : "kind = ? AND " + column + " = ?";
        String[] args = column == null ? new String[]{kind} : new String[]{kind, value};
        try (Cursor cursor = mHelper.getReadableDatabase().query("item", new String[]{"json"}, selection, args,
                null, null, "rowid")) {
            while (cursor.moveToNext()) {
                // Strings come back raw; any other class is decoded from JSON with Gson.
                list.add(cls == String.class ? cls.cast(cursor.getString(0)) : mGson.fromJson(cursor.getString(0), cls));
            }
        }
        return list;
    }

    public void insertCoursePacks(List<CoursePackDataBean> packs) {
        // Grouped by pack.ownerId so that findDataByOwnerId can select one owner's packs.
        for (CoursePackDataBean pack : packs) save(PACK, String.valueOf(pack.id), pack.ownerId, pack);
    }

    public ArrayList<CoursePackDataBean> findAllCoursePack() {
        return find(CoursePackDataBean.class, PACK, null, null);
    }

    public ArrayList<CoursePackDataBean> findDataByOwnerId(int ownerId) {
        // Matches on text: ownerId 12 finds rows saved with owner "12" but not "012".
        return find(CoursePackDataBean.class, PACK, "grp", String.valueOf(ownerId));
    }

    public CoursePackDataBean findPackDataByPickId(String packId) {
        List<CoursePackDataBean> list = find(CoursePackDataBean.class, PACK, "id", packId);
        // The primary key allows at most one row per pack id; no row gives null.
        return list.isEmpty() ? null : list.get(0);
    }

    public List<CourseTypeDataBean> findAllCoursePackType() {
        return find(CourseTypeDataBean.class, TYPE, null, null);
    }

    public synchronized void deleteCoursePackTypeData() {
        // Removes every row of the type kind and no other kind.
        mHelper.getWritableDatabase().delete("item", "kind = ?", new String[]{TYPE});
    }

    public void insertCoursePackType(List<CourseTypeDataBean> types) {
        // Types share an empty group, so they are only read back all together.
        for (CourseTypeDataBean type : types) save(TYPE, String.valueOf(type.id), "", type);
    }

    public void saveSlides(List<SlideShowDataBean> slides) {
        for (SlideShowDataBean slide : slides) save(SLIDE, String.valueOf(slide.id), slide.ownerId, slide);
    }

    public List<SlideShowDataBean> findSlidesByOwnerId(int ownerId) {
        return find(SlideShowDataBean.class, SLIDE, "grp", String.valueOf(ownerId));
    }

    public void insertPackInfo(int packId, String json) {
        save(INFO, String.valueOf(packId), "", json);
    }

    public String findPackInfo(int packId) {
        // Asking for String returns the stored JSON text itself; a missing pack gives null.
        List<String> list = find(String.class, INFO, "id", String.valueOf(packId));
        return list.isEmpty() ? null : list.get(0);
    }

    public void insert(List<BuyRecord> records, String userId) {
        for (BuyRecord record : records) {
            // A record of user "42" for pack 7 and product 3 gets id "42:7:3" and group "42:7", so
            // all of one user's products for a pack are read back together.
            save(BUY, userId + ":" + record.packId + ":" + record.productId, userId + ":" + record.packId, record);
        }
    }

    public List<BuyRecord> findBuyRecords(String userId, int packId) {
        return find(BuyRecord.class, BUY, "grp", userId + ":" + packId);
    }

    public void saveMbText(List<MbText> texts) {
        // Grouped by titleId, the key that findMbTextByTitleId matches.
        for (MbText text : texts) save(TEXT, String.valueOf(text.id), String.valueOf(text.titleId), text);
    }

    public List<MbText> findMbTextByTitleId(String titleId) {
        return find(MbText.class, TEXT, "grp", titleId);
    }

    public void saveStudyProgress(StudyProgress progress) {
        // One row per uid and lesson, so saving again for the same lesson replaces the earlier
        // progress.
        save(PROGRESS, progress.uid + ":" + progress.lessonId, progress.uid, progress);
    }
}
