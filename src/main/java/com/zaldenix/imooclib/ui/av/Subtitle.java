/*
 * One paragraph: its text and its start time in milliseconds from the beginning of the media.
 */
package com.zaldenix.imooclib.ui.av;

class Subtitle {
    String content;
    long startTime;

    long getStartTime() {
        return startTime;
    }
}
