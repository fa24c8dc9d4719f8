package personal.iyuba.personalhomelibrary.ui.base;

import androidx.appcompat.app.AppCompatActivity;

/** The base of the module's screens. */
public class BasicActivity extends AppCompatActivity {
}
