/*
 * Saves a WordExplain under its word and reads it back by that word.
 */
package com.zaldenix.trainingcamp.data.local.db;

import com.zaldenix.trainingcamp.data.model.WordExplain;

interface IWordExplainDao {
    void saveWordExplain(String word, WordExplain explain);

    WordExplain getWordExplain(String word);
}
