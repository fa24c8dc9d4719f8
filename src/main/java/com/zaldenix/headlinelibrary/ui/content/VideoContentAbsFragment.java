package com.zaldenix.headlinelibrary.ui.content;

import androidx.fragment.app.Fragment;

/**
 * The base of the headline video screens.
 */
public abstract class VideoContentAbsFragment extends Fragment {
}
