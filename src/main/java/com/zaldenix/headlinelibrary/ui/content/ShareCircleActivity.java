package com.zaldenix.headlinelibrary.ui.content;

import android.content.Context;
import android.content.Intent;

import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.ui.base.HeadlineBaseActivity;

/**
 * Posting a headline to the user's circle; reached only when IHeadlineManager.enableIyuCircle is on
 * (a plain screen: the circle is not part of this app).
 */
public class ShareCircleActivity extends HeadlineBaseActivity {

    public static Intent buildIntent(Context context, Headline headline) {
        // The headline travels as an intent extra, so Headline must be Serializable or Parcelable.
        return new Intent(context, ShareCircleActivity.class).putExtra("headline", headline);
    }
}
