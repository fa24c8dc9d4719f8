/*
 * Describes one upload. Subclasses supply the URL and response parsing, and may override hooks for
 * params, extra files, a timeout option and success reporting. execute picks a PostFileUtil call
 * according to whether getFileMaps and getOption return null, then passes the raw body to
 * parseResponse. The canceled and finished flags are plain fields read by FileUploader's
 * callbacks.
 */
package com.zaldenix.fileuploader;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * This class defines a upload request.
 *
 */
public abstract class UploadRequest<U extends Uploadable, T> {
    protected U mUploadable;
    private boolean isCanceled = false;
    private boolean isFinished = false;

    /**
     * Public so FileUploader reads it directly; cancel resets it to null.
     */
    public OnUploadListener<T> mOnUploadListener;

    public void setOnUploadListener(OnUploadListener<T> onUploadListener) {
        mOnUploadListener = onUploadListener;
    }

    public UploadRequest() {
    }

    public UploadRequest(U uploadable) {
        mUploadable = uploadable;
    }

    /**
     * With no file map, the single file comes from mUploadable, so a request built with the no-arg
     * constructor must override getFileMaps. A non-null empty map sends only params, as a
     * URL-encoded form.
     */
    public T execute() throws IOException {
        Map<String, File> fileMaps = getFileMaps();
        Option option = getOption();
        final String response;
        if (fileMaps == null) {
            if (option == null) {
                response = PostFileUtil.postFile(buildUploadUrl(), getParams(), mUploadable.getUploadedFile());
            } else {
                response = PostFileUtil.postFile(buildUploadUrl(), getParams(), mUploadable.getUploadedFile(),
                        option.timeout);
            }
        } else if (option == null) {
            response = PostFileUtil.post(buildUploadUrl(), getParams(), fileMaps);
        } else {
            response = PostFileUtil.post(buildUploadUrl(), getParams(), fileMaps,
                    option.timeout);
        }
        return parseResponse(response);
    }

    protected abstract T parseResponse(final String response);

    protected Option getOption() {
        return null;
    }

    /**
     * Has no effect once setFinished(true) has run or after an earlier cancel. Nulling the
     * listener adds a second guard for callbacks already queued.
     */
    public void cancel() {
        if (!isCanceled && !isFinished) {
            isCanceled = true;
            mOnUploadListener = null;
        }
    }

    public boolean isCanceled() {
        return isCanceled;
    }

    public boolean isFinished() {
        return isFinished;
    }

    public void setFinished(boolean finished) {
        isFinished = finished;
    }

    protected String getFailureMsg() {
        return "something wrong happen!";
    }

    /**
     * FileUploader calls this only after execute returned without an IOException, to decide
     * between onSuccess and onFailure.
     */
    protected boolean isRequestSuccessful() {
        return true;
    }

    protected Map<String, String> getParams() {
        return null;
    }

    protected Map<String, File> getFileMaps() {
        return null;
    }

    protected abstract String buildUploadUrl();
}
