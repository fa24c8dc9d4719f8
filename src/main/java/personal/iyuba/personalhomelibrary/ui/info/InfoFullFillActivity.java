package personal.iyuba.personalhomelibrary.ui.info;

import android.content.Context;
import android.content.Intent;

import personal.iyuba.personalhomelibrary.ui.base.EntryActivity;

/** Edit the profile. Only its entry stands here so far. */
public class InfoFullFillActivity extends EntryActivity {

    public static Intent buildIntent(Context context, int userId, String username) {
        return new Intent(context, InfoFullFillActivity.class)
                .putExtra("uid", userId)
                .putExtra("username", username);
    }
}
