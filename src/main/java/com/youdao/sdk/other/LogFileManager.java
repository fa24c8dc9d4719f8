/*
 * Resolves today's log file under the SDK log directory. Each time the path is resolved, it
 * creates the directory if needed and deletes entries named for other days. create() resolves that
 * path once and sets the fixed limits.
 */
package com.youdao.sdk.other;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogFileManager {
    public String path;
    public boolean enabled;
    public int maxFileSize;
    public int maxFileCount;

    /**
     * A fixed locale keeps the yyyy-MM-dd file name independent of device settings.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    public static LogFileManager create() {
        LogFileManager manager = new LogFileManager();
        manager.path = manager.getLogFile().getAbsolutePath();
        // 512 * 1024 is 524288 bytes, paired with a limit of five files.
        manager.maxFileSize = 512 * 1024;
        manager.maxFileCount = 5;
        manager.enabled = true;
        return manager;
    }

    // removes every file whose name does not contain the given date string
    public final void deleteFilesExcept(File file, String filePrefix) {
        File[] files = file.listFiles();

        if (files != null) {
            for (File f : files) {
                // The match is a substring test, so any name containing today's date survives,
                // whatever its extension.
                if (!f.getName().contains(filePrefix)) {
                    f.delete();
                }
            }
        }
    }

    public final String getLogDir() {
        return DownloadPrompt.sdkPath + "log/";
    }

    public final String getDateString() {
        return dateFormat.format(new Date(System.currentTimeMillis()));
    }

    public final File getLogFile() {
        String logDirPath = getLogDir();
        File logDir = new File(logDirPath);

        if (!logDir.exists()) {
            logDir.mkdirs();
        }
        String dateString = getDateString();
        // Cleanup runs before the name is built, so each call to this method also prunes the
        // directory.
        deleteFilesExcept(logDir, dateString);
        String logFilePath = String.format("%s%s", dateString, ".log");
        return new File(getLogDir(), logFilePath);
    }
}
