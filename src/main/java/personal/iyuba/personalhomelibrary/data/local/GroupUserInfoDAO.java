/*
 * Keeps one status value per user and group pair in the groupUserInfo table. setInfo first asks
 * isExist whether the pair has a row, then either inserts a full row or updates only user_statues.
 * getInfo reads the status back and yields 0 when no row matches, so 0 also stands for an unset
 * status.
 */
package personal.iyuba.personalhomelibrary.data.local;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

public class GroupUserInfoDAO implements GroupUserInfoIDAO {
    private final SQLiteDatabase db;

    GroupUserInfoDAO(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public void setInfo(int userId, int groupId, int status) {
        //groupId userId 不能为 0
        if (groupId == 0 || userId == 0) {
            return;
        }

        // Checking first lets the update branch change only user_statues and leave the other
        // columns of an existing row alone.
        if (!isExist(userId, groupId)) {
            ContentValues values = new ContentValues();
            values.put("user_id", userId);
            values.put("user_statues", status);
            values.put("group_id", groupId);
            db.replace("groupUserInfo", null, values);
            return;
        }

        ContentValues contentValues = new ContentValues();
        contentValues.put("user_statues", status);
        Pair<String, String[]> whereArgs = new Pair<>("user_id = ?  and group_id = ? ",
                new String[]{String.valueOf(userId), String.valueOf(groupId)});
        db.update("groupUserInfo", contentValues, whereArgs.first, whereArgs.second);
    }

    @Override
    public int getInfo(int userId, int groupId) {
        int status = 0;
        Cursor cursor = db.rawQuery("select * from groupUserInfo where user_id = ? and group_id = ?",
                new String[]{String.valueOf(userId), String.valueOf(groupId)});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    // With duplicate rows for the pair, the last one read wins.
                    status = cursor.getInt(cursor.getColumnIndexOrThrow("user_statues"));
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        return status;
    }

    private boolean isExist(int userId, int groupId) {
        Cursor cursor = db.rawQuery("select * from groupUserInfo where user_id = ? and group_id = ?",
                new String[]{String.valueOf(userId), String.valueOf(groupId)});

        // A null cursor counts as no row, which sends setInfo to the insert branch.
        if (cursor == null) {
            return false;
        }

        boolean exist = cursor.getCount() > 0;
        cursor.close();
        return exist;
    }
}
