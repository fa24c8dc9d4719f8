package com.zaldenix.CET4bible.model.bean;

/**
 * Answer of adding a word to the user's word book: a result code and the word that was sent.
 */
public class WordCollect {

    /**
     * Field names are the JSON keys, so renaming one breaks parsing.
     */
    private String result;
    private String word;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
