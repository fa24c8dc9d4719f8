/*
 * Copies an app's private database or shared-preferences file to a caller-given destination. It
 * builds the source path under the app's data directory and passes both files to
 * MergeHelper.merge. IOExceptions are only printed, so callers get no signal that an export
 * failed.
 */
package com.zaldenix.module.toolbox;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class ExportUtil {

    /**
     * 导出数据库
     */
    public static void exportDB(String applicationId, String databaseName, String destName) {
        String sep = File.separator;
        // The path is "/data", then the data directory's absolute path, the application id,
        // "databases" and the file name. If the data directory is "/data", id "com.example" and
        // name "app.db" give "/data/data/com.example/databases/app.db".
        String sourceName = "/data" + Environment.getDataDirectory().getAbsolutePath() + sep + applicationId + sep + "databases" + sep +  databaseName;
        export(sourceName, destName);
    }

    /**
     * 导出配置文件
     */
    public static void exportPreference(String applicationId, String preferenceName, String destName) {
        String sep = File.separator;
        // Built the same way as the database path, but under the "shared_prefs" folder.
        String sourceName = "/data" + Environment.getDataDirectory().getAbsolutePath() + sep + applicationId + sep + "shared_prefs" + sep + preferenceName;
        export(sourceName, destName);
    }

    public static void export(String sourceName, String destName) {
        File sourceFile = new File(sourceName);
        File destFile = new File(destName);
        try {
            // The destination is passed first and the source second.
            MergeHelper.merge(destFile, sourceFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
