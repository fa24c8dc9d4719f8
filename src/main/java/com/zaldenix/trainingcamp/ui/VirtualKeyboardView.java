/*
 * Provides a spelling keyboard: setTargetWord shows one "_" slot for each character of the word,
 * and the shuffled letter grid fills those slots from left to right. The delete key clears the
 * most recently filled slot. wordIndex is the next slot to fill and stays between 0 and
 * wordLength. The slot list is redrawn after every change, and getChosenChars returns the slots
 * joined, with any unfilled slot still "_".
 */
package com.zaldenix.trainingcamp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.trainingcamp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VirtualKeyboardView extends LinearLayout {

    private RecyclerView mRecyclerView;
    private KeyboardAdapter adapter;
    private LinearLayout mChosenContainer;

    /**
     * One entry per character of the target word: either the chosen letter or "_".
     */
    private List<String> chosn = new ArrayList<>();
    /**
     * wordIndex is the number of slots filled so far, which is also the next slot to write;
     * wordLength is the slot count.
     */
    private int wordIndex = 0, wordLength = 0;

    public VirtualKeyboardView(Context context) {
        super(context);
        init(context);
    }

    public VirtualKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VirtualKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.traincamp_partial_virtual_keyboard, this);
        mChosenContainer = findViewById(R.id.chosen_char);
        mRecyclerView = findViewById(R.id.recycler);

        adapter = new KeyboardAdapter(new KeyboardAdapter.ActionDelegate() {
            @Override
            public void onLetterClicked(String letter) {
                // Taps are ignored once every slot is filled. For the word "cat", tapping c gives
                // "c__" and sets wordIndex to 1.
                if (wordIndex < wordLength) {
                    chosn.set(wordIndex, letter);
                    wordIndex++;
                    setChosenChars();
                }
            }

            @Override
            public void onDeleteLetter() {
                // Nothing is deleted when no slot is filled; otherwise the last filled slot goes
                // back to "_", so "c__" becomes "___".
                if (wordIndex == 0)
                    return;
                chosn.set(wordIndex - 1, "_");
                wordIndex--;
                setChosenChars();
            }

        });
        // Seven columns fit the 28 cells (26 letters, a spacer and the delete key) into exactly
        // four rows.
        GridLayoutManager manager = new GridLayoutManager(context, 7);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Resets all state for a new word: one blank slot per character and the index back to the
     * start. It also reshuffles the letter order so the layout changes from word to word.
     */
    public void setTargetWord(String word) {
        char[] ss = word.toCharArray();
        chosn.clear();
        for (char c : ss) {
            chosn.add("_");
        }
        wordIndex = 0;
        wordLength = word.length();

        setChosenChars();
        adapter.shuffle();
    }

    /**
     * Rebuilds every slot view from the list on each call, so the display always matches the list.
     */
    private void setChosenChars() {
        mChosenContainer.removeAllViews();
        for (String letter : chosn) {
            TextView v = new TextView(getContext());
            v.getPaint().setAntiAlias(true);
            v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            v.setText(letter);
            v.setGravity(Gravity.CENTER);
            v.setPadding(2, 0, 2, 0);
            mChosenContainer.addView(v);
        }
    }

    /**
     * Unfilled slots appear as "_", so a partial answer such as "c__" never equals a complete
     * word.
     */
    public String getChosenChars() {
        StringBuilder sb = new StringBuilder();
        for (String letter : chosn) {
            sb.append(letter);
        }
        return sb.toString();
    }

    /**
     * Lays out the 26 letters at positions 0 to 25, a spacer at 26 and the delete key at 27; only
     * letter cells carry data.
     */
    private static class KeyboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final ArrayList<String> mLetters;
        private final ActionDelegate mDelegate;

        public KeyboardAdapter(ActionDelegate delegate) {
            mDelegate = delegate;
            String[] letters = new String[]{"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m"
                    , "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z"};
            mLetters = new ArrayList<>(letters.length);
            Collections.addAll(mLetters, letters);
        }

        public void shuffle() {
            // Only the letters are reordered; the spacer and delete key stay in the last two
            // positions, and every cell is rebound.
            Collections.shuffle(mLetters);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // The extra two cells are the spacer and the delete key that follow the letters.
            return mLetters.size() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            // View types: 0 for a letter, 1 for the spacer at index 26, 2 for the delete key at
            // index 27.
            if (position == mLetters.size() + 1)
                return 2;
            else if (position == mLetters.size())
                return 1;
            else
                return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0)
                return new LetterHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.traincamp_item_keyboard_letter, parent, false));
            else if (viewType == 1)
                return new SpaceHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.traincamp_item_keyboard_space, parent, false));
            else
                return new DeleteHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.traincamp_item_keyboard_delete, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only letter cells are bound; the spacer and delete cells need no per-position data.
            if (holder instanceof LetterHolder) {
                ((LetterHolder) holder).setItem(mLetters.get(position));
            }
        }

        class LetterHolder extends RecyclerView.ViewHolder {
            TextView mLetterTv;
            private String letter;

            public LetterHolder(View itemView) {
                super(itemView);
                mLetterTv = itemView.findViewById(R.id.text_letter);
                itemView.findViewById(R.id.container).setOnClickListener(this::click);
            }

            public void setItem(String letter) {
                // The letter is kept so a click reports the letter this holder currently shows,
                // even after shuffle rebinds it.
                this.letter = letter;
                mLetterTv.setText(letter);
            }

            private void click(View v) {
                mDelegate.onLetterClicked(letter);
            }
        }

        class SpaceHolder extends RecyclerView.ViewHolder {

            public SpaceHolder(View itemView) {
                super(itemView);
            }
        }

        class DeleteHolder extends RecyclerView.ViewHolder {

            public DeleteHolder(View itemView) {
                super(itemView);
                itemView.findViewById(R.id.container).setOnClickListener(this::click);
            }

            private void click(View v) {
                mDelegate.onDeleteLetter();
            }
        }

        public interface ActionDelegate {
            void onLetterClicked(String letter);

            void onDeleteLetter();
        }
    }
}
