package com.zaldenix.dlex.interfaces;

import java.io.File;

/**
 * Callbacks of one download task, all on the main thread; progress and stop report the bytes
 * written so far.
 */
public interface IDListener {
    void onPrepare();

    /**
     * Progress and stop report bytes, so fileLength is a byte count too.
     */
    void onStart(String fileName, String realUrl, int fileLength);

    void onProgress(int progress);

    void onStop(int progress);

    void onFinish(File file);

    void onError(int status, String error);
}
