/*
 * Keeps one ORMLite helper for the SQLite file "mydb.db" at schema version 7, and hands out DAOs
 * from a cache keyed by simple class name. On first creation it builds seven tables from bean
 * classes. On an older file it runs ALTER TABLE and CREATE TABLE steps chosen by the stored
 * version. Callers reach it only through getInstance, so all DAOs share one helper and its
 * connection source.
 */
package com.zaldenix.CET4bible.sqlite.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zaldenix.CET4bible.bean.DetailInfoBean;
import com.zaldenix.CET4bible.bean.PackageInfoBean;
import com.zaldenix.CET4bible.bean.WordVersionList;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class DBOpenHelper extends OrmLiteSqliteOpenHelper {

    /**
     * 数据库名字
     */
    public static final String DATABASE_NAME = "mydb.db";

    /**
     * 数据库版本号,一定要手动增加
     */
    public static final int DATABASE_VERSION = 7;

    /**
     * Created on the first getInstance call and kept for the life of the process; only the Context
     * passed on that first call reaches the superclass, and later calls' Context is ignored.
     */
    private static DBOpenHelper instance;

    /**
     * Filled by getDao under the Class.getSimpleName() key and read on each later getDao call for
     * the same name.
     */
    private Map<String, Dao> daos = new HashMap<String, Dao>();


    private DBOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * @return DBOpenHelper
     * @description : 双重锁值
     */
    public static synchronized DBOpenHelper getInstance(Context context) {
        // Both the method lock and the class lock guard creation, so only the first call
        // constructs the helper.
        if (instance == null) {
            synchronized (DBOpenHelper.class) {
                if (instance == null)
                    instance = new DBOpenHelper(context);
            }
        }
        return instance;
    }

    /**
     * @return Dao
     * @description : 创建Dao,用于操纵数据库
     */
    @Override
    public synchronized Dao getDao(Class clazz) throws SQLException {
        Dao dao = null;
        // Two classes with the same simple name map to one cache entry, so whichever DAO was
        // stored first is returned for both; bean classes served here need distinct simple names.
        String className = clazz.getSimpleName();

        if (daos.containsKey(className)) {
            dao = daos.get(className);
        }
        // A missing key and a stored null both fall through to the superclass, whose DAO is then
        // cached.
        if (dao == null) {
            dao = super.getDao(clazz);
            daos.put(className, dao);
        }
        return dao;
    }

    /**
     * @return void
     * @description : 创建数据库语句
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {

        // All seven tables are created in one try, so an exception from one createTable skips
        // every table after it and is only printed.
        try {
            TableUtils.createTable(connectionSource, PackageInfoBean.DataBean.class);
            TableUtils.createTable(connectionSource, DetailInfoBean.ItemListBean.TitleInfoBean.class);
            TableUtils.createTable(connectionSource, DetailInfoBean.ItemListBean.AnswerBean.class);
            TableUtils.createTable(connectionSource, DetailInfoBean.ItemListBean.ExplainBean.class);
            TableUtils.createTable(connectionSource, DetailInfoBean.ItemListBean.TextListBean.class);
            TableUtils.createTable(connectionSource, DetailInfoBean.ItemListBean.DaySentence.class);
            TableUtils.createTable(connectionSource, WordVersionList.WordVersion.class);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // Each step runs when oldVersion is below its version, so a device skipping several
            // versions gets every change in order.
            if (oldVersion < 2) {
                // executeRaw runs the SQL text as given, so the TextListBean DAO only executes it;
                // the TitleInfo step below works the same way.
                getDao(DetailInfoBean.ItemListBean.TextListBean.class).executeRaw("ALTER TABLE Text ADD COLUMN IsRecord INTEGER DEFAULT 0");
                getDao(DetailInfoBean.ItemListBean.TextListBean.class).executeRaw("ALTER TABLE Text ADD COLUMN StyleSentence Text");
                getDao(DetailInfoBean.ItemListBean.TextListBean.class).executeRaw("ALTER TABLE Text ADD COLUMN RecordPathLocal Text");
                getDao(DetailInfoBean.ItemListBean.TextListBean.class).executeRaw("ALTER TABLE Text ADD COLUMN RecordPathRemote Text");
                getDao(DetailInfoBean.ItemListBean.TextListBean.class).executeRaw("ALTER TABLE Text ADD COLUMN Score Double");

            }
            if (oldVersion < 3) {
                getDao(DetailInfoBean.ItemListBean.TextListBean.class).executeRaw("ALTER TABLE Text ADD COLUMN sentenceCn Text");

            }
            if (oldVersion < 4) {
                // Starting from oldVersion 3, this step, the TitleInfo column and the DaySentence
                // table all run, while the Text column steps are skipped; a fresh install gets
                // this table from onCreate instead.
                TableUtils.createTable(connectionSource, WordVersionList.WordVersion.class);

            }
            if (oldVersion < 5) {
                getDao(DetailInfoBean.ItemListBean.TextListBean.class).executeRaw("ALTER TABLE TitleInfo ADD COLUMN progressListen INTEGER");

            }
            if (oldVersion < 6) {
                TableUtils.createTable(connectionSource, DetailInfoBean.ItemListBean.DaySentence.class);

            }
        } catch (SQLException e) {
            // A failing step ends the upgrade after printing, and the steps after it do not run.
            e.printStackTrace();
        }
    }

    @Override
    public void close() {
        super.close();
        for (String key : daos.keySet()) {
            Dao dao = daos.get(key);
            dao = null;
        }
    }
}
