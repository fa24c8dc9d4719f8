package com.zaldenix.CET4bible.util;

import android.media.MediaRecorder;

import java.io.File;

import timber.log.Timber;

/**
 * 录音管理，单例模式: records the microphone with MediaRecorder as AAC in an MPEG-4 (.mp4) file.
 * prepareAudio starts a recording and release stops it, leaving the file ready for upload.
 */
public class AudioManager {
    private static AudioManager sInstance;

    /**
     * Folder for recordings; a relative path given to prepareAudio is resolved against it.
     */
    private String mDir;
    private MediaRecorder mMediaRecorder;
    private File mCurrentFile;

    private AudioManager(String dir) {
        mDir = dir;
    }

    /**
     * There is one recorder for the whole process; a later call only changes the folder.
     */
    public static synchronized AudioManager getInstance(String dir) {
        if (sInstance == null) {
            sInstance = new AudioManager(dir);
        } else {
            sInstance.mDir = dir;
        }
        return sInstance;
    }

    /**
     * Starts recording to path, replacing any file already there. A recording still running is
     * stopped first. If the recorder cannot start, for example without the microphone permission,
     * the error is logged and nothing is recorded.
     */
    public synchronized void prepareAudio(String path) {
        // Frees any running recorder before a new one takes the microphone and the file.
        release();
        File file = new File(path);
        if (!file.isAbsolute() && mDir != null) {
            file = new File(mDir, path);
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is not checked. A folder that cannot be made surfaces as a prepare
            // failure, which is caught below.
            parent.mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }
        MediaRecorder recorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, then format, then encoder settings and
            // output file, then prepare, then start. Any other order throws IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioChannels(1);
            // Mono at 16 kHz and 64 kbit/s, about 8,000 bytes per second of audio: 64000 / 8.
            recorder.setAudioSamplingRate(16000);
            recorder.setAudioEncodingBitRate(64000);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            // The fields are set only after start succeeds, so release finds nothing to stop after
            // a failed start.
            mMediaRecorder = recorder;
            mCurrentFile = file;
        } catch (Exception e) {
            Timber.e(e, "failed to start recording to %s", file);
            // This recorder was never stored, so it must be freed here.
            recorder.release();
            file.delete();
        }
    }

    /**
     * Stops the recording, if any, and frees the recorder; calling it when nothing records does
     * nothing. A recording stopped too early to hold any audio is deleted, as MediaRecorder leaves
     * no valid file then.
     */
    public synchronized void release() {
        if (mMediaRecorder == null) {
            return;
        }
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            Timber.w(e, "recording stopped before any audio was written");
            if (mCurrentFile != null) {
                mCurrentFile.delete();
            }
        }
        // Runs even when stop threw, so the recorder is always freed and the fields cleared.
        mMediaRecorder.release();
        mMediaRecorder = null;
        mCurrentFile = null;
    }
}
