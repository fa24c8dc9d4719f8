/*
 * Turns each log record into one text line for a java.util.logging handler.
 */
package com.youdao.sdk.other;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/** One log line: time, level, logger and message. */
public class LogRecordFormatter extends Formatter {
    @Override
    public String format(LogRecord record) {
        // A new date format per record, since SimpleDateFormat must not be shared between threads;
        // formatMessage fills the record's parameters into its message.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date(record.getMillis()))
                + " " + record.getLevel() + " " + record.getLoggerName() + ": " + formatMessage(record) + "\n";
    }
}
