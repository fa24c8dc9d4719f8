/*
 * Downloads files in the background and keeps each task's progress in a SQLite database, so a
 * stopped or failed download resumes from its saved byte position. The single instance loads every
 * saved task when it is built. addDownloadTask marks a task waiting, saves it and hands a run to a
 * three-thread pool. The run fetches the file in Range requests, writes each response at the
 * position reached, and stores that position after each request. A per-tag token in mRuns lets a
 * newer run take over from an older one, and stopTask and cancelTask only set flags that the
 * running thread checks.
 */
package com.zaldenix.dlex.bizs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import com.zaldenix.configation.RuntimeManager;
import com.zaldenix.dlex.interfaces.IDListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs download tasks on background threads, a few at a time. Tasks and the position each one
 * reached are kept in a database, so a paused or failed task resumes where it stopped (a Range
 * request from the saved position). Listener callbacks come on the main thread.
 */
public class DLManager {
    private static final String TABLE_TASK = "task_info";
    private static DLManager sInstance;

    /**
     * Every known task by tag: filled from the database at construction and by addDownloadTask,
     * and emptied of a task by cancelTask.
     */
    private final Map<String, DLTaskInfo> mTasks = new ConcurrentHashMap<>();
    /**
     * At most three downloads run at once; tasks added beyond that wait in the pool's queue with
     * state 1.
     */
    private final ExecutorService mPool = Executors.newFixedThreadPool(3);
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * The token of the latest run for each tag; a run keeps going only while its own token is
     * still the one stored here.
     */
    private final Map<String, Object> mRuns = new ConcurrentHashMap<>();
    private final SQLiteDatabase mDB;
    private final IThreadDAO mThreadDAO;

    /**
     * Synchronized so that two threads calling first at the same time cannot open two helpers on
     * the same database.
     */
    public static synchronized DLManager getInstance() {
        if (sInstance == null) {
            sInstance = new DLManager(RuntimeManager.getContext());
        }
        return sInstance;
    }

