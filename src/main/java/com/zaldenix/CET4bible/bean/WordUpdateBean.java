package com.zaldenix.CET4bible.bean;

import com.zaldenix.CET4bible.bean.jppassthrough.Word2;

import java.util.List;

/**
 * Answer of the word-and-sentence update request: the full word list of one level, written into
 * the local word table.
 */
public class WordUpdateBean {

    /**
     * The entries are Word2, so pron and the other overridden fields are read under Word2's own
     * JSON names.
     */
    private List<Word2> data;

    public List<Word2> getData() {
        return data;
    }

    public void setData(List<Word2> data) {
        this.data = data;
    }
}
