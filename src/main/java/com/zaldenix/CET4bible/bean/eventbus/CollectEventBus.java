package com.zaldenix.CET4bible.bean.eventbus;

import com.zaldenix.CET4bible.bean.jppassthrough.Word;

/**
 * EventBus message posted when a word's collect flag changes; it carries the changed word, whose
 * id and isCollect tell listeners what to update.
 */
public class CollectEventBus {

    /**
     * The constructor keeps the reference it is given, so listeners read the word's isCollect as
     * it is when they handle the event.
     */
    private Word word;

    public CollectEventBus(Word word) {
        this.word = word;
    }

    public Word getWord() {
        return word;
    }

    public void setWord(Word word) {
        this.word = word;
    }
}
