/*
 * Room DAO with two batch inserts of CetRootWord that return the new row ids; the varargs form
 * replaces conflicting rows and the list form skips them.
 */
package newDB;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;

import java.util.List;

@Dao
public interface CetDAO {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insertWord(CetRootWord... word);
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long[] insertWord(List<CetRootWord> words);
}
