/*
 * Room database implementation for one table, CetRootWord, at schema version 3. createOpenHelper
 * builds a RoomOpenHelper delegate that creates, drops, validates and opens the table, then passes
 * it to the configured SQLite open-helper factory. createInvalidationTracker registers the same
 * table so observers learn of writes to it. The two DAO getters each build their implementation on
 * first use and cache it in a volatile field, so later calls on this database return that same
 * instance. clearAllTables empties the table inside a transaction, then checkpoints the WAL and
 * vacuums.
 */
package newDB;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CetDataBase_Impl extends CetDataBase {
  // Cached DAO; volatile so the unlocked null check in getUserDao sees an object fully built under
  // the lock.
  private volatile CetDAO _cetDAO;

  private volatile CetRootWordDAO _cetRootWordDAO;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 3 is the schema version; the two hash strings after the delegate are what RoomOpenHelper
    // compares with the hash stored in room_master_table to decide whether the file on disk
    // matches this schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The column list must stay in step with the CetRootWord entity and with onValidateSchema;
        // word is the primary key, and the int columns are NOT NULL because Java primitives cannot
        // hold null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CetRootWord` (`word` TEXT NOT NULL, `groupflg` INTEGER NOT NULL, `sound` TEXT, `pron` TEXT, `def` TEXT, `grouptitle` TEXT, `root` TEXT, `remembered` INTEGER NOT NULL, `stage` INTEGER NOT NULL, `flag` INTEGER NOT NULL, `wrong` INTEGER NOT NULL, `sentence` TEXT, `sentenceCN` TEXT, `sentencePron` TEXT, PRIMARY KEY(`word`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 holds the identity hash that later opens read back; INSERT OR REPLACE keeps it
        // a single row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9852b495ddb2f6ff2ca78c304c03eab0')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `CetRootWord`");
        // Callbacks registered on the builder are told after the table is dropped, so they can
        // react to the lost data.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Records the open handle and sets up change tracking on it before user callbacks run, so
        // those callbacks already see an initialised database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before any migration step and removes Room's full-text-search sync triggers.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected schema: in each Column the boolean is NOT NULL and the integer is the
        // primary-key position, 1 for word and 0 for every other column.
        final HashMap<String, TableInfo.Column> _columnsCetRootWord = new HashMap<String, TableInfo.Column>(14);
        _columnsCetRootWord.put("word", new TableInfo.Column("word", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCetRootWord.put("groupflg", new TableInfo.Column("groupflg", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCetRootWord.put("sound", new TableInfo.Column("sound", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCetRootWord.put("pron", new TableInfo.Column("pron", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCetRootWord.put("def", new TableInfo.Column("def", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCetRootWord.put("grouptitle", new TableInfo.Column("grouptitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCetRootWord.put("root", new TableInfo.Column("root", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCetRootWord.put("remembered", new TableInfo.Column("remembered", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCetRootWord.put("stage", new TableInfo.Column("stage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCetRootWord.put("flag", new TableInfo.Column("flag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCetRootWord.put("wrong", new TableInfo.Column("wrong", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCetRootWord.put("sentence", new TableInfo.Column("sentence", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCetRootWord.put("sentenceCN", new TableInfo.Column("sentenceCN", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCetRootWord.put("sentencePron", new TableInfo.Column("sentencePron", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCetRootWord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCetRootWord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCetRootWord = new TableInfo("CetRootWord", _columnsCetRootWord, _foreignKeysCetRootWord, _indicesCetRootWord);
        // Reads the live definition from SQLite; any difference in columns, types, nullability,
        // keys or indices fails validation with both descriptions in the message, and the open
        // then fails.
        final TableInfo _existingCetRootWord = TableInfo.read(_db, "CetRootWord");
        if (!_infoCetRootWord.equals(_existingCetRootWord)) {
          return new RoomOpenHelper.ValidationResult(false, "CetRootWord(newDB.CetRootWord).\n"
                  + " Expected:\n" + _infoCetRootWord + "\n"
                  + " Found:\n" + _existingCetRootWord);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "9852b495ddb2f6ff2ca78c304c03eab0", "be68d961b6a3e9fc7d8e7c2e82188068");
    // The helper takes the configured database name; a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqLiteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqLiteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow tables or views, and CetRootWord is the only observed table.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CetRootWord");
  }

  @Override
  public void clearAllTables() {
    // Fails at once on the main thread, because the delete and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `CetRootWord`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends, whether or not the delete succeeded: a full checkpoint
      // moves WAL pages into the main file, and VACUUM, which SQLite rejects inside a transaction,
      // runs only when no outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps each DAO interface to the type converters its implementation needs.
    _typeConvertersMap.put(CetDAO.class, CetDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(CetRootWordDAO.class, CetRootWordDAO_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No auto-migrations, so the list is empty.
    return Arrays.asList();
  }

  @Override
  public CetDAO getUserDao() {
    // Double-checked locking: once built, the fast path skips the lock; the second null check
    // under the lock stops two threads from each constructing a DAO.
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
