/*
 * Keeps one TextView per subtitle in a vertical LinearLayout inside the scroll view. syncProgress
 * finds the current paragraph with SingleLineSubtitleSyncView.paragraphAt, recolours every row and
 * scrolls the current row to the top. Rows are rebuilt whenever their count stops matching the
 * list.
 */
package com.zaldenix.imooclib.ui.av;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * All paragraphs of a text, the one being played highlighted and scrolled into view.
 */
public class SubtitleView extends ScrollView {
    /**
     * The scroll view's only direct child, since a ScrollView accepts just one.
     */
    private final LinearLayout mContainer;
    private List<Subtitle> mSubtitles = new ArrayList<>();
    private int mCurrParagraph = -1;

    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        addView(mContainer);
    }

    /**
     * Only swaps the list; updateContentViews rebuilds the rows once the count no longer matches.
     */
    void setSubtitles(List<Subtitle> subtitles) {
        mSubtitles = subtitles;
    }

    /**
     * Builds one text view per paragraph.
     */
    void refreshContentViews() {
        mContainer.removeAllViews();
        for (Subtitle subtitle : mSubtitles) {
            TextView tv = new TextView(getContext());
            // Padding is given in raw pixels, not dp.
            tv.setPadding(24, 12, 24, 12);
            mContainer.addView(tv);
        }
        // Fills text and colour now that the row count equals the list size, which ends the round
        // trip through updateContentViews.
        updateContentViews();
    }

    void updateContentViews() {
        // A changed list size means the rows are stale; rebuilding them calls back here once, with
        // matching counts.
        if (mContainer.getChildCount() != mSubtitles.size()) {
            refreshContentViews();
            return;
        }
        for (int i = 0; i < mSubtitles.size(); i++) {
            TextView tv = (TextView) mContainer.getChildAt(i);
            tv.setText(mSubtitles.get(i).content);
            // Highlights only the current row; with index -1, every row stays grey.
            tv.setTextColor(i == mCurrParagraph ? Color.BLUE : Color.DKGRAY);
        }
    }

    int getCurrParagraph() {
        return mCurrParagraph;
    }

    int getSubtitleCount() {
        return mSubtitles.size();
    }

    Subtitle getSubtitle(int index) {
        return mSubtitles.get(index);
    }

    /**
     * Highlights the last paragraph that has started by the given time in milliseconds.
     */
    void syncProgress(int millis) {
        int paragraph = SingleLineSubtitleSyncView.paragraphAt(mSubtitles, millis);
        if (paragraph != mCurrParagraph) {
            mCurrParagraph = paragraph;
            updateContentViews();
            // Scrolls only to a real row, so -1 is skipped; getTop is measured inside the
            // container, which is the top of the scroll content.
            if (paragraph >= 0 && paragraph < mContainer.getChildCount()) {
                smoothScrollTo(0, mContainer.getChildAt(paragraph).getTop());
            }
        }
    }
}
