package com.zaldenix.headlinelibrary.ui.content;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zaldenix.headlinelibrary.R;

/**
 * The base of the headline video screens: each opens its own function menu.
 */
public abstract class VideoContentAbsFragment extends Fragment {

    abstract void clickMoreFunc(View view);

    /** The host's "more" button over the player (top right, its bar's last), which opens the fragment's function menu. */
    static void addMoreButton(FragmentActivity host) {
        TextView more = new TextView(host);
        more.setId(R.id.headline_more);
        more.setText(R.string.headline_more);
        more.setTextColor(0xFFFFFFFF);
        more.setGravity(Gravity.CENTER);
        more.setTranslationZ(1); // over the fragment's view, which the host adds later
        // The container's fragment must be a VideoContentAbsFragment, and it is looked up again on
        // each click. The host must already have the android.R.id.custom container.
        more.setOnClickListener(v -> ((VideoContentAbsFragment) host.getSupportFragmentManager()
                .findFragmentById(android.R.id.custom)).clickMoreFunc(v));
        // The button is 40 × 32 dp; for example, density 2.0 gives 80 × 64 px.
        int size = (int) (40 * host.getResources().getDisplayMetrics().density);
        ((FrameLayout) host.findViewById(android.R.id.custom)).addView(more, new FrameLayout.LayoutParams(size, (int) (32 * host.getResources().getDisplayMetrics().density), Gravity.TOP | Gravity.END));
    }
}
