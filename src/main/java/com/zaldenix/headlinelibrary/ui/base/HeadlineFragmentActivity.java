/*
 * Builds a FrameLayout in code as the content view and, on first creation, adds the fragment that
 * the subclass builds from the intent's extras.
 */
package com.zaldenix.headlinelibrary.ui.base;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * A plain activity that shows one fragment; the intent's extras are the fragment's arguments.
 */
public abstract class HeadlineFragmentActivity extends HeadlineBaseActivity {

    protected abstract Fragment createFragment(Bundle arguments);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(android.R.id.custom);
        setContentView(container);
        // Adds the fragment only on a fresh start, because after recreation the fragment manager
        // restores it itself and adding it again would stack a duplicate. getExtras() may be null
        // when the intent has none.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.custom, createFragment(getIntent().getExtras()))
                    .commit();
        }
    }
}
