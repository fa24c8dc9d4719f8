/*
 * Hosts PresetBGFragment in a frame built in code, under a "change background" title, with an up
 * arrow that closes the screen.
 */
package personal.iyuba.personalhomelibrary.ui.bg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import personal.iyuba.personalhomelibrary.ui.base.BasicActivity;
import personal.iyuba.presonalhomelibrary.R;

/** Choose the home background (PresetBGFragment). */
public class BGSettingActivity extends BasicActivity {

    public static Intent buildIntent(Context context) {
        return new Intent(context, BGSettingActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The fragment transaction below targets this id, so the frame must carry it before the
        // add.
        container.setId(R.id.container);
        setContentView(container);
        setTitle(R.string.personal_change_background);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // On recreation the fragment manager restores the fragment itself; adding it only on first
        // creation avoids a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new PresetBGFragment()).commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up finishes this activity and returns to the screen that started it.
        finish();
        return true;
    }
}
