/*
 * Runs AsyncTasks on the platform's shared thread pool, which is set once in a static initializer,
 * after checking that the task is non-null and that the caller is on the main thread.
 */
package com.zaldenix.sdk.other;

import android.os.AsyncTask;
import android.os.Looper;

import java.util.concurrent.Executor;

import timber.log.Timber;

public class ExecutorHolder {

    private static Executor sExecutor;

    static {
        buildExecutor();
    }

    private static void buildExecutor() {
        sExecutor = AsyncTask.THREAD_POOL_EXECUTOR;
    }

    public static <P> void executeTask(AsyncTask<P, ?, ?> task, P... params) {
        if(task == null) {
            throw new RuntimeException("Unable to execute null AsyncTask.");
        } else if(!Looper.getMainLooper().equals(Looper.myLooper())) {
            throw new RuntimeException("AsyncTask must be executed on the main thread.");
        } else {
            Timber.i("sExecutor execute the task");
            task.executeOnExecutor(sExecutor, params);
        }
    }


}
