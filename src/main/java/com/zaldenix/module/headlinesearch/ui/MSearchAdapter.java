/*
 * Binds a list of search types to button rows and reports which type was tapped. Each holder keeps
 * the type it was last bound to, so a click reports that type to whatever listener is set at the
 * moment of the click.
 */
package com.zaldenix.module.headlinesearch.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.module.headlinesearch.R;

import java.util.ArrayList;
import java.util.List;

public class MSearchAdapter extends RecyclerView.Adapter<MSearchAdapter.TypeHolder> {
    private List<SearchType> types;
    private OnItemClickListener mListener;

    public MSearchAdapter() {
        types = new ArrayList<>();
    }

    /**
     * Keeps the given list itself, not a copy, and redraws every row, so later changes to that
     * list need another call here.
     */
    public void setData(List<SearchType> types) {
        this.types = types;
        notifyDataSetChanged();
    }

    @Override
    public TypeHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.headlinesearch_item_m_type, viewGroup, false);
        return new TypeHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TypeHolder typeHolder, int i) {
        typeHolder.setItem(types.get(i));
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    class TypeHolder extends RecyclerView.ViewHolder {
        Button mTypeBtn;

        private SearchType type;

        public TypeHolder(View itemView) {
            super(itemView);
            mTypeBtn = itemView.findViewById(R.id.button_type);
            // The click handler is set once per holder; recycling changes only the stored type,
            // through setItem.
            mTypeBtn.setOnClickListener(this::click);
        }

        public void setItem(SearchType type) {
            this.type = type;

            mTypeBtn.setText(type.name);
        }

        void click(View view) {
            // Taps that arrive before a listener is set are ignored.
            if (mListener != null) {
                mListener.onItemClick(type);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(SearchType type);
    }
}
