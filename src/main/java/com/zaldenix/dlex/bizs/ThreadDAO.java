/*
 * Persists per-thread download ranges in the thread_info table through the SQLiteDatabase passed
 * to the constructor, which this class never opens or closes. Each row holds a task tag, start and
 * end positions, and a uuid. Inserts add rows, while updates rewrite only start and end for a row
 * matched on both tag and uuid. Deletes and queries select either one thread by uuid or every
 * thread of a task by tag. Queries build fresh DLThreadInfo objects and return null or an empty
 * list when nothing matches.
 */
package com.zaldenix.dlex.bizs;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载线程信息的数据库访问实现
 */
class ThreadDAO implements IThreadDAO {

    /** 表名 */
    private static final String         TABLE_THREAD = "thread_info";
    /** 下载任务名 */
    private static final String         TTAG         = "tag";
    /** 下载开始位置 */
    private static final String         START        = "start";
    /** 下载结束位置 */
    private static final String         END          = "end";
    /** id */
    private static final String         ID           = "id";
    /** 线程标识 */
    private static final String         UUID         = "uuid";

    private final SQLiteDatabase    db;

    ThreadDAO(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public void insertThreadInfo(DLThreadInfo info) {
        ContentValues values = new ContentValues();
        values.put(TTAG, info.tag);
        values.put(START, info.start);
        values.put(END, info.end);
        values.put(UUID, info.uuid);
        // The id column is never written by this class; later updates and deletes find rows
        // through uuid and tag instead.
        db.insert(TABLE_THREAD, null, values);
    }

    @Override
    public void deleteThreadInfo(String uuid) {
        db.delete(TABLE_THREAD, UUID + " = ?", new String[] { uuid });
    }

    @Override
    public void deleteAllThreadInfo(String tag) {
        db.delete(TABLE_THREAD, TTAG + " = ?", new String[] { tag });
    }

    @Override
    public void updateThreadInfo(DLThreadInfo info) {
        ContentValues values = new ContentValues();
        values.put(START, info.start);
        values.put(END, info.end);
        // Both tag and uuid must match, so an info whose tag differs from the stored row updates
        // nothing and the old range stays.
        db.update(TABLE_THREAD, values, TTAG + " = ?" + " and " + UUID
                + " = ?", new String[] { info.tag, info.uuid });
    }

    @Override
    public DLThreadInfo queryThreadInfo(String uuid) {
        DLThreadInfo thread = null;
        // The limit "1" keeps at most one row even if several share a uuid. Columns are then read
        // by position 0, 1 and 2, so the projection order must stay tag, start, end.
        Cursor c = db.query(TABLE_THREAD, new String[] { TTAG, START, END },
                UUID + " = ?", new String[] { uuid }, null, null, null, "1");
        if (c != null) {
            if (c.moveToFirst()) {
                thread = new DLThreadInfo();
                thread.tag = c.getString(0);
                thread.start = c.getInt(1);
                thread.end = c.getInt(2);
                thread.uuid = uuid;
            }
            c.close();
        }
        return thread;
    }

    @Override
    public List<DLThreadInfo> queryAllThreadInfo(String tag) {
        List<DLThreadInfo> list = new ArrayList<DLThreadInfo>();
        DLThreadInfo thread;
        Cursor c = db.query(TABLE_THREAD, new String[] { TTAG, START, END, UUID },
                TTAG + " = ?", new String[] { tag }, null, null, null);
        if (c != null) {
            // The count check is needed because the do-while reads a row before it calls
            // moveToNext; on an empty cursor the first read would hit an invalid position.
            if (c.getCount() > 0) {
                c.moveToFirst();
                do {
                    thread = new DLThreadInfo();
                    thread.tag = c.getString(c.getColumnIndexOrThrow(TTAG));
                    thread.start = c.getInt(c.getColumnIndexOrThrow(START));
                    thread.end = c.getInt(c.getColumnIndexOrThrow(END));
                    thread.uuid = c.getString(c.getColumnIndexOrThrow(UUID));
                    list.add(thread);
                } while (c.moveToNext());
            }
            c.close();
        }

        return list;
    }

}
