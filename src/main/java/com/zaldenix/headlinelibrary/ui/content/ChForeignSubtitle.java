package com.zaldenix.headlinelibrary.ui.content;

/**
 * One subtitle line: its start (ms), the foreign text, the Chinese text and the word count;
 * the mode says what it shows (0 foreign, 1 Chinese, 2 both).
 */
public class ChForeignSubtitle {
    public long mStartTime;
    public String mForeignContent;
    public String mChContent;
    public int wordCount;
    private int mMode;

    public void setMode(int mode) {
        mMode = mode;
    }

    public String getContent() {
        // Any mode other than 1 or 2, including the default 0, shows the foreign text.
        switch (mMode) {
            case 1: return mChContent;
            // Both texts: foreign first, then Chinese on the next line.
            case 2: return mForeignContent + "\n" + mChContent;
            default: return mForeignContent;
        }
    }
}
