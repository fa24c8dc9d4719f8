/*
 * Maps the CetRootWord table to and from CetRootWord objects for the CetRootWordDAO interface,
 * running every statement through the RoomDatabase passed to the constructor. Writes come in two
 * kinds: whole-row updates that copy every field of an object onto the row with the same word, and
 * narrow updates that change only the remembered column. Reads run a SELECT, find each column's
 * index once, then copy each cursor row into a new CetRootWord and add it to a list. Every write
 * runs inside a begin/setTransactionSuccessful/end transaction. Every read closes its cursor and
 * releases its query in a finally block, so failures still free them.
 */
package com.zaldenix.wordtest.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zaldenix.wordtest.entity.CetRootWord;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no per-call state beyond the database and three reusable statements created once in the
 * constructor, so one instance can serve every DAO call made against that database.
 */
@SuppressWarnings("unchecked")
public final class CetRootWordDAO_Impl implements CetRootWordDAO {
  /**
   * Database that runs every query and owns the transactions begun and ended by the write methods.
   */
  private final RoomDatabase __db;

  /**
   * Updates a whole row from a CetRootWord, matched by word; used by updateWordSetStage and
   * updateSingleWord.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfCetRootWord;

  /**
   * Reusable statement that sets remembered for one word; updateWord acquires it and must release
   * it after each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateWord;

  /**
   * Reusable statement that moves every row from one remembered value to another; updateTodayWord
   * acquires it and must release it after each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateTodayWord;

  /**
   * Builds only the SQL holders here; no statement is compiled or run until one of the update
   * methods first uses it.
   */
  public CetRootWordDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__updateAdapterOfCetRootWord = new EntityDeletionOrUpdateAdapter<CetRootWord>(__db) {
      @Override
      public String createQuery() {
        // The word column is both set and used as the key, so a row keeps its identity and only
        // its other columns change in practice; OR ABORT makes a constraint failure abort the
        // statement instead of replacing or ignoring the row.
        return "UPDATE OR ABORT `CetRootWord` SET `word` = ?,`groupflg` = ?,`sound` = ?,`pron` = ?,`def` = ?,`grouptitle` = ?,`root` = ?,`remembered` = ?,`stage` = ?,`flag` = ?,`wrong` = ?,`sentence` = ?,`sentenceCN` = ?,`sentencePron` = ? WHERE `word` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CetRootWord value) {
        // Positions 1 to 14 follow the SET list in the query above; a null String is bound as SQL
        // NULL because bindString does not accept null.
        if (value.word == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.word);
        }
        // The int fields are bound with bindLong with no null check, so a field holding 0 writes 0
        // to the row.
        stmt.bindLong(2, value.groupflg);
        if (value.sound == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.sound);
        }
        if (value.pron == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.pron);
        }
        if (value.def == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.def);
        }
        if (value.grouptitle == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.grouptitle);
        }
        if (value.root == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.root);
        }
        stmt.bindLong(8, value.remembered);
        stmt.bindLong(9, value.stage);
        stmt.bindLong(10, value.flag);
        stmt.bindLong(11, value.wrong);
        if (value.sentence == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.sentence);
        }
        if (value.sentenceCN == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.sentenceCN);
        }
        if (value.sentencePron == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.sentencePron);
        }
        // Position 15 fills the WHERE clause with the same word as position 1; when word is null
        // the WHERE becomes word = NULL, which SQL never treats as true, so no row is changed.
        if (value.word == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.word);
        }
      }
    };
    this.__preparedStmtOfUpdateWord = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both placeholders are positional: the first receives the new remembered value and the
        // second receives the word to match.
        return "UPDATE CetRootWord SET remembered = ? WHERE word = ?";
      }
    };
    this.__preparedStmtOfUpdateTodayWord = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes every matching row at once; for example, binding 0 and 3 turns every row whose
        // remembered is 3 into 0 and leaves other rows alone.
        return "UPDATE CetRootWord SET remembered = ? WHERE remembered = ?";
      }
    };
  }

  /**
   * Applies the adapter to each object in the list inside one transaction, so either every row
   * update in the list is kept or, if any one throws, endTransaction rolls them all back; an empty
   * list commits an empty transaction.
   */
  @Override
  public void updateWordSetStage(final List<CetRootWord> word) {
    __db.beginTransaction();
    try {
      __updateAdapterOfCetRootWord.handleMultiple(word);
      // Must follow the updates and stay inside try, so that an exception skips it and
      // endTransaction rolls back instead of committing.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same as the list version for a single object; an object whose word matches no row changes
   * nothing and raises no error.
   */
  @Override
  public void updateSingleWord(final CetRootWord word) {
    __db.beginTransaction();
    try {
      __updateAdapterOfCetRootWord.handle(word);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Sets remembered on the row or rows whose word equals changword, binding remembered first and
   * changword second to match the query's placeholder order.
   */
  @Override
  public void updateWord(int remembered, String changword) {
    // The acquired statement is shared with later calls, so release must run in finally after
    // endTransaction, or the next caller cannot reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateWord.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, remembered);
      _argIndex = 2;
      // A null word is bound as NULL, and word = NULL matches no row, so the call then updates
      // nothing.
      if (changword == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, changword);
      }
      // The count of changed rows that this returns is not used; the method reports nothing to its
      // caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateWord.release(_stmt);
    }
  }

  /**
   * Moves all rows whose remembered equals the second argument to the first argument; the order is
   * new value first, old value second, e.g. updateTodayWord(1, 3) turns every 3 into 1.
   */
  @Override
  public void updateTodayWord(int newRemembered, int remembered) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTodayWord.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, newRemembered);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, remembered);
      // Runs inside the transaction so the whole bulk change commits at once or not at all.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTodayWord.release(_stmt);
    }
  }

  /**
   * Returns every row, sorted by word with COLLATE NOCASE, so case is ignored when comparing:
   * "apple", "Banana" and "cherry" come back in that order, not with "Banana" first.
   */
  @Override
  public List<CetRootWord> getAllRootWord() {
    final String _sql = "select * from CetRootWord order by word COLLATE NOCASE asc";
    // Zero is the number of bind arguments; the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Looks up each column index once before the loop; getColumnIndexOrThrow throws if the
      // result set lacks a column, which stops the read before any row is built.
      final int _cursorIndexOfWord = _cursor.getColumnIndexOrThrow("word");
      final int _cursorIndexOfGroupflg = _cursor.getColumnIndexOrThrow("groupflg");
      final int _cursorIndexOfSound = _cursor.getColumnIndexOrThrow("sound");
      final int _cursorIndexOfPron = _cursor.getColumnIndexOrThrow("pron");
      final int _cursorIndexOfDef = _cursor.getColumnIndexOrThrow("def");
      final int _cursorIndexOfGrouptitle = _cursor.getColumnIndexOrThrow("grouptitle");
      final int _cursorIndexOfRoot = _cursor.getColumnIndexOrThrow("root");
      final int _cursorIndexOfRemembered = _cursor.getColumnIndexOrThrow("remembered");
      final int _cursorIndexOfStage = _cursor.getColumnIndexOrThrow("stage");
      final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("flag");
      final int _cursorIndexOfWrong = _cursor.getColumnIndexOrThrow("wrong");
      final int _cursorIndexOfSentence = _cursor.getColumnIndexOrThrow("sentence");
      final int _cursorIndexOfSentenceCN = _cursor.getColumnIndexOrThrow("sentenceCN");
      final int _cursorIndexOfSentencePron = _cursor.getColumnIndexOrThrow("sentencePron");
      // Sizes the list to the cursor's row count up front; an empty table yields an empty list,
      // never null.
      final List<CetRootWord> _result = new ArrayList<CetRootWord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CetRootWord _item;
        _item = new CetRootWord();
        // Copies each column into the field of the same name; String fields stay null where the
        // column holds NULL.
        _item.word = _cursor.getString(_cursorIndexOfWord);
        _item.groupflg = _cursor.getInt(_cursorIndexOfGroupflg);
        _item.sound = _cursor.getString(_cursorIndexOfSound);
        _item.pron = _cursor.getString(_cursorIndexOfPron);
        _item.def = _cursor.getString(_cursorIndexOfDef);
        _item.grouptitle = _cursor.getString(_cursorIndexOfGrouptitle);
        _item.root = _cursor.getString(_cursorIndexOfRoot);
        _item.remembered = _cursor.getInt(_cursorIndexOfRemembered);
        _item.stage = _cursor.getInt(_cursorIndexOfStage);
        _item.flag = _cursor.getInt(_cursorIndexOfFlag);
        _item.wrong = _cursor.getInt(_cursorIndexOfWrong);
        _item.sentence = _cursor.getString(_cursorIndexOfSentence);
        _item.sentenceCN = _cursor.getString(_cursorIndexOfSentenceCN);
        _item.sentencePron = _cursor.getString(_cursorIndexOfSentencePron);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if mapping a row throws: the cursor is closed first, then the query object is
      // returned for reuse.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns rows whose stage is at least the given value, so passing 2 returns stage 2, 3 and
   * higher; unlike the other getAllRootWord, there is no ORDER BY, so row order is up to SQLite.
   */
  @Override
  public List<CetRootWord> getAllRootWord(int stage) {
    final String _sql = "select * from CetRootWord where stage >=? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binds the stage as a long into the single placeholder; acquire was told to expect exactly
    // one argument.
    _statement.bindLong(_argIndex, stage);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfWord = _cursor.getColumnIndexOrThrow("word");
      final int _cursorIndexOfGroupflg = _cursor.getColumnIndexOrThrow("groupflg");
      final int _cursorIndexOfSound = _cursor.getColumnIndexOrThrow("sound");
      final int _cursorIndexOfPron = _cursor.getColumnIndexOrThrow("pron");
      final int _cursorIndexOfDef = _cursor.getColumnIndexOrThrow("def");
      final int _cursorIndexOfGrouptitle = _cursor.getColumnIndexOrThrow("grouptitle");
      final int _cursorIndexOfRoot = _cursor.getColumnIndexOrThrow("root");
      final int _cursorIndexOfRemembered = _cursor.getColumnIndexOrThrow("remembered");
      final int _cursorIndexOfStage = _cursor.getColumnIndexOrThrow("stage");
      final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("flag");
      final int _cursorIndexOfWrong = _cursor.getColumnIndexOrThrow("wrong");
      final int _cursorIndexOfSentence = _cursor.getColumnIndexOrThrow("sentence");
      final int _cursorIndexOfSentenceCN = _cursor.getColumnIndexOrThrow("sentenceCN");
      final int _cursorIndexOfSentencePron = _cursor.getColumnIndexOrThrow("sentencePron");
      final List<CetRootWord> _result = new ArrayList<CetRootWord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CetRootWord _item;
        _item = new CetRootWord();
        _item.word = _cursor.getString(_cursorIndexOfWord);
        _item.groupflg = _cursor.getInt(_cursorIndexOfGroupflg);
        _item.sound = _cursor.getString(_cursorIndexOfSound);
        _item.pron = _cursor.getString(_cursorIndexOfPron);
        _item.def = _cursor.getString(_cursorIndexOfDef);
        _item.grouptitle = _cursor.getString(_cursorIndexOfGrouptitle);
        _item.root = _cursor.getString(_cursorIndexOfRoot);
        _item.remembered = _cursor.getInt(_cursorIndexOfRemembered);
        _item.stage = _cursor.getInt(_cursorIndexOfStage);
        _item.flag = _cursor.getInt(_cursorIndexOfFlag);
        _item.wrong = _cursor.getInt(_cursorIndexOfWrong);
        _item.sentence = _cursor.getString(_cursorIndexOfSentence);
        _item.sentenceCN = _cursor.getString(_cursorIndexOfSentenceCN);
        _item.sentencePron = _cursor.getString(_cursorIndexOfSentencePron);
        _result.add(_item);
      }
      // The list holds new objects; changing them alters nothing in the database until they are
      // passed to an update method.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Selects rows whose flag is exactly 1; the value is fixed in the SQL, not taken from a
   * parameter.
   */
  @Override
  public List<CetRootWord> getWordsCollect() {
    final String _sql = "select * from CetRootWord where flag =1 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfWord = _cursor.getColumnIndexOrThrow("word");
      final int _cursorIndexOfGroupflg = _cursor.getColumnIndexOrThrow("groupflg");
      final int _cursorIndexOfSound = _cursor.getColumnIndexOrThrow("sound");
      final int _cursorIndexOfPron = _cursor.getColumnIndexOrThrow("pron");
      final int _cursorIndexOfDef = _cursor.getColumnIndexOrThrow("def");
      final int _cursorIndexOfGrouptitle = _cursor.getColumnIndexOrThrow("grouptitle");
      final int _cursorIndexOfRoot = _cursor.getColumnIndexOrThrow("root");
      final int _cursorIndexOfRemembered = _cursor.getColumnIndexOrThrow("remembered");
      final int _cursorIndexOfStage = _cursor.getColumnIndexOrThrow("stage");
      final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("flag");
      final int _cursorIndexOfWrong = _cursor.getColumnIndexOrThrow("wrong");
      final int _cursorIndexOfSentence = _cursor.getColumnIndexOrThrow("sentence");
      final int _cursorIndexOfSentenceCN = _cursor.getColumnIndexOrThrow("sentenceCN");
      final int _cursorIndexOfSentencePron = _cursor.getColumnIndexOrThrow("sentencePron");
      final List<CetRootWord> _result = new ArrayList<CetRootWord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CetRootWord _item;
        _item = new CetRootWord();
        _item.word = _cursor.getString(_cursorIndexOfWord);
        _item.groupflg = _cursor.getInt(_cursorIndexOfGroupflg);
        _item.sound = _cursor.getString(_cursorIndexOfSound);
        _item.pron = _cursor.getString(_cursorIndexOfPron);
        _item.def = _cursor.getString(_cursorIndexOfDef);
        _item.grouptitle = _cursor.getString(_cursorIndexOfGrouptitle);
        _item.root = _cursor.getString(_cursorIndexOfRoot);
        _item.remembered = _cursor.getInt(_cursorIndexOfRemembered);
        _item.stage = _cursor.getInt(_cursorIndexOfStage);
        _item.flag = _cursor.getInt(_cursorIndexOfFlag);
        _item.wrong = _cursor.getInt(_cursorIndexOfWrong);
        _item.sentence = _cursor.getString(_cursorIndexOfSentence);
        _item.sentenceCN = _cursor.getString(_cursorIndexOfSentenceCN);
        _item.sentencePron = _cursor.getString(_cursorIndexOfSentencePron);
        _result.add(_item);
      }
      // Empty when no row has flag 1.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Selects rows whose remembered is exactly 3, a value fixed in the SQL; it gives the same rows
   * as getWords(3).
   */
  @Override
  public List<CetRootWord> getTodayWords() {
    final String _sql = "select * from CetRootWord where remembered = 3";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfWord = _cursor.getColumnIndexOrThrow("word");
      final int _cursorIndexOfGroupflg = _cursor.getColumnIndexOrThrow("groupflg");
      final int _cursorIndexOfSound = _cursor.getColumnIndexOrThrow("sound");
      final int _cursorIndexOfPron = _cursor.getColumnIndexOrThrow("pron");
      final int _cursorIndexOfDef = _cursor.getColumnIndexOrThrow("def");
      final int _cursorIndexOfGrouptitle = _cursor.getColumnIndexOrThrow("grouptitle");
      final int _cursorIndexOfRoot = _cursor.getColumnIndexOrThrow("root");
      final int _cursorIndexOfRemembered = _cursor.getColumnIndexOrThrow("remembered");
      final int _cursorIndexOfStage = _cursor.getColumnIndexOrThrow("stage");
      final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("flag");
      final int _cursorIndexOfWrong = _cursor.getColumnIndexOrThrow("wrong");
      final int _cursorIndexOfSentence = _cursor.getColumnIndexOrThrow("sentence");
      final int _cursorIndexOfSentenceCN = _cursor.getColumnIndexOrThrow("sentenceCN");
      final int _cursorIndexOfSentencePron = _cursor.getColumnIndexOrThrow("sentencePron");
      final List<CetRootWord> _result = new ArrayList<CetRootWord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CetRootWord _item;
        _item = new CetRootWord();
        _item.word = _cursor.getString(_cursorIndexOfWord);
        _item.groupflg = _cursor.getInt(_cursorIndexOfGroupflg);
        _item.sound = _cursor.getString(_cursorIndexOfSound);
        _item.pron = _cursor.getString(_cursorIndexOfPron);
        _item.def = _cursor.getString(_cursorIndexOfDef);
        _item.grouptitle = _cursor.getString(_cursorIndexOfGrouptitle);
        _item.root = _cursor.getString(_cursorIndexOfRoot);
        _item.remembered = _cursor.getInt(_cursorIndexOfRemembered);
        _item.stage = _cursor.getInt(_cursorIndexOfStage);
        _item.flag = _cursor.getInt(_cursorIndexOfFlag);
        _item.wrong = _cursor.getInt(_cursorIndexOfWrong);
        _item.sentence = _cursor.getString(_cursorIndexOfSentence);
        _item.sentenceCN = _cursor.getString(_cursorIndexOfSentenceCN);
        _item.sentencePron = _cursor.getString(_cursorIndexOfSentencePron);
        _result.add(_item);
      }
      // The row order is not fixed, because the query has no ORDER BY.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Selects rows whose remembered equals sign, bound as a long.
   */
  @Override
  public List<CetRootWord> getWords(int sign) {
    final String _sql = "select * from CetRootWord where remembered = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sign);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfWord = _cursor.getColumnIndexOrThrow("word");
      final int _cursorIndexOfGroupflg = _cursor.getColumnIndexOrThrow("groupflg");
      final int _cursorIndexOfSound = _cursor.getColumnIndexOrThrow("sound");
      final int _cursorIndexOfPron = _cursor.getColumnIndexOrThrow("pron");
      final int _cursorIndexOfDef = _cursor.getColumnIndexOrThrow("def");
      final int _cursorIndexOfGrouptitle = _cursor.getColumnIndexOrThrow("grouptitle");
      final int _cursorIndexOfRoot = _cursor.getColumnIndexOrThrow("root");
      final int _cursorIndexOfRemembered = _cursor.getColumnIndexOrThrow("remembered");
      final int _cursorIndexOfStage = _cursor.getColumnIndexOrThrow("stage");
      final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("flag");
      final int _cursorIndexOfWrong = _cursor.getColumnIndexOrThrow("wrong");
      final int _cursorIndexOfSentence = _cursor.getColumnIndexOrThrow("sentence");
      final int _cursorIndexOfSentenceCN = _cursor.getColumnIndexOrThrow("sentenceCN");
      final int _cursorIndexOfSentencePron = _cursor.getColumnIndexOrThrow("sentencePron");
      final List<CetRootWord> _result = new ArrayList<CetRootWord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CetRootWord _item;
        _item = new CetRootWord();
        _item.word = _cursor.getString(_cursorIndexOfWord);
        _item.groupflg = _cursor.getInt(_cursorIndexOfGroupflg);
        _item.sound = _cursor.getString(_cursorIndexOfSound);
        _item.pron = _cursor.getString(_cursorIndexOfPron);
        _item.def = _cursor.getString(_cursorIndexOfDef);
        _item.grouptitle = _cursor.getString(_cursorIndexOfGrouptitle);
        _item.root = _cursor.getString(_cursorIndexOfRoot);
        _item.remembered = _cursor.getInt(_cursorIndexOfRemembered);
        _item.stage = _cursor.getInt(_cursorIndexOfStage);
        _item.flag = _cursor.getInt(_cursorIndexOfFlag);
        _item.wrong = _cursor.getInt(_cursorIndexOfWrong);
        _item.sentence = _cursor.getString(_cursorIndexOfSentence);
        _item.sentenceCN = _cursor.getString(_cursorIndexOfSentenceCN);
        _item.sentencePron = _cursor.getString(_cursorIndexOfSentencePron);
        _result.add(_item);
      }
      // Empty when no row holds that remembered value.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Runs the same query as getWords with reme as the remembered value, so both methods return the
   * same rows for the same argument.
   */
  @Override
  public List<CetRootWord> getToLearnRootWord(int reme) {
    final String _sql = "select * from CetRootWord where remembered = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, reme);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfWord = _cursor.getColumnIndexOrThrow("word");
      final int _cursorIndexOfGroupflg = _cursor.getColumnIndexOrThrow("groupflg");
      final int _cursorIndexOfSound = _cursor.getColumnIndexOrThrow("sound");
      final int _cursorIndexOfPron = _cursor.getColumnIndexOrThrow("pron");
      final int _cursorIndexOfDef = _cursor.getColumnIndexOrThrow("def");
      final int _cursorIndexOfGrouptitle = _cursor.getColumnIndexOrThrow("grouptitle");
      final int _cursorIndexOfRoot = _cursor.getColumnIndexOrThrow("root");
      final int _cursorIndexOfRemembered = _cursor.getColumnIndexOrThrow("remembered");
      final int _cursorIndexOfStage = _cursor.getColumnIndexOrThrow("stage");
      final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("flag");
      final int _cursorIndexOfWrong = _cursor.getColumnIndexOrThrow("wrong");
      final int _cursorIndexOfSentence = _cursor.getColumnIndexOrThrow("sentence");
      final int _cursorIndexOfSentenceCN = _cursor.getColumnIndexOrThrow("sentenceCN");
      final int _cursorIndexOfSentencePron = _cursor.getColumnIndexOrThrow("sentencePron");
      final List<CetRootWord> _result = new ArrayList<CetRootWord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CetRootWord _item;
        _item = new CetRootWord();
        _item.word = _cursor.getString(_cursorIndexOfWord);
        _item.groupflg = _cursor.getInt(_cursorIndexOfGroupflg);
        _item.sound = _cursor.getString(_cursorIndexOfSound);
        _item.pron = _cursor.getString(_cursorIndexOfPron);
        _item.def = _cursor.getString(_cursorIndexOfDef);
        _item.grouptitle = _cursor.getString(_cursorIndexOfGrouptitle);
        _item.root = _cursor.getString(_cursorIndexOfRoot);
        _item.remembered = _cursor.getInt(_cursorIndexOfRemembered);
        _item.stage = _cursor.getInt(_cursorIndexOfStage);
        _item.flag = _cursor.getInt(_cursorIndexOfFlag);
        _item.wrong = _cursor.getInt(_cursorIndexOfWrong);
        _item.sentence = _cursor.getString(_cursorIndexOfSentence);
        _item.sentenceCN = _cursor.getString(_cursorIndexOfSentenceCN);
        _item.sentencePron = _cursor.getString(_cursorIndexOfSentencePron);
        _result.add(_item);
      }
      // The row order is not fixed, because the query has no ORDER BY.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads only the def column, so it is read by position 0 instead of by name; the list has one
   * entry per row, repeats included, and holds null where def is NULL.
   */
  @Override
  public List<String> getAllAnswers() {
    final String _sql = "select def from CetRootWord";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Column 0 is the only column in this query, so this index cannot point at a different
        // field.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Matches stage exactly, whereas getAllRootWord(int) matches stage at or above the argument; for
   * example, 2 returns only stage-2 rows here.
   */
  @Override
  public List<CetRootWord> getWordsByStage(int Stage) {
    final String _sql = "select * from CetRootWord where stage = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, Stage);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfWord = _cursor.getColumnIndexOrThrow("word");
      final int _cursorIndexOfGroupflg = _cursor.getColumnIndexOrThrow("groupflg");
      final int _cursorIndexOfSound = _cursor.getColumnIndexOrThrow("sound");
      final int _cursorIndexOfPron = _cursor.getColumnIndexOrThrow("pron");
      final int _cursorIndexOfDef = _cursor.getColumnIndexOrThrow("def");
      final int _cursorIndexOfGrouptitle = _cursor.getColumnIndexOrThrow("grouptitle");
      final int _cursorIndexOfRoot = _cursor.getColumnIndexOrThrow("root");
      final int _cursorIndexOfRemembered = _cursor.getColumnIndexOrThrow("remembered");
      final int _cursorIndexOfStage = _cursor.getColumnIndexOrThrow("stage");
      final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("flag");
      final int _cursorIndexOfWrong = _cursor.getColumnIndexOrThrow("wrong");
      final int _cursorIndexOfSentence = _cursor.getColumnIndexOrThrow("sentence");
      final int _cursorIndexOfSentenceCN = _cursor.getColumnIndexOrThrow("sentenceCN");
      final int _cursorIndexOfSentencePron = _cursor.getColumnIndexOrThrow("sentencePron");
      final List<CetRootWord> _result = new ArrayList<CetRootWord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CetRootWord _item;
        _item = new CetRootWord();
        _item.word = _cursor.getString(_cursorIndexOfWord);
        _item.groupflg = _cursor.getInt(_cursorIndexOfGroupflg);
        _item.sound = _cursor.getString(_cursorIndexOfSound);
        _item.pron = _cursor.getString(_cursorIndexOfPron);
        _item.def = _cursor.getString(_cursorIndexOfDef);
        _item.grouptitle = _cursor.getString(_cursorIndexOfGrouptitle);
        _item.root = _cursor.getString(_cursorIndexOfRoot);
        _item.remembered = _cursor.getInt(_cursorIndexOfRemembered);
        _item.stage = _cursor.getInt(_cursorIndexOfStage);
        _item.flag = _cursor.getInt(_cursorIndexOfFlag);
        _item.wrong = _cursor.getInt(_cursorIndexOfWrong);
        _item.sentence = _cursor.getString(_cursorIndexOfSentence);
        _item.sentenceCN = _cursor.getString(_cursorIndexOfSentenceCN);
        _item.sentencePron = _cursor.getString(_cursorIndexOfSentencePron);
        _result.add(_item);
      }
      // Empty when no row has that stage.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
