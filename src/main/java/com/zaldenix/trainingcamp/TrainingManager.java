/*
 * Global mutable defaults that every request reads at call time; ITraining overwrites them.
 */
package com.zaldenix.trainingcamp;

public class TrainingManager {

    public static boolean debug = false;

    public static String appId = "0";
    public static String appName = "英语四级听力";
    public static String lessonType = "cet4";
    public static String productId = "0";

    //此选项用于隐藏分享按钮
    public static boolean enableShare = true;

}
