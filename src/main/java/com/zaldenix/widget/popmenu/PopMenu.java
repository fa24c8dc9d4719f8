/*
 * Builds a vertical white list of text rows, one per ActionItem in list order, inside a focusable
 * PopupWindow sized to its content. Each row's tap closes the window and reports the item and its
 * index to the listener given to setItemClickListener.
 */
package com.zaldenix.widget.popmenu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * A drop-down list of ActionItems under the view it is shown at; a tap closes it and tells the
 * listener which item was chosen.
 */
public class PopMenu {
    private final PopupWindow mWindow;
    private PopMenuOnItemClickListener mListener;

    public interface PopMenuOnItemClickListener {
        void setItemOnclick(ActionItem item, int index);
    }

    public PopMenu(Context context, List<ActionItem> items) {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xFFFFFFFF);
        // Focusable, so the popup takes key events and a back press closes it.
        mWindow = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 12 dp converted to pixels; rows get this padding (twice as much on the right), and icons
        // are drawn 24 dp square.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        for (int i = 0; i < items.size(); i++) {
            ActionItem item = items.get(i);
            TextView tv = new TextView(context);
            tv.setText(item.title);
            tv.setTextColor(0xFF333333);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setPadding(pad, pad, pad * 2, pad);
            tv.setCompoundDrawablePadding(pad);
            if (item.icon != null) {
                item.icon.setBounds(0, 0, pad * 2, pad * 2);
                tv.setCompoundDrawables(item.icon, null, null, null);
            }
            final int index = i;
            // The listener is read at tap time, so one set after construction is used; with none
            // set, a tap only closes the menu.
            tv.setOnClickListener(v -> {
                mWindow.dismiss();
                if (mListener != null) {
                    mListener.setItemOnclick(item, index);
                }
            });
            list.addView(tv);
        }
        // A transparent background together with outside touch lets a tap outside the list close
        // the window.
        mWindow.setBackgroundDrawable(new ColorDrawable(0));
        mWindow.setOutsideTouchable(true);
    }

    public void setItemClickListener(PopMenuOnItemClickListener listener) {
        mListener = listener;
    }

    public void show(View anchor) {
        mWindow.showAsDropDown(anchor);
    }
}
