package com.zaldenix.fileuploader;

import java.io.File;

/**
 * Something that can be uploaded as a single file.
 */
public interface Uploadable {
    /**
     * Implementations return the one file that this item is sent as.
     */
    File getUploadedFile();
}
