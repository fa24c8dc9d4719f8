package personal.iyuba.personalhomelibrary.ui.base;

import android.os.Bundle;
import android.widget.TextView;

/** A screen of which only the entry stands so far: it shows its title. */
public class EntryActivity extends BasicActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        // When nothing else has set a title, getTitle() falls back to the manifest label.
        title.setText(getTitle());
        setContentView(title);
    }
}
