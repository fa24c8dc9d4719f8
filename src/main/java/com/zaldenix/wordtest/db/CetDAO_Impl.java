/*
 * Implements CetDAO by writing CetRootWord objects into the CetRootWord table through two
 * prepared-statement adapters on the same RoomDatabase. Both adapters bind the same 14 columns in
 * the same order and differ only in the SQL conflict clause: the varargs insert replaces rows
 * whose primary key already exists, and the list insert ignores them. Each insert method wraps its
 * whole batch in one transaction and returns the row ids the adapter collects, one per input
 * object.
 */
package com.zaldenix.wordtest.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zaldenix.wordtest.entity.CetRootWord;

import java.util.List;

public final class CetDAO_Impl implements CetDAO {
  private final RoomDatabase __db;

  /**
   * Adapter for INSERT OR REPLACE, used only by the varargs insertWord.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCetRootWord;

  /**
   * Adapter for INSERT OR IGNORE, used only by the List insertWord.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCetRootWord_1;

  public CetDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCetRootWord = new EntityInsertionAdapter<CetRootWord>(__db) {
      @Override
      public String createQuery() {
        // The placeholder order sets the bind indexes below: 1 is word and 14 is sentencePron.
        // Adding a column means changing this list and both bind methods together.
        return "INSERT OR REPLACE INTO `CetRootWord`(`word`,`groupflg`,`sound`,`pron`,`def`,`grouptitle`,`root`,`remembered`,`stage`,`flag`,`wrong`,`sentence`,`sentenceCN`,`sentencePron`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CetRootWord value) {
        // Nullable text fields are bound as SQL NULL, because bindString does not accept a null
        // value.
        if (value.word == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.word);
        }
        // Numeric fields are bound as long with no null check; their columns are NOT NULL in the
        // table.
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
      }
    };
    this.__insertionAdapterOfCetRootWord_1 = new EntityInsertionAdapter<CetRootWord>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `CetRootWord`(`word`,`groupflg`,`sound`,`pron`,`def`,`grouptitle`,`root`,`remembered`,`stage`,`flag`,`wrong`,`sentence`,`sentenceCN`,`sentencePron`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CetRootWord value) {
        if (value.word == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.word);
        }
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
      }
    };
  }

  @Override
  public long[] insertWord(final CetRootWord... words) {
    // All rows share one transaction: if any insert throws, setTransactionSuccessful is skipped
    // and endTransaction rolls back the whole batch.
    __db.beginTransaction();
    try {
      // Returns one id per input, in input order; an empty input gives an empty array.
      long[] _result = __insertionAdapterOfCetRootWord.insertAndReturnIdsArray(words);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on success and on failure, so the transaction is always closed.
      __db.endTransaction();
    }
  }

  @Override
  public long[] insertWord(final List<CetRootWord> wordlist) {
    __db.beginTransaction();
    try {
      // With OR IGNORE, a row whose word already exists is not written and its entry is -1; for
      // example, a new word followed by an existing word yields a new row id and then -1.
      long[] _result = __insertionAdapterOfCetRootWord_1.insertAndReturnIdsArray(wordlist);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