    private DLManager(Context context) {
        mDB = new SQLiteOpenHelper(context, "dlex.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE thread_info (id INTEGER PRIMARY KEY AUTOINCREMENT, tag TEXT,"
                        + " start INTEGER, end INTEGER, uuid TEXT)");
                db.execSQL("CREATE TABLE " + TABLE_TASK + " (tag TEXT PRIMARY KEY, url TEXT, file_path TEXT,"
                        + " file_name TEXT, category TEXT, chunk INTEGER, state INTEGER, total INTEGER, current INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        mThreadDAO = new ThreadDAO(mDB);
        // With a null column list the cursor columns follow the CREATE TABLE order, which is why
        // indexes 0 to 8 map to tag through current.
        Cursor c = mDB.query(TABLE_TASK, null, null, null, null, null, null);
        while (c.moveToNext()) {
            DLTaskInfo task = new DLTaskInfo();
            task.tag = c.getString(0);
            task.url = c.getString(1);
            task.filePath = c.getString(2);
            task.fileName = c.getString(3);
            task.category = c.getString(4);
            task.chunkSize = c.getInt(5);
            // A download that was running when the app ended waits paused to be resumed.
            task.state = c.getInt(6) == 5 || c.getInt(6) == -1 ? c.getInt(6) : 4;
            task.totalBytes = c.getInt(7);
            task.currentBytes = c.getInt(8);
            mTasks.put(task.tag, task);
        }
        c.close();
    }

    public DLTaskInfo getDLTaskInfo(String tag) {
        return mTasks.get(tag);
    }

    /**
     * category must be non-null; tasks with a null category never match.
     */
    public List<DLTaskInfo> getDLTaskInfosByCategoryAndState(String category, int state) {
        List<DLTaskInfo> result = new ArrayList<>();
        for (DLTaskInfo task : mTasks.values()) {
            if (category.equals(task.category) && task.state == state) {
                result.add(task);
            }
        }
        return result;
    }

    /**
     * Queues the task; a task that has a saved position goes on from there.
     */
    public void addDownloadTask(final DLTaskInfo task) {
        // Clearing both flags lets a task object that was stopped or cancelled be queued again.
        task.stopped = false;
        task.cancelled = false;
        task.state = 1;
        mTasks.put(task.tag, task);
        // Saved as waiting before the run starts, so after a restart the constructor turns it into
        // paused.
        saveTask(task);
        // A fresh token replaces any earlier run's token, so a task added twice keeps only the
        // newest run going; the older one quits at its next check.
        final Object token = new Object();
        mRuns.put(task.tag, token);
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                download(task, token);
            }
        });
    }

    /**
     * Resuming is the same as adding; the saved thread row supplies the start position.
     */
    public void resumeTask(DLTaskInfo task) {
        addDownloadTask(task);
    }

    /**
     * The task's thread keeps what it wrote, saves its position and reports onStop.
     */
    public void stopTask(DLTaskInfo task) {
        // The running loop sees the flag before its next read; a task still waiting in the queue
        // is reported stopped by halted when its run begins.
        task.stopped = true;
    }

    public void cancelTask(DLTaskInfo task) {
        cancelTask(task, false);
    }

    /**
     * Ends the task without callbacks and forgets it and its saved position; deleteFile also
     * removes what was downloaded.
     */
    public void cancelTask(DLTaskInfo task, boolean deleteFile) {
        // Holding the task's lock keeps saveTask and saveThread, which check cancelled under the
        // same lock, from writing rows back after they are deleted here.
        synchronized (task) {
            task.cancelled = true;
            mTasks.remove(task.tag);
            mThreadDAO.deleteAllThreadInfo(task.tag);
            mDB.delete(TABLE_TASK, "tag = ?", new String[]{task.tag});
        }
        if (deleteFile) {
            task.getDownloadFile().delete();
        }
    }

    private void download(final DLTaskInfo task, final Object token) {
        DLThreadInfo thread = null;
        // Stays -1 when the failure comes before any response code, and onError then reports -1.
        int status = -1;
        try {
            // A run replaced by a newer addDownloadTask, or halted while it waited in the queue,
            // ends here.
            if (mRuns.get(task.tag) != token || halted(task)) {
                return;
            }
            task.state = 2;
            post(task, new Call() {
                @Override
                public void on(IDListener listener) {
                    listener.onPrepare();
                }
            });
            List<DLThreadInfo> saved = mThreadDAO.queryAllThreadInfo(task.tag);
            // Only the first saved row is used; its start is the next byte to fetch, and 0 means a
            // new download.
            thread = saved.isEmpty() ? null : saved.get(0);
            int position = thread == null ? 0 : thread.start;
            final File file = task.getDownloadFile();
            file.getParentFile().mkdirs();
            try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                // Repeats requests until the position passes end: with end 2047 and chunkSize 500
                // it asks at 0, 500, 1000, 1500 and 2000, and stops after five requests when
                // position reaches 2048.
                do {
                    HttpURLConnection conn = (HttpURLConnection) new URL(task.url).openConnection();
                    // Example: position 1000 with chunkSize 500 asks "bytes=1000-1499"; chunkSize
                    // 0 asks "bytes=1000-" for the rest of the file.
                    conn.setRequestProperty("Range", "bytes=" + position + "-"
                            + (task.chunkSize > 0 ? String.valueOf(position + task.chunkSize - 1) : ""));
                    status = conn.getResponseCode();
                    if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_PARTIAL) {
                        throw new IOException("HTTP " + status);
                    }
                    String range = conn.getHeaderField("Content-Range");
                    if (status == HttpURLConnection.HTTP_OK) {
                        // The server sent the whole file: start it over.
                        position = 0;
                    }
                    if (thread == null) {
                        thread = new DLThreadInfo();
                        thread.tag = task.tag;
                        thread.uuid = UUID.randomUUID().toString();
                        // The total comes from the number after the last '/' of Content-Range, so
                        // "bytes 0-499/2048" gives end 2047; without that header the
                        // Content-Length is used.
                        thread.end = (range == null ? conn.getContentLength()
                                : Integer.parseInt(range.substring(range.lastIndexOf('/') + 1))) - 1;
                        mThreadDAO.insertThreadInfo(thread);
                        // No saved position means no earlier bytes can be trusted, so the file is
                        // emptied.
                        out.setLength(0);
                    }
                    // Only the first response of a run reports onStart; later chunk requests skip
                    // it because the state is already 3.
                    if (task.state != 3) {
                        task.totalBytes = thread.end + 1;
                        task.state = 3;
                        final String realUrl = conn.getURL().toString();
                        post(task, new Call() {
                            @Override
                            public void on(IDListener listener) {
                                listener.onStart(task.fileName, realUrl, task.totalBytes);
                            }
                        });
                    }
                    // Writing from position makes a resumed run continue after its saved bytes,
                    // while a 200 reply has reset it to 0 to overwrite from the start.
                    out.seek(position);
                    InputStream in = conn.getInputStream();
                    byte[] buffer = new byte[8192];
                    int len;
                    // The flags and the token are checked before each read, so a stop, cancel or
                    // takeover takes effect within one 8192-byte buffer.
                    while (!task.stopped && !task.cancelled && mRuns.get(task.tag) == token
                            && (len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        position += len;
                        // Copied into a final local because the callback runs later on the main
                        // thread while position keeps changing.
                        final int progress = position;
                        task.currentBytes = progress;
                        post(task, new Call() {
                            @Override
                            public void on(IDListener listener) {
                                listener.onProgress(progress);
                            }
                        });
                    }
                    in.close();
                    conn.disconnect();
                    // Storing the position after each request lets the next run resume from the
                    // last completed request.
                    thread.start = position;
                    saveThread(task, thread);
                } while (position <= thread.end && !task.stopped && !task.cancelled
                        && mRuns.get(task.tag) == token);
            }
            // After the loop a stop is reported through halted, while a run that lost its token
            // ends without any callback.
            if (mRuns.get(task.tag) != token || halted(task)) {
                return;
            }
            task.state = 5;
            // A completed task no longer needs its position row, but its task row is kept with
            // state 5 so it is still listed as completed after a restart.
            mThreadDAO.deleteAllThreadInfo(task.tag);
            saveTask(task);
            post(task, new Call() {
                @Override
                public void on(IDListener listener) {
                    listener.onFinish(file);
                }
            });
        } catch (final IOException e) {
            // Errors from a cancelled task or from a run that lost its token are not reported.
            if (task.cancelled || mRuns.get(task.tag) != token) {
                return;
            }
            task.state = -1;
            // The position reached is kept so a later resume continues from it, and the
            // constructor keeps state -1 when it reloads the task.
            if (thread != null) {
                saveThread(task, thread);
            }
            saveTask(task);
            final int code = status;
            post(task, new Call() {
                @Override
                public void on(IDListener listener) {
                    listener.onError(code, String.valueOf(e.getMessage()));
                }
            });
        }
    }

    /**
     * True when the task was cancelled or stopped; a stopped task turns paused and reports it.
     */
    private boolean halted(final DLTaskInfo task) {
        if (task.cancelled) {
            return true;
        }
        if (!task.stopped) {
            return false;
        }
        task.state = 4;
        saveTask(task);
        post(task, new Call() {
            @Override
            public void on(IDListener listener) {
                listener.onStop(task.currentBytes);
            }
        });
        return true;
    }

    private void saveThread(DLTaskInfo task, DLThreadInfo thread) {
        // Checked under the task lock so an update cannot land after cancelTask has deleted the
        // rows.
        synchronized (task) {
            if (!task.cancelled) {
                mThreadDAO.updateThreadInfo(thread);
            }
        }
    }

    private void saveTask(DLTaskInfo task) {
        synchronized (task) {
            if (task.cancelled) {
                return;
            }
            ContentValues values = new ContentValues();
            values.put("tag", task.tag);
            values.put("url", task.url);
            values.put("file_path", task.filePath);
            values.put("file_name", task.fileName);
            values.put("category", task.category);
            values.put("chunk", task.chunkSize);
            values.put("state", task.state);
            values.put("total", task.totalBytes);
            values.put("current", task.currentBytes);
            // replace inserts the row or overwrites the one with the same tag, which is the
            // table's primary key.
            mDB.replace(TABLE_TASK, null, values);
        }
    }

    private interface Call {
        void on(IDListener listener);
    }

    /**
     * Hands a callback to the task's listener of that moment, on the main thread.
     */
    private void post(final DLTaskInfo task, final Call call) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the runnable runs, so a listener set after posting
                // still receives the callback, and a null one drops it.
                IDListener listener = task.listener;
                if (listener != null) {
                    call.on(listener);
                }
            }
        });
    }
}
