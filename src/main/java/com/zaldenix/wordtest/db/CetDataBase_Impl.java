/*
 * Builds and opens the SQLite database behind CetDataBase and hands out its two DAO objects.
 * createOpenHelper wires a RoomOpenHelper delegate for schema version 3. The delegate creates the
 * CetRootWord table and Room's master table, drops CetRootWord, checks the live schema after
 * migrations, and forwards create and open events to registered callbacks. The invalidation
 * tracker watches CetRootWord so observers learn of writes, clearAllTables empties that table off
 * the main thread, and the DAO getters create each DAO lazily, once per database instance.
 */
package com.zaldenix.wordtest.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public final class CetDataBase_Impl extends CetDataBase {
  private volatile CetDAO _cetDAO;

  private volatile CetRootWordDAO _cetRootWordDAO;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(3) is the schema version; the two strings after the delegate are the identity and
    // legacy hashes that RoomOpenHelper compares with room_master_table when the database opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column types and NOT NULL flags here must agree with validateMigration, or a migrated
        // database fails the check; word is the primary key, so OR REPLACE and OR IGNORE conflicts
        // are decided on it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CetRootWord` (`word` TEXT NOT NULL, `groupflg` INTEGER NOT NULL, `sound` TEXT, `pron` TEXT, `def` TEXT, `grouptitle` TEXT, `root` TEXT, `remembered` INTEGER NOT NULL, `stage` INTEGER NOT NULL, `flag` INTEGER NOT NULL, `wrong` INTEGER NOT NULL, `sentence` TEXT, `sentenceCN` TEXT, `sentencePron` TEXT, PRIMARY KEY(`word`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the identity hash so later opens can tell whether the stored schema matches this
        // code.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"9852b495ddb2f6ff2ca78c304c03eab0\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only CetRootWord; room_master_table is kept.
        _db.execSQL("DROP TABLE IF EXISTS `CetRootWord`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Set first so the database is available to the tracker setup and to the callbacks that
        // follow.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsCetRootWord = new HashMap<String, TableInfo.Column>(14);
        // Arguments are name, type, notNull and primary-key position; only word has position 1,
        // which matches PRIMARY KEY(word).
        _columnsCetRootWord.put("word", new TableInfo.Column("word", "TEXT", true, 1));
        _columnsCetRootWord.put("groupflg", new TableInfo.Column("groupflg", "INTEGER", true, 0));
        _columnsCetRootWord.put("sound", new TableInfo.Column("sound", "TEXT", false, 0));
        _columnsCetRootWord.put("pron", new TableInfo.Column("pron", "TEXT", false, 0));
        _columnsCetRootWord.put("def", new TableInfo.Column("def", "TEXT", false, 0));
        _columnsCetRootWord.put("grouptitle", new TableInfo.Column("grouptitle", "TEXT", false, 0));
        _columnsCetRootWord.put("root", new TableInfo.Column("root", "TEXT", false, 0));
        _columnsCetRootWord.put("remembered", new TableInfo.Column("remembered", "INTEGER", true, 0));
        _columnsCetRootWord.put("stage", new TableInfo.Column("stage", "INTEGER", true, 0));
        _columnsCetRootWord.put("flag", new TableInfo.Column("flag", "INTEGER", true, 0));
        _columnsCetRootWord.put("wrong", new TableInfo.Column("wrong", "INTEGER", true, 0));
        _columnsCetRootWord.put("sentence", new TableInfo.Column("sentence", "TEXT", false, 0));
        _columnsCetRootWord.put("sentenceCN", new TableInfo.Column("sentenceCN", "TEXT", false, 0));
        _columnsCetRootWord.put("sentencePron", new TableInfo.Column("sentencePron", "TEXT", false, 0));
        // Empty sets mean the expected table has no foreign keys and no indexes.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCetRootWord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCetRootWord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCetRootWord = new TableInfo("CetRootWord", _columnsCetRootWord, _foreignKeysCetRootWord, _indicesCetRootWord);
        final TableInfo _existingCetRootWord = TableInfo.read(_db, "CetRootWord");
        // A mismatch between the expected and the found table aborts the open, with both
        // descriptions in the message.
        if (! _infoCetRootWord.equals(_existingCetRootWord)) {
          throw new IllegalStateException("Migration didn't properly handle CetRootWord(com.zaldenix.wordtest.entity.CetRootWord).\n"
                  + " Expected:\n" + _infoCetRootWord + "\n"
                  + " Found:\n" + _existingCetRootWord);
        }
      }
    }, "9852b495ddb2f6ff2ca78c304c03eab0", "be68d961b6a3e9fc7d8e7c2e82188068");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only CetRootWord is tracked, so invalidation covers that one table.
    return new InvalidationTracker(this, "CetRootWord");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, since the delete and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `CetRootWord`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Checkpoints the write-ahead log after the delete so VACUUM can reclaim the space; VACUUM
      // cannot run inside a transaction, so it is skipped while an outer transaction is still
      // open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public CetDAO getUserDao() {
    // Double-checked lazy creation: the volatile field makes a published DAO visible to other
    // threads, and the second null check under the lock stops two threads from each building one.
    if (_cetDAO != null) {
      return _cetDAO;
    } else {
      synchronized(this) {
        if(_cetDAO == null) {
          _cetDAO = new CetDAO_Impl(this);
        }
        return _cetDAO;
      }
    }
  }

  @Override
  public CetRootWordDAO getCetRootWordDao() {
    // Same lazy pattern as getUserDao, for the second DAO.
    if (_cetRootWordDAO != null) {
      return _cetRootWordDAO;
    } else {
      synchronized(this) {
        if(_cetRootWordDAO == null) {
          _cetRootWordDAO = new CetRootWordDAO_Impl(this);
        }
        return _cetRootWordDAO;
      }
    }
  }
}
