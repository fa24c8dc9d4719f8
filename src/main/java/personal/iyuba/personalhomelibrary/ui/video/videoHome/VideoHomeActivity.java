package personal.iyuba.personalhomelibrary.ui.video.videoHome;

import android.content.Context;
import android.content.Intent;

import personal.iyuba.personalhomelibrary.ui.base.EntryActivity;

/** A user's video home. Only its entry stands here so far. */
public class VideoHomeActivity extends EntryActivity {

    public static Intent getIntent(Context context, int userId, boolean isMine) {
        return new Intent(context, VideoHomeActivity.class)
                .putExtra("uid", userId)
                .putExtra("is_mine", isMine);
    }
}
