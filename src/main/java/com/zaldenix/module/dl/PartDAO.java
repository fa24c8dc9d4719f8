/*
 * Reads and writes downloaded-part records in the BasicDLPartHeadlinesList table of a given
 * SQLiteDatabase, converting between BasicDLPart and rows through toCV and parseCursor. Single
 * lookups, updates and deletes address a row by the pair of Id and Type. List queries filter by
 * Category or Type and page through results newest CreateTime first. Every query closes its cursor
 * before returning, and list queries return an empty list rather than null when nothing matches.
 */
package com.zaldenix.module.dl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

class PartDAO implements IPartDAO {
    /**
     * Supplied by the caller. It is never opened or closed here.
     */
    private final SQLiteDatabase db;

    public PartDAO(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public void insertBasicHDsDLPart(BasicDLPart part) {
        ContentValues values = toCV(part);
        // Uses insert, while the list overload uses replace. When the table rejects a row for a
        // conflicting key, insert adds nothing, whereas replace substitutes the existing row.
        db.insert("BasicDLPartHeadlinesList", null, values);
    }

    @Override
    public void insertBasicHDsDLPart(List<BasicDLPart> parts) {
        // The whole batch runs in one transaction. Any exception thrown in the loop skips
        // setTransactionSuccessful, so it is logged and endTransaction rolls back every row
        // written so far.
        try {
            db.beginTransaction();
            for (BasicDLPart part : parts) {
                ContentValues values = toCV(part);
                db.replace("BasicDLPartHeadlinesList", null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Timber.e(e);
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void deleteBasicHDsDLPart(String id, String type) {
        // Deletes only rows that match both id and type. The same id under another type stays.
        db.delete("BasicDLPartHeadlinesList", "Id = ? and Type = ?", new String[]{id, type});
    }

    @Override
    public void updateBasicHDsDLPart(String id, String type, BasicDLPart part) {
        String[] whereArgs = new String[]{id, type};
        // toCV also writes Id and Type, so the matched row takes the part's own id and type, which
        // may differ from the pair used to find it.
        db.update("BasicDLPartHeadlinesList", toCV(part), "Id = ? and Type = ?", whereArgs);
    }

    @Override
    public BasicDLPart queryBasicHDsDLPart(String id, String type) {
        // Stays null when no row matches, so callers receive null for a missing part.
        BasicDLPart part = null;
        String[] whereArgs = new String[]{id, type};
        // limit 1 returns at most one row, even if several rows share the Id and Type.
        Cursor cursor = db.rawQuery("select * from BasicDLPartHeadlinesList where Id = ? and Type = ? limit 1", whereArgs);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                part = parseCursor(cursor);
            }
            cursor.close();
        }
        return part;
    }

    @Override
    public List<BasicDLPart> queryAllBasicHDsDLPart() {
        List<BasicDLPart> rets = new ArrayList<>();
        // Newest first by CreateTime. The getCount check guards the do-while, which would
        // otherwise try to parse a row from an empty cursor.
        Cursor cursor = db.rawQuery("select * from BasicDLPartHeadlinesList order by CreateTime desc", null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    BasicDLPart part = parseCursor(cursor);
                    rets.add(part);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return rets;
    }

    @Override
    public List<BasicDLPart> queryBasicHDsDLPartByCategory(String category) {
        final List<BasicDLPart> BasicDLPartHeadlines = new ArrayList<>();
        String[] whereArgs = new String[]{category};
        Cursor cursor = db.rawQuery("select * from BasicDLPartHeadlinesList where Category = ?", whereArgs);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    BasicDLPart part = parseCursor(cursor);
                    BasicDLPartHeadlines.add(part);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return BasicDLPartHeadlines;
    }

    @Override
    public List<BasicDLPart> queryBasicHDsDLPartByType(String type) {
        final List<BasicDLPart> BasicDLPartHeadlines = new ArrayList<>();
        String[] whereArgs = new String[]{type};
        Cursor cursor = db.rawQuery("select * from BasicDLPartHeadlinesList where Type = ?", whereArgs);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    BasicDLPart part = parseCursor(cursor);
                    BasicDLPartHeadlines.add(part);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return BasicDLPartHeadlines;
    }

    @Override
    public List<BasicDLPart> queryByPage(int offset, int max) {
        final List<BasicDLPart> BasicDLPartHeadlines = new ArrayList<>();

        // SQLite takes limit before offset, so max is bound first. For offset 20 and max 10, this
        // returns the 21st through 30th rows in CreateTime order.
        String[] whereArgs = new String[]{String.valueOf(max), String
                .valueOf(offset)};
        Cursor cursor = db.rawQuery(
                "select * from BasicDLPartHeadlinesList order by CreateTime desc limit ? offset ?",
                whereArgs);

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    BasicDLPart part = parseCursor(cursor);
                    BasicDLPartHeadlines.add(part);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return BasicDLPartHeadlines;
    }

    @Override
    public List<BasicDLPart> queryBasicHDsDLPartByPageAndCate(String category,
                                                              int offset, int max) {
        final List<BasicDLPart> BasicDLPartHeadlines = new ArrayList<>();

        // String.valueOf turns a null category into the text "null", which matches only rows whose
        // Category holds that text.
        String[] whereArgs = new String[]{String.valueOf(category),
                String.valueOf(max), String.valueOf(offset)};
        Cursor cursor = db
                .rawQuery(
                        "select * from BasicDLPartHeadlinesList where Category = ? order by CreateTime desc, Id desc limit ? offset ?",
                        whereArgs);

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    BasicDLPart part = parseCursor(cursor);
                    BasicDLPartHeadlines.add(part);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return BasicDLPartHeadlines;
    }

    @Override
    public List<BasicDLPart> queryBasicHDsDLPartByPageAndType(String type, int offset, int max) {
        final List<BasicDLPart> BasicDLPartHeadlines = new ArrayList<>();

        String[] whereArgs = new String[]{String.valueOf(type), String.valueOf(max), String.valueOf(offset)};
        Cursor cursor = db
                .rawQuery(
                        "select * from BasicDLPartHeadlinesList where Type = ? order by CreateTime desc, Id desc limit ? offset ?",
                        whereArgs);

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    BasicDLPart part = parseCursor(cursor);
                    BasicDLPartHeadlines.add(part);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return BasicDLPartHeadlines;
    }

    /**
     * Maps each BasicDLPart field to its column. The names here, such as Title_cn and Downtag,
     * must match those read back in parseCursor.
     */
    private ContentValues toCV(BasicDLPart part) {
        ContentValues values = new ContentValues();
        values.put("Id", part.getId());
        values.put("Type", part.getType());
        values.put("Category", part.getCategory());
        values.put("CategoryName", part.getCategoryName());
        values.put("CreateTime", part.getCreateTime());
        values.put("Pic", part.getPic());
        values.put("Title_cn", part.getTitleCn());
        values.put("Title", part.getTitle());
        values.put("InsertFrom", part.getInsertFrom());
        values.put("Other1", part.getOther1());
        values.put("Other2", part.getOther2());
        values.put("Other3", part.getOther3());
        values.put("Downtag", part.getDownTag());
        return values;
    }

    /**
     * Reads the row at the cursor's current position. getColumnIndexOrThrow throws
     * IllegalArgumentException if the result lacks any of these columns, which is why every query
     * here uses select *.
     */
    private BasicDLPart parseCursor(Cursor cursor) {
        BasicDLPart part = new BasicDLPart();
        part.setId(cursor.getString(cursor.getColumnIndexOrThrow("Id")));
        part.setType(cursor.getString(cursor.getColumnIndexOrThrow("Type")));
        part.setCategory(cursor.getString(cursor.getColumnIndexOrThrow("Category")));
        part.setCategoryName(cursor.getString(cursor.getColumnIndexOrThrow("CategoryName")));
        part.setCreateTime(cursor.getString(cursor.getColumnIndexOrThrow("CreateTime")));
        part.setPic(cursor.getString(cursor.getColumnIndexOrThrow("Pic")));
        part.setTitleCn(cursor.getString(cursor.getColumnIndexOrThrow("Title_cn")));
        part.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("Title")));
        part.setInsertFrom(cursor.getString(cursor.getColumnIndexOrThrow("InsertFrom")));
        part.setOther1(cursor.getString(cursor.getColumnIndexOrThrow("Other1")));
        part.setOther2(cursor.getString(cursor.getColumnIndexOrThrow("Other2")));
        part.setOther3(cursor.getString(cursor.getColumnIndexOrThrow("Other3")));
        part.setDownTag(cursor.getString(cursor.getColumnIndexOrThrow("Downtag")));
        return part;
    }
}
