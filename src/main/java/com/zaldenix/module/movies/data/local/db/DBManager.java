/*
 * Caches lists as JSON text in a single key–value SQLite table. Episode lists are keyed "series_"
 * plus the series id and episode texts "detail_" plus the voa id, so both share one table without
 * clashing. Gson writes each list on save and reads it back with the list's element type on find.
 * Saving under an existing key replaces the earlier entry. getInstance builds the helper with
 * RuntimeManager's context on first call, and the database opens on the first read or write.
 */
package com.zaldenix.module.movies.data.local.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaldenix.configation.RuntimeManager;
import com.zaldenix.module.movies.data.model.DetailInfo;
import com.zaldenix.module.movies.data.model.EpisodeInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the last loaded episodes of each series and the text of each episode, so that the series
 * page opens without the network.
 */
public class DBManager {
    private static final String TABLE = "imovies_cache";
    private static DBManager sInstance;

    private final SQLiteOpenHelper mHelper;
    private final Gson mGson = new Gson();

    /**
     * synchronized so that two threads calling first cannot build two instances.
     */
    public static synchronized DBManager getInstance() {
        if (sInstance == null) {
            sInstance = new DBManager();
        }
        return sInstance;
    }

    private DBManager() {
        mHelper = new SQLiteOpenHelper(RuntimeManager.getContext(), "imovies.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // key is the primary key, which is what lets CONFLICT_REPLACE in save overwrite an
                // entry.
                db.execSQL("CREATE TABLE " + TABLE + " (key TEXT PRIMARY KEY, content TEXT)");
            }

            // Version 1 with an empty onUpgrade, so raising the version alone leaves an existing
            // table unchanged.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void saveEpisodes(String seriesId, List<EpisodeInfo> episodes) {
        save("series_" + seriesId, episodes);
    }

    public List<EpisodeInfo> findEpisodes(String seriesId) {
        // The anonymous TypeToken keeps the generic element type; without it Gson would return
        // maps instead of EpisodeInfo objects.
        return find("series_" + seriesId, new TypeToken<List<EpisodeInfo>>() {
        }.getType());
    }

    public void saveDetails(String voaId, List<DetailInfo> details) {
        save("detail_" + voaId, details);
    }

    public List<DetailInfo> findDetails(String voaId) {
        return find("detail_" + voaId, new TypeToken<List<DetailInfo>>() {
        }.getType());
    }

    private void save(String key, Object value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("content", mGson.toJson(value));
        // Saving series "301" twice leaves one row, "series_301", holding the second list.
        mHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The stored list, or an empty one. */
    private <T> List<T> find(String key, Type type) {
        // try-with-resources closes the cursor on both return paths.
        try (Cursor cursor = mHelper.getReadableDatabase().rawQuery("SELECT content FROM " + TABLE + " WHERE key = ?", new String[]{key})) {
            // A missing key gives a new empty list; a list saved as null is stored as "null",
            // which comes back as null.
            return cursor.moveToFirst() ? mGson.fromJson(cursor.getString(0), type) : new ArrayList<>();
        }
    }
}
