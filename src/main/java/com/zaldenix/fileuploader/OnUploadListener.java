package com.zaldenix.fileuploader;

/**
 * Callbacks of FileUploader.upload, on the main thread.
 */
public interface OnUploadListener<T> {
    void onStart();

    void onSuccess(T response);

    /**
     * onFailure gets a message text, and onError gets the thrown Throwable.
     */
    void onFailure(String message);

    void onError(Throwable throwable);
}
