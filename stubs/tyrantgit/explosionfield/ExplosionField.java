package tyrantgit.explosionfield;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the explosionfield library's ExplosionField (not served by any registry here): an
 * exploded view fades out and shrinks away, without particles.
 */
public class ExplosionField {

    public static ExplosionField attach2Window(Activity activity) {
        // Ignores activity and attaches nothing to the window, unlike the library.
        return new ExplosionField();
    }

    public void explode(View view) {
        view.animate().alpha(0f).scaleX(0f).scaleY(0f).setDuration(300).start();
    }
}
