/*
 * Hosts a single fragment in a FrameLayout built in code. Subclasses override only newFragment to
 * show a different list in the same container.
 */
package com.zaldenix.imooclib.ui.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Holds the list of downloaded packs (and, as a subclass, other lists of the part).
 */
public class DownloadActivity extends AppCompatActivity {

    public static Intent buildIntent(Context context) {
        return new Intent(context, DownloadActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The fragment transaction needs a view id; this one is derived from android.R.id.content
        // so that it differs from it.
        container.setId(android.R.id.content + 1);
        setContentView(container);
        // Adds the fragment only on a fresh start: after recreation the fragment manager restores
        // it, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(container.getId(), newFragment()).commit();
        }
    }

    protected Fragment newFragment() {
        return DownloadFragment.newInstance();
    }
}
