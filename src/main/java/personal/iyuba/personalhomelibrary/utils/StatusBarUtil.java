package personal.iyuba.personalhomelibrary.utils;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

public class StatusBarUtil {
    /** Lets the header image run under a transparent status bar. */
    public static void setTransparentForImageView(Activity activity, View needOffsetView) {
        // With a translucent status bar the window's content starts at the top of the screen,
        // under the status bar.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
