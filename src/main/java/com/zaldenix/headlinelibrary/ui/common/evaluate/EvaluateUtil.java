package com.zaldenix.headlinelibrary.ui.common.evaluate;

import com.zaldenix.headlinelibrary.manager.evaluate.IyuIseManager;

/**
 * Helpers of the read-aloud screens.
 */
public class EvaluateUtil {

    /** Stops the original audio, the recording playback and any evaluation. */
    public static void stopAllRunningJob(IPlayManager<?> playManager, RecordPlayer recordPlayer, IyuIseManager iseManager) {
        // Each one is stopped only if it is running, so the call does nothing when all are idle.
        // None of the three may be null.
        if (playManager.isPlaying()) {
            playManager.stop();
        }
        if (recordPlayer.isPlaying()) {
            recordPlayer.stop();
        }
        if (iseManager.isEvaluating()) {
            iseManager.cancelEvaluate();
        }
    }
}
