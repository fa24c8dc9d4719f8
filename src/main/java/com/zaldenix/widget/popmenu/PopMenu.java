package com.zaldenix.widget.popmenu;

import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;

import java.util.List;

/** A menu of ActionItems that drops down from a view; a tap hands the item and its position on. */
public class PopMenu {
    private final Context mContext;
    private final List<ActionItem> mItems;
    private OnItemClickListener mListener;

    public PopMenu(Context context, List<ActionItem> items) {
        mContext = context;
        mItems = items;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void show(View anchor) {
        PopupMenu popup = new PopupMenu(mContext, anchor);
        for (int i = 0; i < mItems.size(); i++) {
            popup.getMenu().add(0, i, i, mItems.get(i).title).setIcon(mItems.get(i).icon);
        }
        popup.setOnMenuItemClickListener(menuItem -> {
            if (mListener != null) {
                mListener.onItemClick(mItems.get(menuItem.getItemId()), menuItem.getItemId());
            }
            return true;
        });
        popup.show();
    }

    public interface OnItemClickListener {
        void onItemClick(ActionItem item, int position);
    }
}
