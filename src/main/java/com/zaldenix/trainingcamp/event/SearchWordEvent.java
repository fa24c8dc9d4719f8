package com.zaldenix.trainingcamp.event;

/**
 * Asks the host to show the word in its dictionary.
 */
public class SearchWordEvent {
    public String word;

    /**
     * The word is passed on as given. It isn't checked here.
     */
    public SearchWordEvent(String word) {
        this.word = word;
    }
}
