/*
 * Shows only the text of the current subtitle. syncProgress maps a play position to a paragraph
 * index through paragraphAt and redraws only when that index changes.
 */
package com.zaldenix.imooclib.ui.av;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One line under the video: the subtitle being played.
 */
public class SingleLineSubtitleSyncView extends AppCompatTextView {
    private List<Subtitle> mSubtitles = new ArrayList<>();
    /**
     * -1 means no paragraph has started yet; the text is then empty.
     */
    private int mCurrParagraph = -1;

    public SingleLineSubtitleSyncView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Keeps the list as given, without redrawing or resetting the current index.
     */
    void setSubtitles(List<Subtitle> subtitles) {
        mSubtitles = subtitles;
    }

    void updateContentViews() {
        setText(mCurrParagraph >= 0 && mCurrParagraph < mSubtitles.size() ? mSubtitles.get(mCurrParagraph).content : "");
    }

    void syncProgress(int millis) {
        int paragraph = paragraphAt(mSubtitles, millis);
        if (paragraph != mCurrParagraph) {
            mCurrParagraph = paragraph;
            updateContentViews();
        }
    }

    /**
     * Returns the last index whose startTime is at most millis, stopping at the first later start,
     * so the list must be sorted by start time. For starts 0, 4000 and 9000, millis 5000 gives 1;
     * any time before the first start gives -1.
     */
    static int paragraphAt(List<Subtitle> subtitles, int millis) {
        int paragraph = -1;
        for (int i = 0; i < subtitles.size() && subtitles.get(i).startTime <= millis; i++) {
            paragraph = i;
        }
        return paragraph;
    }
}
