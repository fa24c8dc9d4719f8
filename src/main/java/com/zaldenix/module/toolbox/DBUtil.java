package com.zaldenix.module.toolbox;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DBUtil {

    public static boolean isTableExist(SQLiteDatabase db, String tableName) {
        boolean result = false;
        String sql = "select count(*) from sqlite_master where type = ? and name = ?";      // 检查表是否存在
        Cursor cursor = db.rawQuery(sql, new String[] { "table", tableName });
        if (cursor == null) {
            return false;
        }
        // The count covers entries whose type is "table" and whose name matches. Only a count of
        // exactly 1 yields true, so an empty cursor or a count of 0 gives false.
        if (cursor.moveToFirst() && cursor.getInt(0) == 1) {
            result = true;
        }
        cursor.close();
        return result;
    }

    public static boolean isColumnExist(SQLiteDatabase db, String tbName, String colName) {
        Cursor cursor = db.rawQuery("pragma table_info(" + tbName + ")", null);
        if (cursor == null) return false;
        boolean isExist = false;
        while (cursor.moveToNext()) {
            // table_info returns one row per column with its name in the "name" field. The match
            // ignores case, so "UserId" finds a column named "userid".
            String columnName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            if (colName.equalsIgnoreCase(columnName)) {
                isExist = true;
                // Stops at the first match, since one hit settles the answer.
                break;
            }
        }
        cursor.close();
        return isExist;
    }
}
