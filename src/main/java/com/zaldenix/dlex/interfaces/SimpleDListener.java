package com.zaldenix.dlex.interfaces;

import java.io.File;

/**
 * IDListener that ignores every callback, for listeners that override only the ones they need.
 */
public class SimpleDListener implements IDListener {
    /**
     * Every method is empty, so a subclass overrides only what it needs. Adding a method to
     * IDListener means adding an empty one here as well.
     */
    @Override
    public void onPrepare() {
    }

    @Override
    public void onStart(String fileName, String realUrl, int fileLength) {
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onStop(int progress) {
    }

    @Override
    public void onFinish(File file) {
    }

    @Override
    public void onError(int status, String error) {
    }
}
