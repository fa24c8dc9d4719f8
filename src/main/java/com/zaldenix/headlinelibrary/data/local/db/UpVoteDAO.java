/*
 * Records which comments a user has upvoted, in the local SQLite table CommentAgreeCount, keyed by
 * user id and comment id. The caller supplies the database and must keep it open. isClickZAN
 * checks whether a row exists, saveClickZan inserts one, and deleteZan removes the matching rows.
 */
package com.zaldenix.headlinelibrary.data.local.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

final class UpVoteDAO implements IUpVoteDAO {

    private final SQLiteDatabase db;

    public UpVoteDAO(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * 判断是否对某个用户某个id进行了点赞
     */
    @Override
    public boolean isClickZAN(String userID, String id) {
        boolean clickZan = false;
        // The ids are bound as query parameters rather than pasted into the SQL text. limit 1 is
        // enough because the method only needs to know whether a row exists.
        Cursor cursor = db.rawQuery("select * from CommentAgreeCount where userid = ? and cid = ? limit 1", new String[]{userID, id});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                clickZan = true;
            }
            cursor.close();
        }
        return clickZan;
    }

    @Override
    public void saveClickZan(String userID, String id) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("userid", userID);
        contentValues.put("cid", id);
        // No existing row is checked first, so calling this twice can add a second row. isClickZAN
        // treats one or more rows as upvoted, and deleteZan removes every matching row.
        db.insert("CommentAgreeCount", null, contentValues);
    }

    @Override
    public void deleteZan(String userID, String id) {
        db.delete("CommentAgreeCount", "userid = ? AND cid = ?", new String[]{userID, id});
    }
}
