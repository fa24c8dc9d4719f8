/*
 * Event carrying one passThroughLevel, which stays zero when the no-argument constructor is used.
 */
package com.zaldenix.CET4bible.event;

public class WordPassThroughLevelChangeEvent {
    public WordPassThroughLevelChangeEvent() {
    }

    public WordPassThroughLevelChangeEvent(int passThroughLevel) {
        this.passThroughLevel = passThroughLevel;
    }

    public int passThroughLevel;

}
