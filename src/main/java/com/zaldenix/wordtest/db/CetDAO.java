/*
 * Declares two Room inserts for CetRootWord that differ only in conflict handling: the varargs
 * form replaces rows with a clashing key, and the list form keeps the existing row.
 */
package com.zaldenix.wordtest.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;

import com.zaldenix.wordtest.entity.CetRootWord;

import java.util.List;

@Dao
public interface CetDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insertWord(CetRootWord... words);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long[] insertWord(List<CetRootWord> wordlist);
}
