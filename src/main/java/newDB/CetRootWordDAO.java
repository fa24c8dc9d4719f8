/*
 * Room queries over CetRootWord: listing or searching words sorted case-insensitively, reading
 * rows by group, stage or flag, and updating flag, groupflg or whole rows matched by word.
 */
package newDB;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface CetRootWordDAO {
    @Query("SELECT * FROM CetRootWord WHERE word LIKE '%'|| :s ||'%' ORDER BY word COLLATE NOCASE")
    List<CetRootWord> getAllRootWord(int s);

    @Query("SELECT * FROM CetRootWord ORDER BY word COLLATE NOCASE")
    List<CetRootWord> getAllRootWord();

    @Query("SELECT flag FROM CetRootWord ORDER BY word COLLATE NOCASE")
    List<String> getAllAnswers();

    @Query("UPDATE CetRootWord SET flag = :i WHERE word = :s")
    void updateWord(int i, String s);

    @Query("SELECT * FROM CetRootWord WHERE groupflg = :groupflg")
    List<CetRootWord> getWords(int groupflg);

    @Query("SELECT * FROM CetRootWord WHERE flag = 1")
    List<CetRootWord> getWordsCollect();

    @Update
    void updateWordSetStage(List<CetRootWord> cetRootWords);

    @Update
    void updateSingleWord(CetRootWord cetRootWord);

    /**
     * Returns up to 4 random rows of the given stage, a new pick on each call, and fewer if the
     * stage holds fewer than 4.
     */
    @Query("SELECT * FROM CetRootWord WHERE stage = :i ORDER BY RANDOM() LIMIT 4")
    List<CetRootWord> getWordsByStage(int i);



    @Query("UPDATE CetRootWord SET groupflg = :i WHERE word = :s")
    void updateTodayWord(int i, int s);


    @Query("SELECT * FROM cetrootword WHERE groupflg = 1 LIMIT 15")
    List<CetRootWord> getTodayWords();

    /**
     * Pages through remembered words 30 at a time: offset 0 gives the first 30 matches, offset 30
     * skips those and returns the next 30.
     */
    @Query("SELECT * FROM CetRootWord WHERE remembered = 1 LIMIT 30 OFFSET :offset")
    List<CetRootWord> getToLearnRootWord(int offset);
}
