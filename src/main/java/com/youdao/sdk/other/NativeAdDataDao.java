package com.youdao.sdk.other;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.RoomDatabase;

import com.google.gson.Gson;

import java.util.Collections;
import java.util.List;

/**
 * Data access for the native_ad_data table: one row per ad id holding the ad's contents (as JSON)
 * and whether the ad was marked deleted.
 */
public final class NativeAdDataDao {
    private static final Gson GSON = new Gson();
    private final RoomDatabase db;

    public NativeAdDataDao(RoomDatabase db) {
        this.db = db;
    }

    public void insert(NativeAdData data) {
        insertAll(Collections.singletonList(data));
    }

    /** One transaction; a row of the same ad id is replaced. */
    public void insertAll(List<NativeAdData> list) {
        // If any insert throws, the whole batch rolls back.
        db.runInTransaction(() -> {
            for (NativeAdData data : list) {
                ContentValues values = new ContentValues();
                values.put("ad_id", data.adId);
                // The whole object is stored as JSON; of the values written, only ad_id has a
                // column of its own.
                values.put("data", GSON.toJson(data));
                // REPLACE deletes the old row first, so its deleted flag goes back to the column's
                // default.
                db.getOpenHelper().getWritableDatabase().insert("native_ad_data", SQLiteDatabase.CONFLICT_REPLACE, values);
            }
        });
    }

    public void deleteAll() {
        db.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM native_ad_data");
    }

    /** The ad of that id, or null when none is stored. */
    public NativeAdData queryByAdId(String adId) {
        // Only the first matching row is read, and the deleted column is not part of the result.
        try (Cursor cursor = db.query("SELECT data FROM native_ad_data WHERE ad_id = ?", new Object[]{adId})) {
            return cursor.moveToFirst() ? GSON.fromJson(cursor.getString(0), NativeAdData.class) : null;
        }
    }

    public void markDeleted(boolean deleted, String adId) {
        // An id without a row changes nothing; the flag is stored as 1 or 0.
        db.getOpenHelper().getWritableDatabase().execSQL("UPDATE native_ad_data SET deleted = ? WHERE ad_id = ?",
                new Object[]{deleted ? 1 : 0, adId});
    }
}
