package com.zaldenix.mse;

/**
 * Callbacks of one evaluation, on the main thread: recording starts, its volume, recording ends
 * (with its length in seconds), then either the result or the error.
 */
public interface EvaluatorListener {
    void onBeginOfSpeech();

    void onEndOfSpeech(double recordDuration);

    /**
     * The volume is 0 or more.
     */
    void onVolumeChanged(int volume);

    /**
     * After onError or onResultAccepted, nothing more is called for that evaluation.
     */
    void onError(IyuSpeechError error);

    void onResultAccepted(SentenceResult result);
}
