package com.zaldenix.textpage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The page of text of core/widget/subtitle/TextPage whose words can be tapped: a tap hands the
 * word under the finger to the listener.
 */
public class TextPage extends com.zaldenix.core.widget.subtitle.TextPage {
    private OnSelectListener mListener;

    public interface OnSelectListener {
        void onSelect(String word);
    }

    public TextPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener the view handles touches as usual.
        if (mListener == null) {
            return super.onTouchEvent(event);
        }
        // With a listener every event is consumed, so the view's own touch handling doesn't run. A
        // word is taken only when the finger lifts.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            String word = wordAt(getOffsetForPosition(event.getX(), event.getY()));
            // A tap between two blank characters yields an empty word, which is not passed on.
            if (!word.isEmpty()) {
                mListener.onSelect(word);
            }
        }
        return true;
    }

    /** The run of non-space characters around the offset. */
    String wordAt(int offset) {
        CharSequence text = getText();
        // The offset is clamped to 0..length. From there the word grows both ways to the nearest
        // whitespace. In "to be", offset 2 gives "to", and punctuation stays attached.
        int start = Math.min(Math.max(offset, 0), text.length());
        int end = start;
        while (start > 0 && !Character.isWhitespace(text.charAt(start - 1))) start--;
        while (end < text.length() && !Character.isWhitespace(text.charAt(end))) end++;
        return text.subSequence(start, end).toString();
    }
}
