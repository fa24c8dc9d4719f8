package com.zaldenix.CET4bible.sqlite.mode;

/**
 * A file being downloaded. DownloadManager holds the list. No code reads its fields yet, so it has
 * none.
 */
public class DownloadFile {
}
