/*
 * The Room implementation behind the database: it builds the open helper that creates the two
 * tables at schema version 1, tracks those tables for invalidation, clears them together, and
 * creates each DAO once on first use. Room calls the delegate's callbacks: createAllTables when
 * the file is new, dropAllTables when the database must be recreated, onOpen on every open.
 */
package com.youdao.sdk.splash.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.youdao.sdk.other.NativeAdDataDao;
import com.youdao.sdk.other.SplashAdDao;
import com.youdao.sdk.other.SplashAdDaoImpl;

import java.util.HashMap;
import java.util.Set;

public final class YoudaoAdSdkDatabase_Impl extends YoudaoAdSdkDatabase {
  private static final String[] TABLES = {"splash_ad", "native_ad_data"};
  private volatile SplashAdDao _splashAdDao;
  private volatile NativeAdDataDao _nativeAdDataDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 of the schema; the two hashes passed below match the one written into
    // room_master_table, so an existing file opens without migration.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `splash_ad` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `ad_id` TEXT, `weight` INTEGER NOT NULL, `show_interval` INTEGER NOT NULL, `fullscreen` INTEGER NOT NULL, `fullscreen_click` INTEGER NOT NULL, `ui_style` TEXT, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `start_index` INTEGER NOT NULL, `end_index` INTEGER NOT NULL, `effect_carousel_pos` INTEGER NOT NULL, `first_shot` INTEGER NOT NULL, `click_type` TEXT, `group_id` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `native_ad_data` (`ad_id` TEXT NOT NULL, `deleted` INTEGER NOT NULL DEFAULT 0, `data` TEXT, PRIMARY KEY(`ad_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Room's master table keeps its one row at id 42; the stored hash is how Room recognises
        // the schema on the next open.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'youdao-ad-sdk-1')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // The master table is not in TABLES, so it survives this drop.
        for (String table : TABLES) {
          _db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeps the opened database for RoomDatabase and starts observing the tables once it
        // exists.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Always valid: the columns found in the file are not compared against the expected
        // schema.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "youdao-ad-sdk-1", "youdao-ad-sdk-1");
    return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name).callback(_openCallback).build());
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Empty maps mean no views or shadow tables; only the two tables are tracked.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), TABLES);
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes run in one transaction; if either fails, endTransaction in the finally rolls
      // back and no table is left half cleared.
      super.beginTransaction();
      for (String table : TABLES) {
        _db.execSQL("DELETE FROM `" + table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public synchronized SplashAdDao splashAdDao() {
    // Made on first call; synchronized keeps two threads from creating two instances, and volatile
    // publishes it.
    if (_splashAdDao == null) {
      _splashAdDao = new SplashAdDaoImpl(this);
    }
    return _splashAdDao;
  }

  @Override
  public synchronized NativeAdDataDao nativeAdDataDao() {
    // Created once on first call, the same way as the splash DAO.
    if (_nativeAdDataDao == null) {
      _nativeAdDataDao = new NativeAdDataDao(this);
    }
    return _nativeAdDataDao;
  }
}
