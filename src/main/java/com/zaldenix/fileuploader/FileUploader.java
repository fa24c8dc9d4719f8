/*
 * Runs UploadRequest objects either on the caller's thread or asynchronously through RxJava, using
 * one eagerly created instance. Both paths call execute and then mark the request finished, which
 * turns any later cancel into a no-op. The async path executes on the io scheduler and delivers
 * start, success, failure and error callbacks to the request's listener. Result and error
 * callbacks arrive on the Android main thread. Every callback is skipped once the request is
 * canceled or has no listener.
 */
package com.zaldenix.fileuploader;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

public class FileUploader {
    private static FileUploader sInstance = new FileUploader();

    public static FileUploader getInstance() {
        return sInstance;
    }

    private FileUploader() {
    }

    /**
     * Blocks the calling thread; if execute throws, setFinished is skipped and the exception
     * reaches the caller.
     */
    public <U extends Uploadable, T> T uploadSync(final UploadRequest<U, T> request) throws IOException {
        final T response = request.execute();
        request.setFinished(true);
        return response;
    }

    public <U extends Uploadable, T> void upload(final UploadRequest<U, T> request) {
        // Cancelling works only through the request's own flag: each callback below rechecks
        // isCanceled and the listener, which cancel sets to null.
        Single.create(new SingleOnSubscribe<T>() {
            @Override
            public void subscribe(SingleEmitter<T> emitter) throws Exception {
                try {
                    final T response = request.execute();
                    request.setFinished(true);
                    emitter.onSuccess(response);
                } catch (final IOException e) {
                    request.setFinished(true);
                    emitter.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    // This runs on the thread that calls upload, not the main thread, because
                    // observeOn only moves later signals.
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (!request.isCanceled() && request.mOnUploadListener != null) {
                            request.mOnUploadListener.onStart();
                        }
                    }
                })
                .subscribe(new Consumer<T>() {
                    @Override
                    public void accept(T response) throws Exception {
                        if (!request.isCanceled() && request.mOnUploadListener != null) {
                            // A response that arrived without an IOException can still be reported
                            // as a failure when the subclass's isRequestSuccessful returns false,
                            // with getFailureMsg as the text.
                            if (request.isRequestSuccessful()) {
                                request.mOnUploadListener.onSuccess(response);
                            } else {
                                request.mOnUploadListener.onFailure(request.getFailureMsg());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (!request.isCanceled() && request.mOnUploadListener != null) {
                            request.mOnUploadListener.onError(throwable);
                        }
                    }
                });
    }
}
