/*
 * Runs AsyncTasks on one shared cached thread pool, created when the class loads, instead of on
 * the platform's default executor.
 */
package com.youdao.sdk.other;

import android.os.AsyncTask;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class AsyncTaskExecutor {
    public static Executor executor;

    static {
        initExecutor();
    }

    /**
     * Rejects a null task and requires the caller to be on the UI thread; executeTask below skips
     * the thread check.
     */
    public static void executeOnMainThread(AsyncTask task, Object... params) {
        SdkChecks.checkNotNull(task, "Unable to execute null AsyncTask.");
        SdkChecks.checkUiThread("AsyncTask must be executed on the main thread");
        task.executeOnExecutor(executor, params);
    }

    public static void initExecutor() {
        executor = Executors.newCachedThreadPool();
    }

    public static void executeTask(AsyncTask task, Object... params) {
        SdkChecks.checkNotNull(task, "Unable to execute null AsyncTask.");
        task.executeOnExecutor(executor, params);
    }

}
