/*
 * A word-lookup card that the host fills in two steps: onSearch shows a loading state and clears
 * the previous word, then onWordQueryResult fills in the fields from the Word. The speaker and
 * collect buttons act only after a word has arrived and a delegate has been set. They pass the
 * work to the ActionDelegate's player and to its word book callback. Close fades the card out and
 * then hides it.
 */
package com.zaldenix.headlinelibrary.ui.content;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.model.Word;
import com.zaldenix.play.Player;

/**
 * The card of a tapped word: its spelling, pronunciation, definition and examples; the speaker
 * plays its audio, the collect button adds it to the user's word book, close hides the card.
 */
public class WordCard extends LinearLayout {
    private final TextView mKeyTv;
    private final TextView mPronTv;
    private final TextView mDefTv;
    private final View mAudioIv;
    private ActionDelegate mDelegate;
    private Word mWord;

    public interface ActionDelegate {
        Player getPlayer();

        void collectWord(String word);
    }

    public WordCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.headline_word_card, this, true);
        mKeyTv = findViewById(R.id.word_key);
        mPronTv = findViewById(R.id.word_pron);
        mDefTv = findViewById(R.id.word_def);
        mAudioIv = findViewById(R.id.word_audio);
        mAudioIv.setOnClickListener(v -> play());
        findViewById(R.id.word_collect).setOnClickListener(v -> {
            if (mWord != null && mDelegate != null) {
                mDelegate.collectWord(mWord.word);
            }
        });
        findViewById(R.id.word_close).setOnClickListener(v -> animateHide());
    }

    public void setActionDelegate(ActionDelegate delegate) {
        mDelegate = delegate;
    }

    /** Shows the card while the lookup runs. */
    public void onSearch() {
        // Clearing the word makes the speaker and collect taps do nothing until the result
        // arrives, so the previous word can't be played or collected while the lookup runs.
        mWord = null;
        mKeyTv.setText(R.string.headline_loading);
        mPronTv.setText("");
        mDefTv.setText("");
        setVisibility(VISIBLE);
    }

    public void onWordQueryResult(Word word) {
        mWord = word;
        mKeyTv.setText(word.word);
        // The pronunciation is wrapped in brackets, for example "ab" shows as "[ab]"; a null or
        // empty one shows nothing.
        mPronTv.setText(TextUtils.isEmpty(word.pron) ? "" : "[" + word.pron + "]");
        // When examples are present they go below the definition, on a new line.
        mDefTv.setText(TextUtils.isEmpty(word.examples) ? word.def : word.def + "\n" + word.examples);
        // The speaker is hidden when the word has no audio, and play() checks this again.
        mAudioIv.setVisibility(TextUtils.isEmpty(word.audio) ? GONE : VISIBLE);
    }

    public void animateHide() {
        // After the fade the card is hidden and its alpha is set back to 1, so the next onSearch
        // shows it opaque.
        animate().alpha(0f).withEndAction(() -> {
            setVisibility(GONE);
            setAlpha(1f);
        }).start();
    }

    private void play() {
        if (mWord != null && mDelegate != null && !TextUtils.isEmpty(mWord.audio)) {
            Player player = mDelegate.getPlayer();
            // The delegate's player is set up again with this word's audio on every tap.
            player.initialize(mWord.audio);
            player.prepareAndPlay();
        }
    }
}
