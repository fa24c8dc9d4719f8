/*
 * Records which comment ids a user has up-voted, as commentId and uid rows in the commentOnComment
 * table, and checks whether such a row exists.
 */
package personal.iyuba.personalhomelibrary.data.local;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

final class UpVoteStudyDAO implements IUpVoteStudyDAO {
    private final SQLiteDatabase db;

    UpVoteStudyDAO(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public boolean findUpVoteRecord(String id, int userId) {
        Cursor cursor = db.rawQuery("select * from commentOnComment where commentId = ? and uid = ?",
                new String[]{id, String.valueOf(userId)});

        if (cursor != null) {
            boolean isExist;
            isExist = cursor.getCount() > 0;
            cursor.close();
            return isExist;
        }

        // A null cursor is reported as an existing record.
        return true;
    }

    @Override
    public void saveUpVoteRecord(String id, int userId) {
        // A null id or a zero user id writes nothing.
        if (id == null || userId == 0) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put("commentId", id);
        values.put("uid", userId);
        db.replace("commentOnComment", null, values);
    }
}
