package com.zaldenix.fileuploader;

/**
 * Connection options of an upload request: timeout in milliseconds for connect and read.
 */
public class Option {
    /**
     * This is 0 unless the caller assigns it.
     */
    public int timeout;
}
