package com.example.xlhratingbar_lib;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Stand-in for the XLHRatingBar library's rating bar (not served by any registry here): five stars
 * as text, the selected ones filled.
 */
public class XLHRatingBar extends AppCompatTextView {
    private static final int COUNT = 5;

    public XLHRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCountSelected(0);
    }

    public void setCountSelected(int countSelected) {
        StringBuilder stars = new StringBuilder();
        for (int i = 0; i < COUNT; i++) {
            stars.append(i < countSelected ? '★' : '☆');
        }
        setText(stars);
    }
}
