/*
 * Builds a scrolling column of six frames, one for each study type in TYPES, and puts a
 * personal-home CardFragment into each. Frame ids are generated at run time, so they are saved and
 * reused after a recreation; the fragment manager then restores every card into the frame with the
 * same id, and no card is added again. A tap on a frame opens the details for its own type.
 */
package com.zaldenix.CET4bible.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;

import personal.iyuba.personalhomelibrary.ui.studySummary.CardFragment;
import personal.iyuba.personalhomelibrary.ui.studySummary.SumDetailActivity;

/**
 * The signed-in user's study summary: the personal home's cards for words, listening, speaking,
 * reading, micro-lessons and exercises, one under the other; a tap on a card opens its details.
 */
public class StudySummaryActivity extends AppCompatActivity {
    static final String[] TYPES = {"单词", "听力", "口语", "阅读", "微课", "习题"};
    private static final String CARD_IDS = "cardIds";
    /**
     * Ids of the frames in TYPES order, saved by onSaveInstanceState and read back in onCreate.
     */
    private final int[] cardIds = new int[TYPES.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout cards = new LinearLayout(this);
        cards.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(cards);
        setContentView(scroll);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        int[] saved = savedInstanceState != null ? savedInstanceState.getIntArray(CARD_IDS) : null;
        int i = 0;
        for (String type : TYPES) {
            FrameLayout card = new FrameLayout(this);
            // After a recreation the saved id is reused, so the restored card, which records its
            // container id, finds its frame again; otherwise a fresh unique id is generated.
            card.setId(saved != null ? saved[i] : View.generateViewId());
            cardIds[i++] = card.getId();
            card.setOnClickListener(v -> startActivity(SumDetailActivity.buildIntent(this, type, "japan", 0, "japanese")));
            cards.addView(card);
            // Cards are added only on a first start; adding them again after a restore would put
            // two cards into each frame.
            if (saved == null) {
                getSupportFragmentManager().beginTransaction()
                        .add(card.getId(), CardFragment.newInstance(CardFragment.buildArguments(type, "android", "japan", "japanese")))
                        .commitNow();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putIntArray(CARD_IDS, cardIds);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
