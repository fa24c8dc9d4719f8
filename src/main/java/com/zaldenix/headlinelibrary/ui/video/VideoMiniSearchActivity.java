package com.zaldenix.headlinelibrary.ui.video;

import android.content.Context;
import android.content.Intent;

import com.zaldenix.headlinelibrary.ui.base.HeadlineBaseActivity;

/**
 * The short-video search (a plain screen until the short-video jobs come).
 */
public class VideoMiniSearchActivity extends HeadlineBaseActivity {

    public static Intent buildIntent(Context context, String query, String language, int holderType) {
        return new Intent(context, VideoMiniSearchActivity.class)
                .putExtra("query", query).putExtra("lang", language).putExtra("holder_type", holderType);
    }
}
