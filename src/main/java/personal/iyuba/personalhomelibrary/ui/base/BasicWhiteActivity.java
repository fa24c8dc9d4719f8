package personal.iyuba.personalhomelibrary.ui.base;

/** The base of the module's screens on a white background. */
public class BasicWhiteActivity extends BasicActivity {
}
