package personal.iyuba.personalhomelibrary.ui.publish;

import android.content.Context;
import android.content.Intent;

import personal.iyuba.personalhomelibrary.ui.base.EntryActivity;

/** Choose an album for a publish. Only its entry stands here so far. */
public class PVChooseListActivity extends EntryActivity {

    public static Intent buildIntent(Context context, String type, boolean choose) {
        return new Intent(context, PVChooseListActivity.class)
                .putExtra("type", type)
                .putExtra("choose", choose);
    }
}
