package com.zaldenix.module.toolbox;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableTransformer;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Rx helpers: work runs on the io scheduler and its result comes back on the main thread.
 */
public class RxUtil {

    /** Disposes each one that is set and not yet disposed. */
    public static void dispose(Disposable... disposables) {
        // Null entries are skipped, so fields that were never assigned can be passed as they are.
        for (Disposable disposable : disposables) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    public static <T> SingleTransformer<T, T> applySingleIoScheduler() {
        // subscribeOn moves the subscription, and so the work, to io; observeOn hands the result
        // to the main thread.
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * onSubscribe runs on the subscribing thread before the work starts, e.g. to show a wait dialog.
     */
    public static <T> SingleTransformer<T, T> applySingleIoSchedulerWith(Consumer<? super Disposable> onSubscribe) {
        // doOnSubscribe comes after subscribeOn so that it runs before the hop to io; placed above
        // subscribeOn it would run on an io thread.
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(onSubscribe);
    }

    /** As above; onFinally runs on the main thread once the work ends, whether it succeeds or fails. */
    public static <T> SingleTransformer<T, T> applySingleIoSchedulerWith(Consumer<? super Disposable> onSubscribe,
                                                                         Action onFinally) {
        // doFinally sits after observeOn, so after success or error it runs on the main thread. It
        // also runs on dispose, on the thread that disposes.
        return upstream -> upstream.compose(RxUtil.<T>applySingleIoSchedulerWith(onSubscribe))
                .doFinally(onFinally);
    }

    public static CompletableTransformer applyCompletableIoScheduler() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static CompletableTransformer applyCompletableIoSchedulerWith(Consumer<? super Disposable> onSubscribe) {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(onSubscribe);
    }

    /** Emits only while the subscriber is still there. */
    public static <T> void invokeSuccess(SingleEmitter<T> emitter, T value) {
        // A subscriber that has gone gets nothing.
        if (!emitter.isDisposed()) {
            emitter.onSuccess(value);
        }
    }

    /** An error after the subscriber has gone is dropped instead of reaching RxJavaPlugins. */
    public static <T> void invokeError(SingleEmitter<T> emitter, Throwable error) {
        emitter.tryOnError(error);
    }

    public static void invokeComplete(CompletableEmitter emitter) {
        // Same check as invokeSuccess, for a Completable.
        if (!emitter.isDisposed()) {
            emitter.onComplete();
        }
    }
}
