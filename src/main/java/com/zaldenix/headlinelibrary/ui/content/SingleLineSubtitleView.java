/*
 * A TextPage that shows one subtitle at a time. syncProgress picks the subtitle whose start the
 * play position has reached. The display mode is copied into every subtitle, so each one's
 * getContent gives foreign text, Chinese text or both.
 */
package com.zaldenix.headlinelibrary.ui.content;

import android.content.Context;
import android.util.AttributeSet;

import com.zaldenix.textpage.TextPage;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the subtitle line that the play position has reached (syncProgress, in ms).
 */
public class SingleLineSubtitleView extends TextPage {
    private List<ChForeignSubtitle> mSubtitles = new ArrayList<>();
    private int mMode;
    /**
     * Index of the subtitle being shown. It goes back to 0 whenever the list is replaced.
     */
    private int mCurrent;

    public SingleLineSubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The mode is copied into each subtitle in the current list and then shown.
     */
    public void setSubtitleMode(int mode) {
        mMode = mode;
        for (ChForeignSubtitle s : mSubtitles) {
            s.setMode(mode);
        }
        updateContentViews();
    }

    public int getSubtitleMode() {
        return mMode;
    }

    /**
     * Only the list and the index change here. The text is redrawn on the next updateContentViews
     * call, or on a syncProgress call that moves the index.
     */
    public void setSubtitles(List<ChForeignSubtitle> subtitles) {
        mSubtitles = subtitles;
        mCurrent = 0;
    }

    public List<ChForeignSubtitle> getSubtitles() {
        return mSubtitles;
    }

    public int getCurrentParagraph() {
        return mCurrent;
    }

    /**
     * Picks the highest index whose start time is at or before position. With starts 0, 3000 and
     * 7000, position 5000 gives index 1, and a position before every start gives 0.
     */
    public void syncProgress(int position) {
        int current = 0;
        for (int i = 0; i < mSubtitles.size(); i++) {
            if (mSubtitles.get(i).mStartTime <= position) {
                current = i;
            }
        }
        // The text is redrawn only when the index moves.
        if (current != mCurrent) {
            mCurrent = current;
            updateContentViews();
        }
    }

    public void updateContentViews() {
        // An empty list shows an empty text.
        setText(mSubtitles.isEmpty() ? "" : mSubtitles.get(mCurrent).getContent());
    }

    public void reset() {
        setSubtitles(new ArrayList<>());
        updateContentViews();
    }
}
