/*
 * Binds each Word of the given list to a row inflated from ItemJpWordBinding, showing the word,
 * its reading and its Chinese meaning. Click and long-click handlers are attached on every bind
 * and read the listener fields only when the event fires, so listeners may be set before or after
 * the list is shown. The list is held by reference and is not copied, so a caller that changes it
 * must notify the adapter.
 */
package com.zaldenix.CET4bible.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.CET4bible.bean.jppassthrough.Word;
import com.zaldenix.CET4bible.databinding.ItemJpWordBinding;

import java.util.List;

/**
 * A list of words (word, reading, meaning); a tap, or a long press, on a row goes to the item
 * click listener, or the long-click one, with its position.
 */
public class WordLevelListPassThroughAdapter extends RecyclerView.Adapter<WordLevelListPassThroughAdapter.ViewHolder> {
    private final Context mContext;
    private final List<Word> mList;
    private OnRecyclerViewItemClickListener mListener;
    private OnRecyclerViewItemClickListener mLongListener;

    public WordLevelListPassThroughAdapter(Context context, List<Word> list) {
        mContext = context;
        mList = list;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mListener = listener;
    }

    public void setOnItemLongClickListener(OnRecyclerViewItemClickListener listener) {
        mLongListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ItemJpWordBinding.inflate(LayoutInflater.from(mContext), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        Word word = mList.get(position);
        holder.binding.jwTvWord.setText(word.getWord());
        holder.binding.jwTvPron.setText(word.getPron());
        holder.binding.jwTvWordCh.setText(word.getWord_ch());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // getAdapterPosition is read at click time instead of capturing the bound
                    // position, so the reported index follows later inserts or moves. It is
                    // RecyclerView.NO_POSITION (-1) if the row is no longer in the adapter.
                    mListener.onItemClickListener(v, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mLongListener != null) {
                    mLongListener.onItemClickListener(v, holder.getAdapterPosition());
                }
                // The press counts as handled only when a long-click listener exists; with none
                // set, returning false leaves the long press unconsumed for the view.
                return mLongListener != null;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ItemJpWordBinding binding;

        ViewHolder(ItemJpWordBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClickListener(View view, int position);
    }
}
