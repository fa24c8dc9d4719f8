/*
 * Stores and reads per-user chat names and group ids in the chatName SQLite table, using a
 * database handle passed in by the package. setUserName writes a row with user_id_own fixed at 0.
 * setGroupId later updates group_id and user_id_own on rows with that user_id. getGroupId matches
 * on both columns, so a group id stored only by setUserName is found just when userOwnId is 0.
 */
package personal.iyuba.personalhomelibrary.data.local;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import java.text.MessageFormat;

import timber.log.Timber;

public class ChatUserNameDAO implements IChatUserNameDAO {
    private final SQLiteDatabase db;

    ChatUserNameDAO(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public String getUserName(int userId) {
        // When several rows match, the loop overwrites name on each pass, so the last row read
        // wins; no match leaves "".
        String name = "";
        Cursor cursor = db.rawQuery("select * from chatName where user_id = ? ",
                new String[]{String.valueOf(userId)});

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    name = cursor.getString(cursor.getColumnIndexOrThrow("user_name"));
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        return name;
    }

    @Override
    public int getGroupId(int userId, int userOwnId) {
        int groupId = 0;
        Cursor cursor = db.rawQuery("select * from chatName where user_id = ?  and user_id_own= ?",
                new String[]{String.valueOf(userId), String.valueOf(userOwnId)});

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    groupId = cursor.getInt(cursor.getColumnIndexOrThrow("group_id"));
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        return groupId;
    }

    @Override
    public void setGroupId(int userId, int userOwnId, int groupId) {
        // A zero userId is ignored. Only existing rows are updated, so when no row has this
        // user_id nothing is written.
        if (userId == 0) {
            return;
        }

        Timber.d(MessageFormat.format("{0}", groupId));
        ContentValues values = new ContentValues();
        values.put("group_id", groupId);
        values.put("user_id_own", userOwnId);
        Pair<String, String[]> whereArgs = new Pair<>("user_id =? ", new String[]{String.valueOf(userId)});
        db.update("chatName", values, whereArgs.first, whereArgs.second);
    }

    @Override
    public void setUserName(int userId, String userName, int groupId) {
        if (userName == null || userName.isEmpty() || userId == 0) {
            return;
        }

        Timber.d(userName);
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("user_id_own", 0);
        values.put("user_name", userName);
        values.put("group_id", groupId);
        // Whether an earlier row for this user is overwritten depends on unique constraints of
        // chatName, which SQLite REPLACE uses to delete a clashing row before inserting.
        db.replace("chatName", null, values);
    }
}
