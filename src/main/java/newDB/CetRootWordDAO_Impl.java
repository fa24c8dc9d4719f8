/*
 * Reads and updates rows of the CetRootWord table through a RoomDatabase, converting each row into
 * a CetRootWord object and back. Writes go through three reusable statements built in the
 * constructor. One is an entity adapter that rewrites every column of a row found by its word; the
 * other two are single-column updates of remembered. Each write runs in its own transaction, so a
 * failure leaves the table unchanged. Reads take a pooled RoomSQLiteQuery, bind any argument, run
 * it through DBUtil.query, copy every row field by field into a new list, then close the cursor
 * and release the query in a finally block. Apart from the database and the three prepared
 * statements, no state is shared between calls.
 */
package newDB;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Silences unchecked and deprecation warnings for the whole class; it has no effect on runtime
 * behaviour.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CetRootWordDAO_Impl implements CetRootWordDAO {
    // Database handle that every method runs against; it is also passed to each shared statement
    // so they all compile against the same database.
    private final RoomDatabase __db;

    // Writes all fourteen columns of a row found by its word value; both entity-update methods use
    // it, so one compiled UPDATE serves single and batch calls.
    private final EntityDeletionOrUpdateAdapter<CetRootWord> __updateAdapterOfCetRootWord;

    // Reusable compiled statement that sets remembered on one word; acquire() hands it out and
    // release() must hand it back after each use, or later calls build a fresh statement instead
    // of reusing it.
    private final SharedSQLiteStatement __preparedStmtOfUpdateWord;

    // Reusable statement that moves every row from one remembered value to another in a single
    // UPDATE.
    private final SharedSQLiteStatement __preparedStmtOfUpdateTodayWord;

    // The adapter and both shared statements are created here, but their SQL is compiled only when
    // a method first acquires them.
    public CetRootWordDAO_Impl(RoomDatabase __db) {
        this.__db = __db;
        // The anonymous subclass supplies both the SQL text and the binding rule; Room's base
        // class handles compiling, reuse and execution.
        this.__updateAdapterOfCetRootWord = new EntityDeletionOrUpdateAdapter<CetRootWord>(__db) {
            @Override
            public String createQuery() {
                // UPDATE OR ABORT stops the statement on a constraint conflict and undoes that
                // statement's changes. The fifteenth placeholder finds the row by word, so the
                // word column is set to the same value it is matched on and cannot be renamed
                // through this adapter. A null word matches no row, because NULL = NULL is never
                // true in SQL.
                return "UPDATE OR ABORT `CetRootWord` SET `word` = ?,`groupflg` = ?,`sound` = ?,`pron` = ?,`def` = ?,`grouptitle` = ?,`root` = ?,`remembered` = ?,`stage` = ?,`flag` = ?,`wrong` = ?,`sentence` = ?,`sentenceCN` = ?,`sentencePron` = ? WHERE `word` = ?";
            }

            // Placeholders 1 to 14 follow the order of the SET list, and 15 feeds the WHERE
            // clause. Reordering the columns in createQuery means renumbering every bind call here
            // to match.
            @Override
            public void bind(SupportSQLiteStatement stmt, CetRootWord value) {
                // Each nullable text field is checked before binding because bindString rejects
                // null; NULL is bound explicitly instead, and the same pattern repeats for every
                // string column.
                if (value.word == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.word);
                }
                // Integer fields are primitives, so they need no null check; bindLong widens the
                // int to a long without changing its value.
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
                // Placeholders 8 to 11 carry the four integer columns remembered, stage, flag and
                // wrong, in the same order as the SET list.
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
                // The word is bound a second time for the WHERE clause; if it is null, NULL is
                // bound and the update changes no row.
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
                // The first placeholder is the new remembered value and the second is the word to
                // match, which is the order updateWord binds them.
                final String _query = "UPDATE CetRootWord SET remembered = ? WHERE word = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateTodayWord = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Both placeholders refer to remembered: the first is the value written and the
                // second is the value selected. For example, arguments (0, 3) turn every row at 3
                // into 0.
                final String _query = "UPDATE CetRootWord SET remembered = ? WHERE remembered = ?";
                return _query;
            }
        };
    }

    // Applies the full-row update to each entity in the list inside one transaction, so either
    // every row is written or, if any element throws, none of the changes is kept. An empty list
    // runs no update and commits an empty transaction.
    @Override
    public void updateWordSetStage(final List<CetRootWord> word) {
        // Room rejects blocking DAO calls made from inside a coroutine (suspending) transaction;
        // every method here performs this check before touching the database.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handleMultiple binds and executes the shared UPDATE once per element; the total
            // number of changed rows it returns is discarded.
            __updateAdapterOfCetRootWord.handleMultiple(word);
            // Success is marked only after every element is written, so an exception skips this
            // line and endTransaction rolls the whole batch back.
            __db.setTransactionSuccessful();
        } finally {
            // Always ends the transaction, committing if it was marked successful and rolling back
            // otherwise. Without the finally block, a failure would leave the transaction open on
            // this connection.
            __db.endTransaction();
        }
    }

    // Performs the same full-row update for a single entity, still inside a transaction, so an
    // abort on conflict leaves the table unchanged. An entity whose word is not in the table
    // updates zero rows without raising an error.
    @Override
    public void updateSingleWord(final CetRootWord word) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle returns the number of rows changed, but the value is not passed on, so the
            // caller cannot tell a missing word from a successful write.
            __updateAdapterOfCetRootWord.handle(word);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Sets remembered on the row or rows whose word equals changword. For example, updateWord(1,
    // "abandon") writes 1 into remembered wherever word is abandon and leaves every other column
    // as it was.
    @Override
    public void updateWord(final int remembered, final String changword) {
        __db.assertNotSuspendingTransaction();
        // The shared statement is taken before binding and must be released in the finally block
        // below; a statement that is never released stays held, and each later call then builds a
        // new one.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateWord.acquire();
        // Argument slots are 1-based: slot 1 is the SET value and slot 2 is the WHERE value.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, remembered);
        _argIndex = 2;
        // A null word binds NULL, and because word = NULL is never true, the update then matches
        // no row.
        if (changword == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, changword);
        }
        // Arguments are bound before the transaction begins; only the execution itself runs inside
        // it.
        __db.beginTransaction();
        try {
            // executeUpdateDelete returns the number of rows changed; ignoring it means zero
            // matches passes silently.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released after endTransaction so the statement returns for reuse even when execution
            // throws.
            __preparedStmtOfUpdateWord.release(_stmt);
        }
    }

    // Moves every row from one remembered value to another in one statement. For example,
    // updateTodayWord(1, 3) turns all rows at 3 into 1, and equal arguments rewrite matching rows
    // with their current value.
    @Override
    public void updateTodayWord(final int newRemembered, final int remembered) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTodayWord.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, newRemembered);
        _argIndex = 2;
        // The second bind selects the rows; swapping the two bind calls would reverse the
        // direction of the move.
        _stmt.bindLong(_argIndex, remembered);
        __db.beginTransaction();
        try {
            // All matching rows change in one atomic statement, and zero matches is not an error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateTodayWord.release(_stmt);
        }
    }

    // Returns every row sorted by word, ignoring ASCII case. For example, the words banana, Apple
    // and cherry come back as Apple, banana, cherry. An empty table gives an empty list, never
    // null.
    @Override
    public List<CetRootWord> getAllRootWord() {
        // NOCASE folds only the ASCII letters A-Z to lower case; all other characters are compared
        // unchanged.
        final String _sql = "select * from CetRootWord order by word COLLATE NOCASE asc";
        // The argument 0 means the query has no placeholders; the pooled query object must be
        // released in the finally block so the pool can reuse it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // false means the cursor is not copied into memory first, so it must stay open until the
        // loop finishes; null means no cancellation signal is supplied.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up once by name before the loop, not once per row. A
            // missing column throws here, and the finally block still closes the cursor.
            final int _cursorIndexOfWord = CursorUtil.getColumnIndexOrThrow(_cursor, "word");
            final int _cursorIndexOfGroupflg = CursorUtil.getColumnIndexOrThrow(_cursor, "groupflg");
            final int _cursorIndexOfSound = CursorUtil.getColumnIndexOrThrow(_cursor, "sound");
            final int _cursorIndexOfPron = CursorUtil.getColumnIndexOrThrow(_cursor, "pron");
            final int _cursorIndexOfDef = CursorUtil.getColumnIndexOrThrow(_cursor, "def");
            final int _cursorIndexOfGrouptitle = CursorUtil.getColumnIndexOrThrow(_cursor, "grouptitle");
            final int _cursorIndexOfRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "root");
            final int _cursorIndexOfRemembered = CursorUtil.getColumnIndexOrThrow(_cursor, "remembered");
            final int _cursorIndexOfStage = CursorUtil.getColumnIndexOrThrow(_cursor, "stage");
            final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
            final int _cursorIndexOfWrong = CursorUtil.getColumnIndexOrThrow(_cursor, "wrong");
            final int _cursorIndexOfSentence = CursorUtil.getColumnIndexOrThrow(_cursor, "sentence");
            final int _cursorIndexOfSentenceCN = CursorUtil.getColumnIndexOrThrow(_cursor, "sentenceCN");
            final int _cursorIndexOfSentencePron = CursorUtil.getColumnIndexOrThrow(_cursor, "sentencePron");
            // Pre-sizes the list to the row count; items are appended in cursor order, so the sort
            // from the SQL is preserved.
            final List<CetRootWord> _result = new ArrayList<CetRootWord>(_cursor.getCount());
            // A fresh object is created on each pass, so the returned items share no state with
            // one another or with the cursor.
            while (_cursor.moveToNext()) {
                final CetRootWord _item;
                _item = new CetRootWord();
                // Nullable text columns are checked with isNull so that SQL NULL becomes Java null
                // rather than some string value.
                if (_cursor.isNull(_cursorIndexOfWord)) {
                    _item.word = null;
                } else {
                    _item.word = _cursor.getString(_cursorIndexOfWord);
                }
                // Integer columns are read with getInt without a null check; an SQLite cursor
                // returns 0 for a NULL value.
                _item.groupflg = _cursor.getInt(_cursorIndexOfGroupflg);
                if (_cursor.isNull(_cursorIndexOfSound)) {
                    _item.sound = null;
                } else {
                    _item.sound = _cursor.getString(_cursorIndexOfSound);
                }
                if (_cursor.isNull(_cursorIndexOfPron)) {
                    _item.pron = null;
                } else {
                    _item.pron = _cursor.getString(_cursorIndexOfPron);
                }
                if (_cursor.isNull(_cursorIndexOfDef)) {
                    _item.def = null;
                } else {
                    _item.def = _cursor.getString(_cursorIndexOfDef);
                }
                if (_cursor.isNull(_cursorIndexOfGrouptitle)) {
                    _item.grouptitle = null;
                } else {
                    _item.grouptitle = _cursor.getString(_cursorIndexOfGrouptitle);
                }
                if (_cursor.isNull(_cursorIndexOfRoot)) {
                    _item.root = null;
                } else {
                    _item.root = _cursor.getString(_cursorIndexOfRoot);
                }
                // The four counters are read in the same order in which the update adapter binds
                // them, which keeps read and write mappings easy to compare.
                _item.remembered = _cursor.getInt(_cursorIndexOfRemembered);
                _item.stage = _cursor.getInt(_cursorIndexOfStage);
                _item.flag = _cursor.getInt(_cursorIndexOfFlag);
                _item.wrong = _cursor.getInt(_cursorIndexOfWrong);
                if (_cursor.isNull(_cursorIndexOfSentence)) {
                    _item.sentence = null;
                } else {
                    _item.sentence = _cursor.getString(_cursorIndexOfSentence);
                }
                if (_cursor.isNull(_cursorIndexOfSentenceCN)) {
                    _item.sentenceCN = null;
                } else {
                    _item.sentenceCN = _cursor.getString(_cursorIndexOfSentenceCN);
                }
                if (_cursor.isNull(_cursorIndexOfSentencePron)) {
                    _item.sentencePron = null;
                } else {
                    _item.sentencePron = _cursor.getString(_cursorIndexOfSentencePron);
                }
                _result.add(_item);
            }
            // The list is fully built before return, so closing the cursor in finally does not
            // affect its contents.
            return _result;
        } finally {
            // The cursor is closed before the query is released back to its pool; both steps run
            // even when mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    // Returns rows whose stage is at least minStage. For example, minStage 2 includes rows at
    // stages 2 and 5 but not 1. With no ORDER BY, the order is whatever SQLite yields, which can
    // differ from the sorted order of the no-argument overload.
    @Override
    public List<CetRootWord> getAllRootWord(final int minStage) {
        final String _sql = "select * from CetRootWord where stage >=? ";
        // One placeholder slot is reserved here and filled by bindLong before the query runs.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The comparison is inclusive, so a row whose stage equals minStage is selected.
        _statement.bindLong(_argIndex, minStage);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfWord = CursorUtil.getColumnIndexOrThrow(_cursor, "word");
            final int _cursorIndexOfGroupflg = CursorUtil.getColumnIndexOrThrow(_cursor, "groupflg");
            final int _cursorIndexOfSound = CursorUtil.getColumnIndexOrThrow(_cursor, "sound");
            final int _cursorIndexOfPron = CursorUtil.getColumnIndexOrThrow(_cursor, "pron");
            final int _cursorIndexOfDef = CursorUtil.getColumnIndexOrThrow(_cursor, "def");
            final int _cursorIndexOfGrouptitle = CursorUtil.getColumnIndexOrThrow(_cursor, "grouptitle");
            final int _cursorIndexOfRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "root");
            final int _cursorIndexOfRemembered = CursorUtil.getColumnIndexOrThrow(_cursor, "remembered");
            final int _cursorIndexOfStage = CursorUtil.getColumnIndexOrThrow(_cursor, "stage");
            final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
            final int _cursorIndexOfWrong = CursorUtil.getColumnIndexOrThrow(_cursor, "wrong");
            final int _cursorIndexOfSentence = CursorUtil.getColumnIndexOrThrow(_cursor, "sentence");
            final int _cursorIndexOfSentenceCN = CursorUtil.getColumnIndexOrThrow(_cursor, "sentenceCN");
            final int _cursorIndexOfSentencePron = CursorUtil.getColumnIndexOrThrow(_cursor, "sentencePron");
            // All matching rows are built at once, so a low minStage can load most of the table
            // into memory in a single call.
            final List<CetRootWord> _result = new ArrayList<CetRootWord>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CetRootWord _item;
                _item = new CetRootWord();
                if (_cursor.isNull(_cursorIndexOfWord)) {
                    _item.word = null;
                } else {
                    _item.word = _cursor.getString(_cursorIndexOfWord);
                }
                _item.groupflg = _cursor.getInt(_cursorIndexOfGroupflg);
                if (_cursor.isNull(_cursorIndexOfSound)) {
                    _item.sound = null;
                } else {
                    _item.sound = _cursor.getString(_cursorIndexOfSound);
                }
                if (_cursor.isNull(_cursorIndexOfPron)) {
                    _item.pron = null;
                } else {
                    _item.pron = _cursor.getString(_cursorIndexOfPron);
                }
                if (_cursor.isNull(_cursorIndexOfDef)) {
                    _item.def = null;
                } else {
                    _item.def = _cursor.getString(_cursorIndexOfDef);
                }
                if (_cursor.isNull(_cursorIndexOfGrouptitle)) {
                    _item.grouptitle = null;
                } else {
                    _item.grouptitle = _cursor.getString(_cursorIndexOfGrouptitle);
                }
                if (_cursor.isNull(_cursorIndexOfRoot)) {
                    _item.root = null;
                } else {
                    _item.root = _cursor.getString(_cursorIndexOfRoot);
                }
                _item.remembered = _cursor.getInt(_cursorIndexOfRemembered);
                // Every returned item's stage satisfies the SQL filter, because the field is read
                // from the same column that was tested.
                _item.stage = _cursor.getInt(_cursorIndexOfStage);
                _item.flag = _cursor.getInt(_cursorIndexOfFlag);
                _item.wrong = _cursor.getInt(_cursorIndexOfWrong);
                if (_cursor.isNull(_cursorIndexOfSentence)) {
                    _item.sentence = null;
                } else {
                    _item.sentence = _cursor.getString(_cursorIndexOfSentence);
                }
                if (_cursor.isNull(_cursorIndexOfSentenceCN)) {
                    _item.sentenceCN = null;
                } else {
                    _item.sentenceCN = _cursor.getString(_cursorIndexOfSentenceCN);
                }
                if (_cursor.isNull(_cursorIndexOfSentencePron)) {
                    _item.sentencePron = null;
                } else {
                    _item.sentencePron = _cursor.getString(_cursorIndexOfSentencePron);
                }
                _result.add(_item);
            }
            // The list is complete before the finally block closes the cursor, so callers can use
            // it after the query is gone.
            return _result;
        } finally {
            // Cleanup runs whether the loop finishes or a column lookup throws.
            _cursor.close();
            _statement.release();
        }
    }

    // Returns rows whose flag column equals 1; rows with any other flag value, such as 0 or 2, are
    // left out. No ORDER BY is given, so the order is unspecified.
    @Override
    public List<CetRootWord> getWordsCollect() {
        // The 1 is written into the SQL itself, so nothing is bound and the query is acquired with
        // zero slots.
        final String _sql = "select * from CetRootWord where flag =1 ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfWord = CursorUtil.getColumnIndexOrThrow(_cursor, "word");
            final int _cursorIndexOfGroupflg = CursorUtil.getColumnIndexOrThrow(_cursor, "groupflg");
            final int _cursorIndexOfSound = CursorUtil.getColumnIndexOrThrow(_cursor, "sound");
            final int _cursorIndexOfPron = CursorUtil.getColumnIndexOrThrow(_cursor, "pron");
            final int _cursorIndexOfDef = CursorUtil.getColumnIndexOrThrow(_cursor, "def");
            final int _cursorIndexOfGrouptitle = CursorUtil.getColumnIndexOrThrow(_cursor, "grouptitle");
            final int _cursorIndexOfRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "root");
            final int _cursorIndexOfRemembered = CursorUtil.getColumnIndexOrThrow(_cursor, "remembered");
            final int _cursorIndexOfStage = CursorUtil.getColumnIndexOrThrow(_cursor, "stage");
            final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
            final int _cursorIndexOfWrong = CursorUtil.getColumnIndexOrThrow(_cursor, "wrong");
            final int _cursorIndexOfSentence = CursorUtil.getColumnIndexOrThrow(_cursor, "sentence");
            final int _cursorIndexOfSentenceCN = CursorUtil.getColumnIndexOrThrow(_cursor, "sentenceCN");
            final int _cursorIndexOfSentencePron = CursorUtil.getColumnIndexOrThrow(_cursor, "sentencePron");
            final List<CetRootWord> _result = new ArrayList<CetRootWord>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CetRootWord _item;
                _item = new CetRootWord();
                if (_cursor.isNull(_cursorIndexOfWord)) {
                    _item.word = null;
                } else {
                    _item.word = _cursor.getString(_cursorIndexOfWord);
                }
                _item.groupflg = _cursor.getInt(_cursorIndexOfGroupflg);
                if (_cursor.isNull(_cursorIndexOfSound)) {
                    _item.sound = null;
                } else {
                    _item.sound = _cursor.getString(_cursorIndexOfSound);
                }
                if (_cursor.isNull(_cursorIndexOfPron)) {
                    _item.pron = null;
                } else {
                    _item.pron = _cursor.getString(_cursorIndexOfPron);
                }
                if (_cursor.isNull(_cursorIndexOfDef)) {
                    _item.def = null;
                } else {
                    _item.def = _cursor.getString(_cursorIndexOfDef);
                }
                if (_cursor.isNull(_cursorIndexOfGrouptitle)) {
                    _item.grouptitle = null;
                } else {
                    _item.grouptitle = _cursor.getString(_cursorIndexOfGrouptitle);
                }
                if (_cursor.isNull(_cursorIndexOfRoot)) {
                    _item.root = null;
                } else {
                    _item.root = _cursor.getString(_cursorIndexOfRoot);
                }
                _item.remembered = _cursor.getInt(_cursorIndexOfRemembered);
                _item.stage = _cursor.getInt(_cursorIndexOfStage);
                // Every item in this list has flag equal to 1, since the filter and this read use
                // the same column.
                _item.flag = _cursor.getInt(_cursorIndexOfFlag);
                _item.wrong = _cursor.getInt(_cursorIndexOfWrong);
                if (_cursor.isNull(_cursorIndexOfSentence)) {
                    _item.sentence = null;
                } else {
                    _item.sentence = _cursor.getString(_cursorIndexOfSentence);
                }
                if (_cursor.isNull(_cursorIndexOfSentenceCN)) {
                    _item.sentenceCN = null;
                } else {
                    _item.sentenceCN = _cursor.getString(_cursorIndexOfSentenceCN);
                }
                if (_cursor.isNull(_cursorIndexOfSentencePron)) {
                    _item.sentencePron = null;
                } else {
                    _item.sentencePron = _cursor.getString(_cursorIndexOfSentencePron);
                }
                _result.add(_item);
            }
            // An empty list is returned when no row has flag 1.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns rows whose remembered value is 3, which is the same result as getWords(3) but with
    // the value fixed in SQL.
    @Override
    public List<CetRootWord> getTodayWords() {
        // updateTodayWord(x, 3) with x other than 3 moves every such row away, so this query then
        // returns an empty list; updateTodayWord(3, y) fills it with the rows that were at y.
        final String _sql = "select * from CetRootWord where remembered = 3";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfWord = CursorUtil.getColumnIndexOrThrow(_cursor, "word");
            final int _cursorIndexOfGroupflg = CursorUtil.getColumnIndexOrThrow(_cursor, "groupflg");
            final int _cursorIndexOfSound = CursorUtil.getColumnIndexOrThrow(_cursor, "sound");
            final int _cursorIndexOfPron = CursorUtil.getColumnIndexOrThrow(_cursor, "pron");
            final int _cursorIndexOfDef = CursorUtil.getColumnIndexOrThrow(_cursor, "def");
            final int _cursorIndexOfGrouptitle = CursorUtil.getColumnIndexOrThrow(_cursor, "grouptitle");
            final int _cursorIndexOfRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "root");
            final int _cursorIndexOfRemembered = CursorUtil.getColumnIndexOrThrow(_cursor, "remembered");
            final int _cursorIndexOfStage = CursorUtil.getColumnIndexOrThrow(_cursor, "stage");
            final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
            final int _cursorIndexOfWrong = CursorUtil.getColumnIndexOrThrow(_cursor, "wrong");
            final int _cursorIndexOfSentence = CursorUtil.getColumnIndexOrThrow(_cursor, "sentence");
            final int _cursorIndexOfSentenceCN = CursorUtil.getColumnIndexOrThrow(_cursor, "sentenceCN");
            final int _cursorIndexOfSentencePron = CursorUtil.getColumnIndexOrThrow(_cursor, "sentencePron");
            final List<CetRootWord> _result = new ArrayList<CetRootWord>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CetRootWord _item;
                _item = new CetRootWord();
                if (_cursor.isNull(_cursorIndexOfWord)) {
                    _item.word = null;
                } else {
                    _item.word = _cursor.getString(_cursorIndexOfWord);
                }
                _item.groupflg = _cursor.getInt(_cursorIndexOfGroupflg);
                if (_cursor.isNull(_cursorIndexOfSound)) {
                    _item.sound = null;
                } else {
                    _item.sound = _cursor.getString(_cursorIndexOfSound);
                }
                if (_cursor.isNull(_cursorIndexOfPron)) {
                    _item.pron = null;
                } else {
                    _item.pron = _cursor.getString(_cursorIndexOfPron);
                }
                if (_cursor.isNull(_cursorIndexOfDef)) {
                    _item.def = null;
                } else {
                    _item.def = _cursor.getString(_cursorIndexOfDef);
                }
                if (_cursor.isNull(_cursorIndexOfGrouptitle)) {
                    _item.grouptitle = null;
                } else {
                    _item.grouptitle = _cursor.getString(_cursorIndexOfGrouptitle);
                }
                if (_cursor.isNull(_cursorIndexOfRoot)) {
                    _item.root = null;
                } else {
                    _item.root = _cursor.getString(_cursorIndexOfRoot);
                }
                // Each item read here has remembered equal to 3, because the filter guarantees it.
                _item.remembered = _cursor.getInt(_cursorIndexOfRemembered);
                _item.stage = _cursor.getInt(_cursorIndexOfStage);
                _item.flag = _cursor.getInt(_cursorIndexOfFlag);
                _item.wrong = _cursor.getInt(_cursorIndexOfWrong);
                if (_cursor.isNull(_cursorIndexOfSentence)) {
                    _item.sentence = null;
                } else {
                    _item.sentence = _cursor.getString(_cursorIndexOfSentence);
                }
                if (_cursor.isNull(_cursorIndexOfSentenceCN)) {
                    _item.sentenceCN = null;
                } else {
                    _item.sentenceCN = _cursor.getString(_cursorIndexOfSentenceCN);
                }
                if (_cursor.isNull(_cursorIndexOfSentencePron)) {
                    _item.sentencePron = null;
                } else {
                    _item.sentencePron = _cursor.getString(_cursorIndexOfSentencePron);
                }
                _result.add(_item);
            }
            // Rows come back in unspecified order because the SQL has no ORDER BY.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns rows whose remembered column equals sign. The SQL is identical to
    // getToLearnRootWord, so both return the same rows for the same argument.
    @Override
    public List<CetRootWord> getWords(final int sign) {
        final String _sql = "select * from CetRootWord where remembered = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The int is bound as a long, and the SQL compares it with remembered by value.
        _statement.bindLong(_argIndex, sign);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfWord = CursorUtil.getColumnIndexOrThrow(_cursor, "word");
            final int _cursorIndexOfGroupflg = CursorUtil.getColumnIndexOrThrow(_cursor, "groupflg");
            final int _cursorIndexOfSound = CursorUtil.getColumnIndexOrThrow(_cursor, "sound");
            final int _cursorIndexOfPron = CursorUtil.getColumnIndexOrThrow(_cursor, "pron");
            final int _cursorIndexOfDef = CursorUtil.getColumnIndexOrThrow(_cursor, "def");
            final int _cursorIndexOfGrouptitle = CursorUtil.getColumnIndexOrThrow(_cursor, "grouptitle");
            final int _cursorIndexOfRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "root");
            final int _cursorIndexOfRemembered = CursorUtil.getColumnIndexOrThrow(_cursor, "remembered");
            final int _cursorIndexOfStage = CursorUtil.getColumnIndexOrThrow(_cursor, "stage");
            final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
            final int _cursorIndexOfWrong = CursorUtil.getColumnIndexOrThrow(_cursor, "wrong");
            final int _cursorIndexOfSentence = CursorUtil.getColumnIndexOrThrow(_cursor, "sentence");
            final int _cursorIndexOfSentenceCN = CursorUtil.getColumnIndexOrThrow(_cursor, "sentenceCN");
            final int _cursorIndexOfSentencePron = CursorUtil.getColumnIndexOrThrow(_cursor, "sentencePron");
            final List<CetRootWord> _result = new ArrayList<CetRootWord>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CetRootWord _item;
                _item = new CetRootWord();
                if (_cursor.isNull(_cursorIndexOfWord)) {
                    _item.word = null;
                } else {
                    _item.word = _cursor.getString(_cursorIndexOfWord);
                }
                _item.groupflg = _cursor.getInt(_cursorIndexOfGroupflg);
                if (_cursor.isNull(_cursorIndexOfSound)) {
                    _item.sound = null;
                } else {
                    _item.sound = _cursor.getString(_cursorIndexOfSound);
                }
                if (_cursor.isNull(_cursorIndexOfPron)) {
                    _item.pron = null;
                } else {
                    _item.pron = _cursor.getString(_cursorIndexOfPron);
                }
                if (_cursor.isNull(_cursorIndexOfDef)) {
                    _item.def = null;
                } else {
                    _item.def = _cursor.getString(_cursorIndexOfDef);
                }
                if (_cursor.isNull(_cursorIndexOfGrouptitle)) {
                    _item.grouptitle = null;
                } else {
                    _item.grouptitle = _cursor.getString(_cursorIndexOfGrouptitle);
                }
                if (_cursor.isNull(_cursorIndexOfRoot)) {
                    _item.root = null;
                } else {
                    _item.root = _cursor.getString(_cursorIndexOfRoot);
                }
                // After updateWord(sign, w), the row for w carries this value and is included by
                // this query.
                _item.remembered = _cursor.getInt(_cursorIndexOfRemembered);
                _item.stage = _cursor.getInt(_cursorIndexOfStage);
                _item.flag = _cursor.getInt(_cursorIndexOfFlag);
                _item.wrong = _cursor.getInt(_cursorIndexOfWrong);
                if (_cursor.isNull(_cursorIndexOfSentence)) {
                    _item.sentence = null;
                } else {
                    _item.sentence = _cursor.getString(_cursorIndexOfSentence);
                }
                if (_cursor.isNull(_cursorIndexOfSentenceCN)) {
                    _item.sentenceCN = null;
                } else {
                    _item.sentenceCN = _cursor.getString(_cursorIndexOfSentenceCN);
                }
                if (_cursor.isNull(_cursorIndexOfSentencePron)) {
                    _item.sentencePron = null;
                } else {
                    _item.sentencePron = _cursor.getString(_cursorIndexOfSentencePron);
                }
                _result.add(_item);
            }
            // No match gives an empty list, never null.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Runs the same query as getWords. For example, after updateWord(2, "x"), both getWords(2) and
    // getToLearnRootWord(2) include the row for x.
    @Override
    public List<CetRootWord> getToLearnRootWord(final int reme) {
        final String _sql = "select * from CetRootWord where remembered = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The argument fills the only placeholder, remembered = ?.
        _statement.bindLong(_argIndex, reme);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfWord = CursorUtil.getColumnIndexOrThrow(_cursor, "word");
            final int _cursorIndexOfGroupflg = CursorUtil.getColumnIndexOrThrow(_cursor, "groupflg");
            final int _cursorIndexOfSound = CursorUtil.getColumnIndexOrThrow(_cursor, "sound");
            final int _cursorIndexOfPron = CursorUtil.getColumnIndexOrThrow(_cursor, "pron");
            final int _cursorIndexOfDef = CursorUtil.getColumnIndexOrThrow(_cursor, "def");
            final int _cursorIndexOfGrouptitle = CursorUtil.getColumnIndexOrThrow(_cursor, "grouptitle");
            final int _cursorIndexOfRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "root");
            final int _cursorIndexOfRemembered = CursorUtil.getColumnIndexOrThrow(_cursor, "remembered");
            final int _cursorIndexOfStage = CursorUtil.getColumnIndexOrThrow(_cursor, "stage");
            final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
            final int _cursorIndexOfWrong = CursorUtil.getColumnIndexOrThrow(_cursor, "wrong");
            final int _cursorIndexOfSentence = CursorUtil.getColumnIndexOrThrow(_cursor, "sentence");
            final int _cursorIndexOfSentenceCN = CursorUtil.getColumnIndexOrThrow(_cursor, "sentenceCN");
            final int _cursorIndexOfSentencePron = CursorUtil.getColumnIndexOrThrow(_cursor, "sentencePron");
            final List<CetRootWord> _result = new ArrayList<CetRootWord>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CetRootWord _item;
                _item = new CetRootWord();
                if (_cursor.isNull(_cursorIndexOfWord)) {
                    _item.word = null;
                } else {
                    _item.word = _cursor.getString(_cursorIndexOfWord);
                }
                _item.groupflg = _cursor.getInt(_cursorIndexOfGroupflg);
                if (_cursor.isNull(_cursorIndexOfSound)) {
                    _item.sound = null;
                } else {
                    _item.sound = _cursor.getString(_cursorIndexOfSound);
                }
                if (_cursor.isNull(_cursorIndexOfPron)) {
                    _item.pron = null;
                } else {
                    _item.pron = _cursor.getString(_cursorIndexOfPron);
                }
                if (_cursor.isNull(_cursorIndexOfDef)) {
                    _item.def = null;
                } else {
                    _item.def = _cursor.getString(_cursorIndexOfDef);
                }
                if (_cursor.isNull(_cursorIndexOfGrouptitle)) {
                    _item.grouptitle = null;
                } else {
                    _item.grouptitle = _cursor.getString(_cursorIndexOfGrouptitle);
                }
                if (_cursor.isNull(_cursorIndexOfRoot)) {
                    _item.root = null;
                } else {
                    _item.root = _cursor.getString(_cursorIndexOfRoot);
                }
                // The remembered field read back always equals reme, because that is the value the
                // rows were selected on.
                _item.remembered = _cursor.getInt(_cursorIndexOfRemembered);
                _item.stage = _cursor.getInt(_cursorIndexOfStage);
                _item.flag = _cursor.getInt(_cursorIndexOfFlag);
                _item.wrong = _cursor.getInt(_cursorIndexOfWrong);
                if (_cursor.isNull(_cursorIndexOfSentence)) {
                    _item.sentence = null;
                } else {
                    _item.sentence = _cursor.getString(_cursorIndexOfSentence);
                }
                if (_cursor.isNull(_cursorIndexOfSentenceCN)) {
                    _item.sentenceCN = null;
                } else {
                    _item.sentenceCN = _cursor.getString(_cursorIndexOfSentenceCN);
                }
                if (_cursor.isNull(_cursorIndexOfSentencePron)) {
                    _item.sentencePron = null;
                } else {
                    _item.sentencePron = _cursor.getString(_cursorIndexOfSentencePron);
                }
                _result.add(_item);
            }
            // An argument matching no row yields an empty list.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns the def column of every row, one entry per row, in unspecified order. Duplicates and
    // nulls are kept, so the list's size equals the table's row count.
    @Override
    public List<String> getAllAnswers() {
        // Only one column is selected, so it is read by position 0 rather than through a lookup by
        // name.
        final String _sql = "select def from CetRootWord";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _item;
                // A NULL def is added as a null element rather than skipped, which keeps positions
                // aligned with rows.
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getString(0);
                }
                // Each loop pass adds exactly one element, whether the def was null or not.
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns rows whose stage equals Stage exactly, unlike the overload that uses >=. For
    // example, Stage 2 returns rows at 2 but excludes rows at 3.
    @Override
    public List<CetRootWord> getWordsByStage(final int Stage) {
        final String _sql = "select * from CetRootWord where stage = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The argument fills the single equality placeholder; a value matching no row gives an
        // empty list.
        _statement.bindLong(_argIndex, Stage);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfWord = CursorUtil.getColumnIndexOrThrow(_cursor, "word");
            final int _cursorIndexOfGroupflg = CursorUtil.getColumnIndexOrThrow(_cursor, "groupflg");
            final int _cursorIndexOfSound = CursorUtil.getColumnIndexOrThrow(_cursor, "sound");
            final int _cursorIndexOfPron = CursorUtil.getColumnIndexOrThrow(_cursor, "pron");
            final int _cursorIndexOfDef = CursorUtil.getColumnIndexOrThrow(_cursor, "def");
            final int _cursorIndexOfGrouptitle = CursorUtil.getColumnIndexOrThrow(_cursor, "grouptitle");
            final int _cursorIndexOfRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "root");
            final int _cursorIndexOfRemembered = CursorUtil.getColumnIndexOrThrow(_cursor, "remembered");
            final int _cursorIndexOfStage = CursorUtil.getColumnIndexOrThrow(_cursor, "stage");
            final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
            final int _cursorIndexOfWrong = CursorUtil.getColumnIndexOrThrow(_cursor, "wrong");
            final int _cursorIndexOfSentence = CursorUtil.getColumnIndexOrThrow(_cursor, "sentence");
            final int _cursorIndexOfSentenceCN = CursorUtil.getColumnIndexOrThrow(_cursor, "sentenceCN");
            final int _cursorIndexOfSentencePron = CursorUtil.getColumnIndexOrThrow(_cursor, "sentencePron");
            final List<CetRootWord> _result = new ArrayList<CetRootWord>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CetRootWord _item;
                _item = new CetRootWord();
                if (_cursor.isNull(_cursorIndexOfWord)) {
                    _item.word = null;
                } else {
                    _item.word = _cursor.getString(_cursorIndexOfWord);
                }
                _item.groupflg = _cursor.getInt(_cursorIndexOfGroupflg);
                if (_cursor.isNull(_cursorIndexOfSound)) {
                    _item.sound = null;
                } else {
                    _item.sound = _cursor.getString(_cursorIndexOfSound);
                }
                if (_cursor.isNull(_cursorIndexOfPron)) {
                    _item.pron = null;
                } else {
                    _item.pron = _cursor.getString(_cursorIndexOfPron);
                }
                if (_cursor.isNull(_cursorIndexOfDef)) {
                    _item.def = null;
                } else {
                    _item.def = _cursor.getString(_cursorIndexOfDef);
                }
                if (_cursor.isNull(_cursorIndexOfGrouptitle)) {
                    _item.grouptitle = null;
                } else {
                    _item.grouptitle = _cursor.getString(_cursorIndexOfGrouptitle);
                }
                if (_cursor.isNull(_cursorIndexOfRoot)) {
                    _item.root = null;
                } else {
                    _item.root = _cursor.getString(_cursorIndexOfRoot);
                }
                _item.remembered = _cursor.getInt(_cursorIndexOfRemembered);
                // Every item's stage equals the requested Stage, since the filter uses equality on
                // this column.
                _item.stage = _cursor.getInt(_cursorIndexOfStage);
                _item.flag = _cursor.getInt(_cursorIndexOfFlag);
                _item.wrong = _cursor.getInt(_cursorIndexOfWrong);
                if (_cursor.isNull(_cursorIndexOfSentence)) {
                    _item.sentence = null;
                } else {
                    _item.sentence = _cursor.getString(_cursorIndexOfSentence);
                }
                if (_cursor.isNull(_cursorIndexOfSentenceCN)) {
                    _item.sentenceCN = null;
                } else {
                    _item.sentenceCN = _cursor.getString(_cursorIndexOfSentenceCN);
                }
                if (_cursor.isNull(_cursorIndexOfSentencePron)) {
                    _item.sentencePron = null;
                } else {
                    _item.sentencePron = _cursor.getString(_cursorIndexOfSentencePron);
                }
                _result.add(_item);
            }
            // Order is unspecified because the SQL has no ORDER BY.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns an empty list because every column maps to a String or int field, so no type
    // converters are needed for this class.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
