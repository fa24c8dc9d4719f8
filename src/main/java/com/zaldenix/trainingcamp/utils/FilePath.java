/*
 * Builds directory paths under the app's external files directory: a shared traincamp root, plus
 * records and source folders inside a subfolder named by TrainingManager.lessonType, which is read
 * anew on each call. Each path ends with a slash.
 */
package com.zaldenix.trainingcamp.utils;

import android.content.Context;

import com.zaldenix.trainingcamp.TrainingManager;

public class FilePath {

    // 课程包所在目录
    public static String getTrainCampPath(Context context) {
        return context.getExternalFilesDir(null) + "/traincamp/";
    }

    // 录音目录

    public static String getRecordPath(Context context) {
        return context.getExternalFilesDir(null) + "/traincamp/" + TrainingManager.lessonType + "/records/";
    }

    // 当前课程包资源所在目录
    public static String getSourcePath(Context context) {
        return context.getExternalFilesDir(null) + "/traincamp/" + TrainingManager.lessonType + "/source/";
    }

}
