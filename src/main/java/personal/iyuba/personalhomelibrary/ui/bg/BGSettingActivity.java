package personal.iyuba.personalhomelibrary.ui.bg;

import android.content.Context;
import android.content.Intent;

import personal.iyuba.personalhomelibrary.ui.base.EntryActivity;

/** Choose the home background. Only its entry stands here so far. */
public class BGSettingActivity extends EntryActivity {

    public static Intent buildIntent(Context context) {
        return new Intent(context, BGSettingActivity.class);
    }
}
