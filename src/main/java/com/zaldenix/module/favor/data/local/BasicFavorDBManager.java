/*
 * Stores favourite items in one SQLite table whose columns are all text, keyed by the triple Id,
 * UserId and Type. init must run first; until then getInstance returns null. init opens the
 * writable database, which creates the table on first use. Writes pass through toCV, which pairs
 * each getter with the column at the same index of COLUMNS, and each save or update then posts a
 * FavorItemChangedEvent on the default EventBus so listeners can reload. Reads rebuild the item in
 * that same column order.
 */
package com.zaldenix.module.favor.data.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zaldenix.module.favor.data.model.BasicFavorPart;
import com.zaldenix.module.favor.event.FavorItemChangedEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The store of collected items, keyed by id, user and type; the app opens it at its start with init.
 */
public class BasicFavorDBManager {
    private static final String TABLE = "BasicFavorPart";
    /**
     * Column order matters: the query reads values back by index and toCV pairs values with these
     * names by position, so adding or moving a column must change both in step.
     */
    private static final String[] COLUMNS = {"Id", "UserId", "Type", "Category", "CategoryName", "CreateTime", "Pic",
            "TitleCn", "Title", "Synflg", "InsertFrom", "Other1", "Other2", "Other3", "Flag", "CollectTime", "Sound", "Source"};
    /**
     * Null until init runs.
     */
    private static BasicFavorDBManager sInstance;
    private final SQLiteDatabase db;

    private BasicFavorDBManager(Context context) {
        // Version 1 with an empty onUpgrade, so raising the version alone leaves an existing table
        // unchanged.
        db = new SQLiteOpenHelper(context, "basic_favor.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                StringBuilder sql = new StringBuilder("create table if not exists " + TABLE + " (");
                // Each column is declared as text, so the statement reads "Id text, UserId text,
                // …" before the primary key clause closes it.
                for (String c : COLUMNS) sql.append(c).append(" text, ");
                db.execSQL(sql.append("primary key (Id, UserId, Type))").toString());
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public static void init(Context context) {
        // Keeps the application context, so the helper does not hold on to the calling activity;
        // calling init again opens a new helper and replaces the instance.
        sInstance = new BasicFavorDBManager(context.getApplicationContext());
    }

    public static BasicFavorDBManager getInstance() {
        return sInstance;
    }

    /**
     * Returns null when no row has this id, user and type.
     */
    public BasicFavorPart queryBasicHDsFavorPart(String id, String userId, String type) {
        BasicFavorPart part = null;
        Cursor c = db.query(TABLE, COLUMNS, "Id = ? and UserId = ? and Type = ?", new String[]{id, userId, type}, null, null, null);
        if (c.moveToFirst()) {
            part = new BasicFavorPart();
            part.setId(c.getString(0)); part.setUserId(c.getString(1)); part.setType(c.getString(2));
            part.setCategory(c.getString(3)); part.setCategoryName(c.getString(4)); part.setCreateTime(c.getString(5));
            part.setPic(c.getString(6)); part.setTitleCn(c.getString(7)); part.setTitle(c.getString(8));
            part.setSynflg(c.getString(9)); part.setInsertFrom(c.getString(10)); part.setOther1(c.getString(11));
            part.setOther2(c.getString(12)); part.setOther3(c.getString(13)); part.setFlag(c.getString(14));
            part.setCollectTime(c.getString(15)); part.setSound(c.getString(16)); part.setSource(c.getString(17));
        }
        c.close();
        return part;
    }

    public void saveBasicHDsFavorPart(BasicFavorPart part) {
        // replace inserts, or on a primary key clash removes the old row and writes this one, so
        // saving also overwrites an existing favourite.
        db.replace(TABLE, null, toCV(part));
        EventBus.getDefault().post(new FavorItemChangedEvent());
    }

    public void updateBasicHDsFavorPart(BasicFavorPart part) {
        // Matches on the same three key fields; if no row matches, nothing is written but the
        // event is still posted.
        db.update(TABLE, toCV(part), "Id = ? and UserId = ? and Type = ?", new String[]{part.getId(), part.getUserId(), part.getType()});
        EventBus.getDefault().post(new FavorItemChangedEvent());
    }

    /**
     * A getter that returns null stores a null value in its column.
     */
    private ContentValues toCV(BasicFavorPart p) {
        String[] values = {p.getId(), p.getUserId(), p.getType(), p.getCategory(), p.getCategoryName(), p.getCreateTime(),
                p.getPic(), p.getTitleCn(), p.getTitle(), p.getSynflg(), p.getInsertFrom(), p.getOther1(), p.getOther2(),
                p.getOther3(), p.getFlag(), p.getCollectTime(), p.getSound(), p.getSource()};
        ContentValues cv = new ContentValues();
        for (int i = 0; i < COLUMNS.length; i++) cv.put(COLUMNS[i], values[i]);
        return cv;
    }
}
