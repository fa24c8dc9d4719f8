/*
 * Stores and reads splash ad configuration rows in the splash_ad table of a Room database, mapping
 * each AdConfigItem field to a column. Writes go through one insertion adapter and one shared
 * delete statement, each wrapped in its own transaction. The three single-item lookups bind
 * parameters into a pooled RoomSQLiteQuery, map at most the first matching row into a new
 * AdConfigItem, and return null when nothing matches. queryGroupIds instead collects one column
 * from every matching row. Every cursor and statement is released in a finally block.
 */
package com.youdao.sdk.other;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

public final class SplashAdDaoImpl implements SplashAdDao {
    public final RoomDatabase __db;
    /**
     * Builds the INSERT OR REPLACE statement and binds one AdConfigItem per row. It is shared by
     * insert and insertAll.
     */
    public final EntityInsertionAdapter<AdConfigItem> __insertionAdapterOfAdConfigItem;
    /**
     * A single reusable DELETE statement. Each acquire must be paired with a release, as deleteAll
     * does in its finally block.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public SplashAdDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAdConfigItem = new EntityInsertionAdapter<AdConfigItem>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) writes a position of 0 as NULL rather than 0 in the id column.
                // Under OR REPLACE, a row whose key conflicts with an existing one overwrites that
                // row instead of failing.
                return "INSERT OR REPLACE INTO `splash_ad` (`id`,`ad_id`,`weight`,`show_interval`,`fullscreen`,`fullscreen_click`,`ui_style`,`start_time`,`end_time`,`start_index`,`end_index`,`effect_carousel_pos`,`first_shot`,`click_type`,`group_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AdConfigItem value) {
                // Bind indexes must follow the column list in createQuery. position goes to id,
                // firstTime and lastTime go to start_time and end_time, and index and nextShow go
                // to start_index and end_index.
                stmt.bindLong(1, value.position);
                // Nullable strings are bound with an explicit bindNull. uiStyle and clickType
                // follow the same pattern below.
                if (value.adId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.adId);
                }

                stmt.bindLong(3, value.weight);
                stmt.bindLong(4, value.showInterval);
                // Booleans are stored as 1 or 0, and the queries read any nonzero value back as
                // true.
                stmt.bindLong(5, value.fullScreen ? 1L : 0L);
                stmt.bindLong(6, value.fullScreenClick ? 1L : 0L);
                if (value.uiStyle == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.uiStyle);
                }

                stmt.bindLong(8, value.firstTime);
                stmt.bindLong(9, value.lastTime);
                stmt.bindLong(10, (long) value.index);
                stmt.bindLong(11, (long) value.nextShow);
                stmt.bindLong(12, value.effectCarouselPos ? 1L : 0L);
                stmt.bindLong(13, value.firstShot ? 1L : 0L);
                if (value.clickType == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.clickType);
                }

                stmt.bindLong(15, (long) value.groupId);
            }
        };
        // Holds a single DELETE statement with no parameters, reused across calls through acquire
        // and release.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM splash_ad";
            }
        };
    }

    @Override
    public void insertAll(final List<AdConfigItem> configItems) {
        // The whole list is written in one transaction. If any insert throws, endTransaction runs
        // without setTransactionSuccessful and every row of the batch is rolled back.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        try {
            this.__insertionAdapterOfAdConfigItem.insert(configItems);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public void insert(final com.youdao.sdk.other.AdConfigItem configItems) {
        // Uses the same transaction pattern as insertAll, for a single item.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        try {
            this.__insertionAdapterOfAdConfigItem.insert(configItems);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public void deleteAll() {
        this.__db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction begins and released after
        // endTransaction. Because the release sits in the finally block, the statement is returned
        // to the pool even when the delete throws.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
        this.__db.beginTransaction();

        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAll.release(_stmt);
        }

    }

    public static List<Class<?>> getEmptyList() {
        // Returns an immutable empty list, so callers cannot add to it.
        return Collections.emptyList();
    }

    @Override
    public com.youdao.sdk.other.AdConfigItem queryByKey(final String key) {
        // A null key is bound as NULL, and "? == ad_id" then evaluates to NULL in SQLite. No row
        // matches, so the method returns null.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM splash_ad WHERE ? == ad_id", 1);
        if (key == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, key);
        }

        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

        AdConfigItem _result;
        try {
            // Column indexes are looked up by name once per query. A missing column throws instead
            // of reading the wrong slot.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfAdId = CursorUtil.getColumnIndexOrThrow(_cursor, "ad_id");
            int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
            int _cursorIndexOfShowInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "show_interval");
            int _cursorIndexOfFullScreen = CursorUtil.getColumnIndexOrThrow(_cursor, "fullscreen");
            int _cursorIndexOfFullScreenClick = CursorUtil.getColumnIndexOrThrow(_cursor, "fullscreen_click");
            int _cursorIndexOfUiStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "ui_style");
            int _cursorIndexOfFirstTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
            int _cursorIndexOfLastTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
            int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "start_index");
            int _cursorIndexOfNextShow = CursorUtil.getColumnIndexOrThrow(_cursor, "end_index");
            int _cursorIndexOfEffectCarouselPos = CursorUtil.getColumnIndexOrThrow(_cursor, "effect_carousel_pos");
            int _cursorIndexOfFirstShot = CursorUtil.getColumnIndexOrThrow(_cursor, "first_shot");
            int _cursorIndexOfClickType = CursorUtil.getColumnIndexOrThrow(_cursor, "click_type");
            int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
            // Only the first row is mapped. With no ORDER BY, which of several matching rows comes
            // first is up to SQLite.
            if (_cursor.moveToFirst()) {
                _result = new AdConfigItem();
                _result.position = _cursor.getInt(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfAdId)) {
                    _result.adId = null;
                } else {
                    _result.adId = _cursor.getString(_cursorIndexOfAdId);
                }

                _result.weight = _cursor.getInt(_cursorIndexOfWeight);
                _result.showInterval = _cursor.getInt(_cursorIndexOfShowInterval);
                // Integer flag columns are turned back into booleans with != 0, so any nonzero
                // stored value reads as true.
                _result.fullScreen = _cursor.getInt(_cursorIndexOfFullScreen) != 0;
                _result.fullScreenClick = _cursor.getInt(_cursorIndexOfFullScreenClick) != 0;
                if (_cursor.isNull(_cursorIndexOfUiStyle)) {
                    _result.uiStyle = null;
                } else {
                    _result.uiStyle = _cursor.getString(_cursorIndexOfUiStyle);
                }

                _result.firstTime = _cursor.getLong(_cursorIndexOfFirstTime);
                _result.lastTime = _cursor.getLong(_cursorIndexOfLastTime);
                _result.index = _cursor.getInt(_cursorIndexOfIndex);
                _result.nextShow = _cursor.getInt(_cursorIndexOfNextShow);
                _result.effectCarouselPos = _cursor.getInt(_cursorIndexOfEffectCarouselPos) != 0;
                _result.firstShot = _cursor.getInt(_cursorIndexOfFirstShot) != 0;
                if (_cursor.isNull(_cursorIndexOfClickType)) {
                    _result.clickType = null;
                } else {
                    _result.clickType = _cursor.getString(_cursorIndexOfClickType);
                }

                _result.groupId = _cursor.getInt(_cursorIndexOfGroupId);
            } else {
                // When no row matches, the result is null rather than an empty item.
                _result = null;
            }
        } finally {
            // The cursor is closed and the pooled statement released even if mapping throws.
            _cursor.close();
            _statement.release();
        }

        return _result;
    }

    @Override
    public AdConfigItem queryByTime(final long time) {
        // BETWEEN is inclusive at both ends, and a bare first_shot is true for any nonzero value.
        // For example, time 200 matches a row with start_time 100 and end_time 200 only if that
        // row's first_shot is nonzero.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM splash_ad WHERE ? BETWEEN start_time AND end_time AND first_shot", 1);
        _statement.bindLong(1, time);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

        AdConfigItem _result;
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfAdId = CursorUtil.getColumnIndexOrThrow(_cursor, "ad_id");
            int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
            int _cursorIndexOfShowInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "show_interval");
            int _cursorIndexOfFullScreen = CursorUtil.getColumnIndexOrThrow(_cursor, "fullscreen");
            int _cursorIndexOfFullScreenClick = CursorUtil.getColumnIndexOrThrow(_cursor, "fullscreen_click");
            int _cursorIndexOfUiStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "ui_style");
            int _cursorIndexOfFirstTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
            int _cursorIndexOfLastTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
            int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "start_index");
            int _cursorIndexOfNextShow = CursorUtil.getColumnIndexOrThrow(_cursor, "end_index");
            int _cursorIndexOfEffectCarouselPos = CursorUtil.getColumnIndexOrThrow(_cursor, "effect_carousel_pos");
            int _cursorIndexOfFirstShot = CursorUtil.getColumnIndexOrThrow(_cursor, "first_shot");
            int _cursorIndexOfClickType = CursorUtil.getColumnIndexOrThrow(_cursor, "click_type");
            int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
            // The first row is mapped field by field as in queryByKey. This mapping must stay in
            // step with that method and with the insertion binder.
            if (_cursor.moveToFirst()) {
                _result = new AdConfigItem();
                _result.position = _cursor.getInt(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfAdId)) {
                    _result.adId = null;
                } else {
                    _result.adId = _cursor.getString(_cursorIndexOfAdId);
                }

                _result.weight = _cursor.getInt(_cursorIndexOfWeight);
                _result.showInterval = _cursor.getInt(_cursorIndexOfShowInterval);
                _result.fullScreen = _cursor.getInt(_cursorIndexOfFullScreen) != 0;
                _result.fullScreenClick = _cursor.getInt(_cursorIndexOfFullScreenClick) != 0;
                if (_cursor.isNull(_cursorIndexOfUiStyle)) {
                    _result.uiStyle = null;
                } else {
                    _result.uiStyle = _cursor.getString(_cursorIndexOfUiStyle);
                }

                _result.firstTime = _cursor.getLong(_cursorIndexOfFirstTime);
                _result.lastTime = _cursor.getLong(_cursorIndexOfLastTime);
                _result.index = _cursor.getInt(_cursorIndexOfIndex);
                _result.nextShow = _cursor.getInt(_cursorIndexOfNextShow);
                _result.effectCarouselPos = _cursor.getInt(_cursorIndexOfEffectCarouselPos) != 0;
                _result.firstShot = _cursor.getInt(_cursorIndexOfFirstShot) != 0;
                if (_cursor.isNull(_cursorIndexOfClickType)) {
                    _result.clickType = null;
                } else {
                    _result.clickType = _cursor.getString(_cursorIndexOfClickType);
                }

                _result.groupId = _cursor.getInt(_cursorIndexOfGroupId);
            } else {
                _result = null;
            }
        } finally {
            _cursor.close();
            _statement.release();
        }

        return _result;
    }

    @Override
    public AdConfigItem queryByTypeAndTime(final int index, final long time) {
        // The time is parameter 1, and the index is bound twice, as parameters 2 and 3. The index
        // range is half-open: with start_index 2 and end_index 5, indexes 2, 3 and 4 match and 5
        // does not.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM splash_ad WHERE ? BETWEEN start_time AND end_time AND ? >= start_index AND ? < end_index", 3);
        _statement.bindLong(1, time);
        _statement.bindLong(2, (long)index);
        _statement.bindLong(3, (long)index);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

        AdConfigItem _result;
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfAdId = CursorUtil.getColumnIndexOrThrow(_cursor, "ad_id");
            int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
            int _cursorIndexOfShowInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "show_interval");
            int _cursorIndexOfFullScreen = CursorUtil.getColumnIndexOrThrow(_cursor, "fullscreen");
            int _cursorIndexOfFullScreenClick = CursorUtil.getColumnIndexOrThrow(_cursor, "fullscreen_click");
            int _cursorIndexOfUiStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "ui_style");
            int _cursorIndexOfFirstTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
            int _cursorIndexOfLastTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
            int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "start_index");
            int _cursorIndexOfNextShow = CursorUtil.getColumnIndexOrThrow(_cursor, "end_index");
            int _cursorIndexOfEffectCarouselPos = CursorUtil.getColumnIndexOrThrow(_cursor, "effect_carousel_pos");
            int _cursorIndexOfFirstShot = CursorUtil.getColumnIndexOrThrow(_cursor, "first_shot");
            int _cursorIndexOfClickType = CursorUtil.getColumnIndexOrThrow(_cursor, "click_type");
            int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
            // When several rows overlap both the time and the index, only the first one returned
            // by SQLite is used.
            if (_cursor.moveToFirst()) {
                _result = new AdConfigItem();
                _result.position = _cursor.getInt(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfAdId)) {
                    _result.adId = null;
                } else {
                    _result.adId = _cursor.getString(_cursorIndexOfAdId);
                }

                _result.weight = _cursor.getInt(_cursorIndexOfWeight);
                _result.showInterval = _cursor.getInt(_cursorIndexOfShowInterval);
                _result.fullScreen = _cursor.getInt(_cursorIndexOfFullScreen) != 0;
                _result.fullScreenClick = _cursor.getInt(_cursorIndexOfFullScreenClick) != 0;
                if (_cursor.isNull(_cursorIndexOfUiStyle)) {
                    _result.uiStyle = null;
                } else {
                    _result.uiStyle = _cursor.getString(_cursorIndexOfUiStyle);
                }

                _result.firstTime = _cursor.getLong(_cursorIndexOfFirstTime);
                _result.lastTime = _cursor.getLong(_cursorIndexOfLastTime);
                _result.index = _cursor.getInt(_cursorIndexOfIndex);
                _result.nextShow = _cursor.getInt(_cursorIndexOfNextShow);
                _result.effectCarouselPos = _cursor.getInt(_cursorIndexOfEffectCarouselPos) != 0;
                _result.firstShot = _cursor.getInt(_cursorIndexOfFirstShot) != 0;
                if (_cursor.isNull(_cursorIndexOfClickType)) {
                    _result.clickType = null;
                } else {
                    _result.clickType = _cursor.getString(_cursorIndexOfClickType);
                }

                _result.groupId = _cursor.getInt(_cursorIndexOfGroupId);
            } else {
                _result = null;
            }
        } finally {
            _cursor.close();
            _statement.release();
        }

        return _result;
    }

    @Override
    public int[] queryGroupIds(final long time) {
        // Only group_id is selected, so column 0 of the cursor is group_id. Rows must have a time
        // window containing the given time and effect_carousel_pos equal to 0.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT group_id FROM splash_ad WHERE ? BETWEEN start_time AND end_time AND effect_carousel_pos == 0", 1);
        _statement.bindLong(1, time);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

        int[] _result;
        try {
            // The array is sized from the row count up front, so a query with no rows returns an
            // empty array, not null.
            _result = new int[_cursor.getCount()];

            int _index;
            // Each pass first sets _index to the current slot and advances _i in the loop body,
            // then the update clause stores the row at _index. With three rows, the values land in
            // slots 0, 1 and 2 in cursor order.
            for(int _i = 0; _cursor.moveToNext(); _result[_index] = _cursor.getInt(0)) {
                _index = _i;
                ++_i;
            }
        } finally {
            _cursor.close();
            _statement.release();
        }

        return _result;
    }
}
