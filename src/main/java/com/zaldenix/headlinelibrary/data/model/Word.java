package com.zaldenix.headlinelibrary.data.model;

/**
 * A looked-up word: spelling, audio, pronunciation, definition and examples.
 */
public class Word {
    public String word;
    public String audio;
    public String pron;
    public String def;
    public String examples;

    /**
     * examples stays null; set it after construction if it is known.
     */
    public Word(String word, String audio, String pron, String def) {
        this.word = word;
        this.audio = audio;
        this.pron = pron;
        this.def = def;
    }
}
