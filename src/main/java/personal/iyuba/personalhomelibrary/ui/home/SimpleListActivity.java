package personal.iyuba.personalhomelibrary.ui.home;

import android.content.Context;
import android.content.Intent;

import personal.iyuba.personalhomelibrary.ui.base.EntryActivity;

/** Following and fans lists. Only its entry stands here so far. */
public class SimpleListActivity extends EntryActivity {

    /** type 1: whom the user follows; 0: the user's fans. */
    public static Intent buildIntent(Context context, int type, int userId) {
        return new Intent(context, SimpleListActivity.class)
                .putExtra("type", type)
                .putExtra("uid", userId);
    }
}
