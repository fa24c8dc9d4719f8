package com.zaldenix.CET4bible.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A dialog that tells its subclass when the user touches outside it, through onTouchOutside. The
 * touch still cancels the dialog as usual when setCanceledOnTouchOutside(true) is set.
 */
public abstract class OutsideClickDialog extends Dialog {

    public OutsideClickDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Called once for each touch that lands outside the dialog window.
     */
    protected abstract void onTouchOutside();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Checked before super, so onTouchOutside runs before the dialog may cancel itself;
        // isShowing keeps a closing dialog from reporting.
        if (isShowing() && isOutside(event)) {
            onTouchOutside();
        }
        return super.onTouchEvent(event);
    }

    /**
     * An ACTION_OUTSIDE event, or a press that lands beyond the decor view's bounds (by more than
     * the touch slop, as Window does for cancelling).
     */
    private boolean isOutside(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            return true;
        }
        // Only a fresh press counts, so a drag or release outside reports nothing.
        if (event.getAction() != MotionEvent.ACTION_DOWN || getWindow() == null) {
            return false;
        }
        View decorView = getWindow().getDecorView();
        int slop = ViewConfiguration.get(getContext()).getScaledWindowTouchSlop();
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Coordinates are relative to the window. For example, with slop 16 and width 600, x = 610
        // counts as inside and x = 617 as outside.
        return x < -slop || y < -slop
                || x > decorView.getWidth() + slop
                || y > decorView.getHeight() + slop;
    }
}
