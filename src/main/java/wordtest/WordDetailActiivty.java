package wordtest;

import android.app.Activity;

/**
 * Word detail screen that records the learner reading a word; the dispatcher calls startRecord
 * once RECORD_AUDIO is granted.
 */
abstract class WordDetailActiivty extends Activity {

    abstract void startRecord(String word);

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every result is forwarded with its request code; the permission names themselves are not
        // passed on.
        WordDetailActiivtyPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
