/*
 * Caches VoaInfo article records in the SQLite table voainfo and reads them back by id.
 * saveVoaInfo writes a whole list inside one transaction and maps each record to columns through
 * toCV. getVoaInfo builds an IN query from the requested ids and turns each row back into a record
 * through parseCursor. toCV and parseCursor must use the same column names, and the model field id
 * is stored in the column VoaId.
 */
package com.zaldenix.trainingcamp.data.local.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaldenix.trainingcamp.data.model.VoaInfo;

import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

final class VoaInfoDao implements IVoaInfoDao {

    private final SQLiteDatabase db;

    public VoaInfoDao(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public void saveVoaInfo(List<VoaInfo> voaInfoList) {
        try {
            // The rows commit together. If anything in the loop throws, the exception is logged
            // and setTransactionSuccessful is skipped, so endTransaction rolls back every row
            // written in this call.
            db.beginTransaction();
            for (VoaInfo info : voaInfoList) {
                ContentValues cv = toCV(info);
                // replace behaves as insert-or-replace: a row that clashes with an existing one on
                // a unique or primary key replaces it instead of failing.
                db.replace("voainfo", null, cv);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Timber.e(e);
        } finally {
            db.endTransaction();
        }
    }

    private ContentValues toCV(VoaInfo info) {
        ContentValues cv = new ContentValues();
        cv.put("DescCn", info.DescCn);
        cv.put("CreatTime", info.CreatTime);
        cv.put("Category", info.Category);
        cv.put("Title", info.Title);
        cv.put("Title_cn", info.Title_cn);
        cv.put("Sound", info.Sound);
        cv.put("PublishTime", info.PublishTime);
        cv.put("HotFlg", info.HotFlg);
        cv.put("Pic", info.Pic);
        // The model field id is written to the column VoaId, the same column getVoaInfo filters on
        // and parseCursor reads back.
        cv.put("VoaId", info.id);
        cv.put("Url", info.Url);
        cv.put("ReadCount", info.ReadCount);
        return cv;
    }

    @Override
    public HashMap<Integer, VoaInfo> getVoaInfo(List<Integer> ids) {
        HashMap<Integer, VoaInfo> infoMap = new HashMap<>(ids.size());
        StringBuilder builder = new StringBuilder();
        // Joins the ids into a comma-separated list, so [3, 7, 12] becomes "3,7,12" and the query
        // reads "VoaId in (3,7,12)".
        for (int id : ids) {
            if (builder.length() == 0) {
                builder.append(id);
            } else {
                builder.append(",").append(id);
            }
        }
        String sql = "select * from voainfo where VoaId in (" + builder.toString() + ")";
        Cursor c = db.rawQuery(sql, new String[0]);
        if (c != null) {
            // moveToFirst is only called when rows exist, so the do-while never reads from an
            // empty cursor.
            if (c.getCount() > 0) {
                c.moveToFirst();
                do {
                    VoaInfo info = parseCursor(c);
                    // The map is keyed by VoaId, so each id appears at most once, and requested
                    // ids with no stored row are simply absent from the result.
                    infoMap.put(info.id, info);
                } while (c.moveToNext());
            }
            c.close();
        }

        return infoMap;
    }

    private VoaInfo parseCursor(Cursor c) {
        VoaInfo info = new VoaInfo();
        info.Title_cn = c.getString(c.getColumnIndex("Title_cn"));
        info.Title = c.getString(c.getColumnIndex("Title"));
        info.DescCn = c.getString(c.getColumnIndex("DescCn"));
        info.CreatTime = c.getString(c.getColumnIndex("CreatTime"));
        info.Category = c.getString(c.getColumnIndex("Category"));
        info.Sound = c.getString(c.getColumnIndex("Sound"));
        info.PublishTime = c.getString(c.getColumnIndex("PublishTime"));
        info.HotFlg = c.getString(c.getColumnIndex("HotFlg"));
        info.Pic = c.getString(c.getColumnIndex("Pic"));
        info.id = c.getInt(c.getColumnIndex("VoaId"));
        info.Url = c.getString(c.getColumnIndex("Url"));
        info.ReadCount = c.getString(c.getColumnIndex("ReadCount"));
        return info;
    }
}
