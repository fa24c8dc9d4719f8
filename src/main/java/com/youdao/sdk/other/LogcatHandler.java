/*
 * Forwards java.util.logging records to the Android log, converting the record's level to an
 * Android priority and using the logger name as the tag.
 */
package com.youdao.sdk.other;

import android.util.Log;

import com.youdao.sdk.common.YouDaoAd;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

public class LogcatHandler extends Handler {


    @Override
    public void publish(LogRecord record) {
        if (isLoggable(record)) {
            int level = AndroidLogLevel.valueOf(record.getLevel()).getAndroidLevel();
            String tag = record.getLoggerName();
            try {
                // A RuntimeException from Log.println is logged under this handler's own tag
                // instead of propagating to the logger.
                Log.println(level, tag, record.getMessage());
            } catch (RuntimeException e) {
                Log.e("LogcatHandler", "Error logging message", e);
            }
        }
    }


    @Override
    public void flush() {
        // Do nothing
    }

    @Override
    public void close() {
        // Do nothing
    }

    @Override
    public boolean isLoggable(LogRecord record) {
        // FINE, FINER, FINEST and ALL pass only in debug mode; CONFIG and above use the standard
        // Handler level and filter checks.
        if (record.getLevel().intValue() <= Level.FINE.intValue()) {
            return YouDaoAd.getYouDaoOptions().isDebugMode();
        } else {
            return super.isLoggable(record);
        }
    }
}
