package com.zaldenix.dlex.bizs;

import com.zaldenix.dlex.interfaces.IDListener;

import java.io.File;

/**
 * One download: where it comes from, where it goes, and how far it got.
 * state: -1 error, 0 init, 1 waiting, 2 preparing, 3 downloading, 4 paused, 5 completed.
 */
public class DLTaskInfo {
    public String tag;
    public String fileName;
    public String filePath;
    public String category;
    /**
     * Written by the download thread while the main thread reads it.
     */
    public volatile int state;
    public int totalBytes;
    public volatile int currentBytes;

    /**
     * Set through initalizeUrl; read by DLManager in this package.
     */
    String url;
    /** Bytes asked for in one request; 0 asks for the rest of the file at once. */
    int chunkSize;
    volatile IDListener listener;
    /**
     * Set from other threads, read by the download loop before each read.
     */
    volatile boolean stopped;
    volatile boolean cancelled;

    public void initalizeUrl(String url) {
        this.url = url;
    }

    public void setDListener(IDListener listener) {
        this.listener = listener;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setChunkSize(int chunkSize) {
        this.chunkSize = chunkSize;
    }

    public int getCurrentPercentage() {
        // Long math keeps currentBytes * 100 from overflowing; 50 of 200 bytes gives 25.
        return totalBytes > 0 ? (int) (currentBytes * 100L / totalBytes) : 0;
    }

    public File getDownloadFile() {
        return new File(filePath, fileName);
    }

    public boolean isFileExist() {
        return getDownloadFile().exists();
    }

    public boolean isInit() {
        return state == 0;
    }

    public boolean isWaiting() {
        return state == 1;
    }

    public boolean isPreparing() {
        return state == 2;
    }

    public boolean isDownloading() {
        return state == 3;
    }

    public boolean isPausing() {
        return state == 4;
    }

    public boolean isCompleted() {
        return state == 5;
    }

    public boolean isError() {
        return state == -1;
    }
}
