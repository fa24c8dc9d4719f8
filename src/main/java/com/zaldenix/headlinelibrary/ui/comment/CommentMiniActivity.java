package com.zaldenix.headlinelibrary.ui.comment;

import android.content.Context;
import android.content.Intent;

import com.zaldenix.headlinelibrary.data.model.FeedInfo;
import com.zaldenix.headlinelibrary.ui.base.HeadlineBaseActivity;

/**
 * The comments of a short video (a plain screen until the short-video jobs come).
 */
public class CommentMiniActivity extends HeadlineBaseActivity {

    public static Intent buildIntent(Context context, FeedInfo feedInfo) {
        return new Intent(context, CommentMiniActivity.class).putExtra("feed_id", feedInfo.feedid);
    }
}
