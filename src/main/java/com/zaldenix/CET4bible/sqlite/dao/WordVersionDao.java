/*
 * Wraps the cached ORMLite DAO for WordVersion rows taken from DBOpenHelper, whose onCreate and
 * version-4 upgrade step create that table. insert and update both call createOrUpdate, so either
 * adds or replaces a row by its id. getVersion lists rows whose level column equals the given text
 * and returns null when the query throws.
 */
package com.zaldenix.CET4bible.sqlite.dao;

import android.content.Context;
import android.util.Log;

import com.zaldenix.CET4bible.bean.WordVersionList;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class WordVersionDao {
    private Dao<WordVersionList.WordVersion, Integer> dao;
    private Context context;

    public WordVersionDao(Context context) {
        this.context = context;
        try {
            dao = DBOpenHelper.getInstance(context).getDao(WordVersionList.WordVersion.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void insert(WordVersionList.WordVersion mWordVersion) {
        try {
            dao.createOrUpdate(mWordVersion);
            Log.e("wordupdate", "插入version成功");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void update(WordVersionList.WordVersion mWordVersion) {
        try {
            dao.createOrUpdate(mWordVersion);
            Log.e("wordupdate", "version更新成功");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<WordVersionList.WordVersion> getVersion(String level) {
        try {
            return dao.queryBuilder().where().eq("level", level).query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
