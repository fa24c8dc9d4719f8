/*
 * Stores one WordExplain per word in the table word_explain and reads it back. saveWordExplain
 * writes the word in its own column next to the four explanation fields. getWordExplain looks the
 * word up with a bound parameter and fills the same four fields.
 */
package com.zaldenix.trainingcamp.data.local.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaldenix.trainingcamp.data.model.WordExplain;

final class WordExplainDao implements IWordExplainDao {

    private final SQLiteDatabase db;

    public WordExplainDao(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public void saveWordExplain(String word, WordExplain explain) {
        ContentValues cv = new ContentValues();
        cv.put("word", word);
        cv.put("pronunciation", explain.pronunciation);
        cv.put("definition", explain.definition);
        cv.put("definitionDetail", explain.definitionDetail);
        cv.put("extras", explain.extras);
        // replace behaves as insert-or-replace, so saving a word again overwrites its row if word
        // carries a unique key.
        db.replace("word_explain", null, cv);
    }

    @Override
    public WordExplain getWordExplain(String word) {
        // Stays null when no row matches, so callers get null for a word that was never saved.
        WordExplain explain = null;
        String sql = "select * from word_explain where word = ? limit 1";
        Cursor c = db.rawQuery(sql, new String[]{word});
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                explain = new WordExplain();
                explain.pronunciation = c.getString(c.getColumnIndex("pronunciation"));
                explain.definition = c.getString(c.getColumnIndex("definition"));
                explain.definitionDetail = c.getString(c.getColumnIndex("definitionDetail"));
                explain.extras = c.getString(c.getColumnIndex("extras"));
            }
            c.close();
        }
        return explain;
    }
}
