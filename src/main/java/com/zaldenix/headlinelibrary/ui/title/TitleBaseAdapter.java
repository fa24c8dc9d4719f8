/*
 * Keeps the item list for a title adapter and sends RecyclerView the matching change
 * notifications; subclasses only create and bind the rows.
 */
package com.zaldenix.headlinelibrary.ui.title;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.headlinelibrary.data.model.IdPojo;

import java.util.ArrayList;
import java.util.List;

/**
 * A title list adapter over a list of items with ids.
 */
public abstract class TitleBaseAdapter<T extends IdPojo, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected List<T> data = new ArrayList<>();

    public void setData(List<T> list) {
        // Copies the list, so later changes to the caller's list don't reach the adapter.
        data = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public void addData(List<T> list) {
        int start = data.size();
        data.addAll(list);
        // Only the appended range is announced; for example, 10 rows plus 5 new ones is reported
        // as an insert at 10 with a count of 5.
        notifyItemRangeInserted(start, list.size());
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    /** Redraws the item with the given id. */
    public void changeItemById(String id) {
        for (int i = 0; i < data.size(); i++) {
            // Every matching item is redrawn, not just the first; an item whose getId returns null
            // throws here.
            if (data.get(i).getId().equals(id)) {
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
