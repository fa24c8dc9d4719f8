package com.zaldenix.mse;

/**
 * Why an evaluation failed: recording, transcoding, the request or the server's answer.
 */
public class IyuSpeechError extends Exception {
    /**
     * The cause is null when the evaluator itself found the failure.
     */
    public IyuSpeechError(String message, Throwable cause) {
        super(message, cause);
    }
}
