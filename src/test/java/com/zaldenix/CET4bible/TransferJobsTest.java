/*
 * Tests the dlex download manager and the multipart file uploader against the replacement server
 * that Net.server() provides. Each download task comes from task(), whose listener writes every
 * callback as a string into the shared events list. The tests then check events, the task's byte
 * counters and the written file against the bytes that served() reads straight from the same URL.
 * The upload test builds a request for a small local file and keeps whichever listener callback
 * arrives in answers.
 */
package com.zaldenix.CET4bible;

import com.zaldenix.CET4bible.util.PassThroughConstant;
import com.zaldenix.base.BaseConstant;
import com.zaldenix.dlex.bizs.DLManager;
import com.zaldenix.dlex.bizs.DLTaskInfo;
import com.zaldenix.dlex.interfaces.SimpleDListener;
import com.zaldenix.fileuploader.FileUploader;
import com.zaldenix.fileuploader.OnUploadListener;
import com.zaldenix.fileuploader.UploadRequest;
import com.zaldenix.fileuploader.Uploadable;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import replacement.ReplacementServer;

import static com.zaldenix.CET4bible.Net.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Downloads (dlex) and the multipart upload (fileuploader) against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferJobsTest {
    /**
     * JUnit makes a new instance for each test, so every test starts with an empty list. Entries
     * read like "progress 40", "stop 4096" or "finish whole.bin".
     */
    private final List<String> events = new ArrayList<>();

    /**
     * The file goes into the app's files directory as tag + ".bin", so the tag also fixes the name
     * in the finish event: tag "whole" gives "finish whole.bin".
     */
    private DLTaskInfo task(String tag, String url) {
        DLTaskInfo task = new DLTaskInfo();
        task.tag = tag;
        task.filePath = RuntimeEnvironment.getApplication().getFilesDir().getPath();
        task.fileName = tag + ".bin";
        task.initalizeUrl(url);
        task.setDListener(new SimpleDListener() {
            @Override
            public void onProgress(int progress) {
                events.add("progress " + progress);
            }

            @Override
            public void onStop(int progress) {
                events.add("stop " + progress);
            }

            @Override
            public void onFinish(File file) {
                events.add("finish " + file.getName());
            }
        });
        return task;
    }

    /**
     * Fetches the whole body over a plain URL connection, apart from DLManager, as the reference
     * the downloaded file is compared with.
     */
    private static byte[] served(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return okio.Okio.buffer(okio.Okio.source(in)).readByteArray();
        }
    }

    @Test
    public void downloadReportsProgressAndWritesTheFile() throws Exception {
        Net.server();
        String url = "http://static0." + BaseConstant.DOMAIN + "/news/essay/a.mp3";
        DLTaskInfo task = task("whole", url);
        DLManager.getInstance().addDownloadTask(task);
        // Waits for both the completed state and the finish callback, so the event list already
        // holds the finish entry when it is checked below.
        waitFor(() -> task.isCompleted() && events.contains("finish whole.bin"));

        byte[] body = served(url);
        // At least one progress callback must come before anything else is recorded.
        assertTrue(events.get(0).startsWith("progress "));
        assertEquals(body.length, task.totalBytes);
        assertEquals(100, task.getCurrentPercentage());
        assertArrayEquals(body, Files.readAllBytes(task.getDownloadFile().toPath()));
    }

    @Test
    public void pausedDownloadResumesFromTheSavedPosition() throws Exception {
        ReplacementServer server = Net.server();
        String url = "http://static0." + BaseConstant.DOMAIN + "/video/voa/7.mp4";
        DLTaskInfo task = task("paused", url);
        task.category = "video";
        DLManager manager = DLManager.getInstance();
        manager.addDownloadTask(task);
        // Stops only once some bytes have arrived, so the saved position is above zero.
        waitFor(() -> task.currentBytes > 0);
        manager.stopTask(task);
        waitFor(() -> events.stream().anyMatch(e -> e.startsWith("stop ")));

        int saved = task.currentBytes;
        assertTrue(task.isPausing() && events.contains("stop " + saved));
        // The position kept on pause must equal the bytes already on disk and fall short of the
        // total, so the download really stopped part way.
        assertEquals(saved, task.getDownloadFile().length());
        assertTrue(saved < task.totalBytes);

        manager.resumeTask(task);
        waitFor(task::isCompleted);
        // The server records each Range header as "path bytes=N-". With 4096 bytes saved, the
        // resume must have asked for "bytes=4096-", continuing rather than restarting.
        assertTrue(server.ranges.contains("/video/voa/7.mp4 bytes=" + saved + "-"));
        assertArrayEquals(served(url), Files.readAllBytes(task.getDownloadFile().toPath()));
        // Exactly one task in the "video" category set above must be in state 5.
        assertEquals(1, manager.getDLTaskInfosByCategoryAndState("video", 5).size());
    }

    @Test
    public void cancelForgetsTheTaskAndDeletesTheFile() throws Exception {
        Net.server();
        DLTaskInfo task = task("cancelled", "http://static0." + BaseConstant.DOMAIN + "/video/voa/8.mp4");
        DLManager manager = DLManager.getInstance();
        manager.addDownloadTask(task);
        waitFor(() -> task.currentBytes > 0);
        manager.cancelTask(task, true);

        // The tag is gone from the manager straight after cancelTask, before any waiting.
        assertNull(manager.getDLTaskInfo("cancelled"));
        // The file and event checks run only after a 300 ms pause and a waitFor whose condition
        // holds at once.
        Thread.sleep(300);
        waitFor(() -> true);
        assertFalse(task.getDownloadFile().exists());
        assertFalse(events.contains("finish cancelled.bin"));
    }

    @Test
    public void uploadAnswersThroughTheListener() throws Exception {
        Net.server();
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "avatar.png");
        // 1234 zero bytes; the server's reply echoes this size back.
        Files.write(picture.toPath(), new byte[1234]);
        UploadRequest<Uploadable, JSONObject> request = new UploadRequest<Uploadable, JSONObject>(() -> picture) {
            @Override
            protected JSONObject parseResponse(String response) {
                try {
                    return new JSONObject(response);
                } catch (JSONException e) {
                    // A reply that is not JSON becomes an unchecked exception instead of a parsed
                    // answer.
                    throw new IllegalStateException(e);
                }
            }

            @Override
            protected String buildUploadUrl() {
                // The id 1001 is appended to the portrait upload URL.
                return PassThroughConstant.UPLOAD_PORTRAIT_URL + "1001";
            }
        };
        // Holds a JSONObject on success, a message on failure or a Throwable on error. The cast
        // below therefore fails unless success came first.
        List<Object> answers = new ArrayList<>();
        request.setOnUploadListener(new OnUploadListener<JSONObject>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(JSONObject response) {
                answers.add(response);
            }

            @Override
            public void onFailure(String message) {
                answers.add(message);
            }

            @Override
            public void onError(Throwable throwable) {
                answers.add(throwable);
            }
        });
        FileUploader.getInstance().upload(request);
        waitFor(() -> !answers.isEmpty());

        JSONObject answer = (JSONObject) answers.get(0);
        assertEquals("1", answer.getString("result"));
        assertEquals(1234, answer.getInt("size"));
    }
}
