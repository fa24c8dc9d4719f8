package com.zaldenix.headlinelibrary.ui.content;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * The base of the headline video screens: each opens its own function menu.
 */
public abstract class VideoContentAbsFragment extends Fragment {

    abstract void clickMoreFunc(View view);
}
