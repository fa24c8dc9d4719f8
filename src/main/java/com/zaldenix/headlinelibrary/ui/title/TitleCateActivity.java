/*
 * Hosts TitleCateFragment. buildIntent packs the page count and type into the extras using the
 * fragment's own argument builder, and createFragment hands those arguments back to the fragment.
 */
package com.zaldenix.headlinelibrary.ui.title;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zaldenix.headlinelibrary.ui.base.HeadlineFragmentActivity;

/**
 * The headline category tabs of a type (TitleCateFragment) in a plain activity.
 */
public class TitleCateActivity extends HeadlineFragmentActivity {

    public static Intent buildIntent(Context context, int pageCount, String type) {
        return new Intent(context, TitleCateActivity.class).putExtras(TitleCateFragment.buildArguments(pageCount, type));
    }

    @Override
    protected Fragment createFragment(Bundle arguments) {
        return TitleCateFragment.newInstance(arguments);
    }
}
