/*
 * Opens the author search screen with no extras; createFragment ignores the arguments and builds a
 * new AuthorSearchFragment.
 */
package com.zaldenix.headlinelibrary.ui.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zaldenix.headlinelibrary.ui.base.HeadlineFragmentActivity;

/**
 * Searches authors to follow (AuthorSearchFragment).
 */
public class AuthorSearchActivity extends HeadlineFragmentActivity {

    public static Intent buildIntent(Context context) {
        return new Intent(context, AuthorSearchActivity.class);
    }

    @Override
    protected Fragment createFragment(Bundle arguments) {
        return AuthorSearchFragment.newInstance();
    }
}
