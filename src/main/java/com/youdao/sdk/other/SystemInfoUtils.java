/*
 * Reads device memory and storage figures and returns them as strings, with each byte count
 * written as a decimal number followed by "B". The class is abstract and has only static methods,
 * so it is used without an instance.
 */
package com.youdao.sdk.other;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public abstract class SystemInfoUtils {
    public static String[] getMemoryInfo(Context context) {
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // The order is total, available, low-memory threshold, then the lowMemory flag. The total
        // comes from a second, separate ActivityManager query in getTotalMemory. For example,
        // availMem 1073741824 gives "1073741824B".
        return new String[]{getTotalMemory(context), String.format("%dB", new Object[]{Long.valueOf(memoryInfo.availMem)}), String.format("%dB", new Object[]{Long.valueOf(memoryInfo.threshold)}), Boolean.toString(memoryInfo.lowMemory)};
    }

    public static String[] getDataStorageInfo(Context context) {
        File dataDirectory = Environment.getDataDirectory();
        StatFs statFs = new StatFs(dataDirectory.getPath());
        long blockCount = statFs.getBlockCountLong();
        long blockSize = statFs.getBlockSizeLong();
        long availableBlocks = statFs.getAvailableBlocksLong();
        // Each size is a block count times the block size. For example, 1000 blocks of 4096 bytes
        // gives a total of "4096000B", and the available blocks give the free figure in the same
        // way.
        return new String[]{String.format("%dB", new Object[]{Long.valueOf(blockCount * blockSize)}), String.format("%dB", new Object[]{Long.valueOf(availableBlocks * blockSize)})};
    }

    public static String[] getExternalStorageInfo(Context context) {
        File externalDirectory = Environment.getExternalStorageDirectory();
        StatFs statFs = new StatFs(externalDirectory.getPath());
        long blockCount = statFs.getBlockCountLong();
        long blockSize = statFs.getBlockSizeLong();
        long availableBlocks = statFs.getAvailableBlocksLong();
        // Uses the same two-element layout of total then available, but for the path from
        // getExternalStorageDirectory.
        return new String[]{String.format("%dB", new Object[]{Long.valueOf(blockCount * blockSize)}), String.format("%dB", new Object[]{Long.valueOf(availableBlocks * blockSize)})};
    }

    public static String getTotalMemory(Context context) {
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return String.format("%dB", new Object[]{Long.valueOf(memoryInfo.totalMem)});
    }
}
