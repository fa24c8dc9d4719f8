package com.youdao.sdk.other;

import android.os.HandlerThread;
import android.util.Log;

import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * The {@link Handler} class that will write {@link LogRecord}s to the file
 * system. {@link LogRecord}s will be formatted using the
 * {@link LogRecordFormatter} class.
 * 
 * This {@link Handler} only handles records of level {@link Level#INFO}.
 *
 */
public class AndroidFileLogHandler extends Handler {

    public FileHandler fileHandler;
    public final android.os.Handler workerHandler;

    /**
     * Constructs a new {@link AndroidFileLogHandler}.
     */
    public AndroidFileLogHandler() {
        HandlerThread thread = new HandlerThread("AndroidFileLogger");
        thread.start();
        workerHandler = new android.os.Handler(thread.getLooper());
        // FileHandler creation runs on the worker thread, so until this task finishes fileHandler
        // is null and earlier posted work finds nothing to write to.
        workerHandler.post(() -> {
            // Initialize FileHandler off main thread
            try {
                LogFileManager manager = LogFileManager.create();
                fileHandler = new FileHandler(
                        manager.path,
                        manager.maxFileSize,
                        manager.maxFileCount,
                        true
                );
                fileHandler.setFormatter(new LogRecordFormatter());
            } catch (IOException e) {
                // On failure fileHandler stays null and every later publish, flush and close
                // quietly does nothing.
                Log.e("FileLogHandler", "Could not create FileHandler", e);
            }
        });
    }

    @Override
    public void close() {
        // Posted to the same looper as publish, so records queued before close are written before
        // the file is closed.
        workerHandler.post(() -> {
            if (fileHandler != null) {
                fileHandler.close();
            }
        });
    }

    @Override
    public void flush() {
        workerHandler.post(() -> {
            if (fileHandler != null) {
                fileHandler.flush();
            }
        });
    }

    @Override
    public boolean isLoggable(LogRecord record) {
        // Compares exact level values, so WARNING and SEVERE are dropped as well as lower levels.
        return record.getLevel().intValue() == Level.INFO.intValue();
    }

    @Override
    public void publish(LogRecord record) {
        if (!isLoggable(record)) {
            // Don't log records that we don't want to handle
            return;
        }

        // File writes happen in post order on the worker thread, never on the caller's thread.
        workerHandler.post(() -> {
            if (fileHandler != null) {
                fileHandler.publish(record);
            }
        });
    }
}
