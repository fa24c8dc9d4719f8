/*
 * Runs one pronunciation evaluation at a time on a background thread: startEvaluating records
 * 16-bit mono PCM to pcmFilePath, the transformer turns it into an MP3, and upload posts that as a
 * multipart form and parses the JSON scores. The listener field also marks which evaluation is
 * current. post delivers a callback only while listener is still the one captured at start, so
 * cancel (which nulls it) or a newer start silences an older worker. The client, transformer,
 * sample rate, url and PCM path are read by the worker thread, so they need to be set before
 * startEvaluating.
 */
package com.zaldenix.mse;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.zaldenix.mse.mp3trans.Mp3Transformer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Records one read sentence from the microphone into the PCM file until stopEvaluating or two
 * seconds of silence, has the transformer turn it into an MP3, uploads that with the sentence to
 * the scoring server and hands the scored words back. One evaluation runs at a time; the
 * listener is called on the main thread.
 */
public class IyuSpeechEvaluator {
    /** A buffer whose volume (dB of the mean square sample) stays under this counts as silence. */
    private static final int SILENCE_VOLUME = 45;

    /**
     * Every listener callback is posted through this handler, so listeners run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OkHttpClient client;
    private Mp3Transformer transformer;
    private int sampleRate;
    private String url;
    private String pcmFilePath;

    /**
     * Non-null from startEvaluating until the result or error callback runs, or until cancel. post
     * compares it by identity, and isEvaluating reads it.
     */
    private volatile EvaluatorListener listener;
    /**
     * record checks this after each buffer read. stopEvaluating, cancel and two seconds of silence
     * clear it.
     */
    private volatile boolean recording;
    /**
     * The HTTP request in flight, kept so cancel can abort it from another thread; upload sets it
     * back to null when it finishes.
     */
    private volatile Call call;

    public void setOKHttpClient(OkHttpClient client) {
        this.client = client;
    }

    public void setRawAudioTransformer(Mp3Transformer transformer) {
        this.transformer = transformer;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPcmFilePath(String pcmFilePath) {
        this.pcmFilePath = pcmFilePath;
    }

    public boolean isEvaluating() {
        return listener != null;
    }

    /** Ends the recording now; the evaluation of what was recorded goes on. */
    public void stopEvaluating() {
        // The recording loop sees this after the read in progress, which takes about a tenth of a
        // second of audio.
        recording = false;
    }

    /** Ends the recording and the request; the listener hears nothing more. */
    public void cancel() {
        listener = null;
        recording = false;
        // Copied to a local first, because upload's finally block may null the field between the
        // check and the cancel.
        Call running = call;
        if (running != null) {
            running.cancel();
        }
    }

    /**
     * A second start replaces the listener, so callbacks from the earlier worker are dropped from
     * then on.
     */
    public void startEvaluating(final SpeechMeta meta, final EvaluatorListener listener) {
        this.listener = listener;
        recording = true;
        final File pcm = new File(pcmFilePath);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    double duration = record(pcm, listener);
                    // A cancel during recording has changed the listener, so conversion and upload
                    // are skipped.
                    if (IyuSpeechEvaluator.this.listener != listener) {
                        return;
                    }
                    post(listener, l -> l.onEndOfSpeech(duration));
                    File mp3 = transformer.transform(pcm, sampleRate);
                    SentenceResult result = upload(meta, mp3);
                    // The listener is cleared inside the posted runnable, on the main thread, so
                    // isEvaluating stays true until the result callback actually runs. Because
                    // post checks identity first, a cancelled run never clears a newer listener.
                    post(listener, l -> {
                        IyuSpeechEvaluator.this.listener = null;
                        l.onResultAccepted(result);
                    });
                } catch (Exception e) {
                    // Failures in recording, conversion, the network or the JSON all end here.
                    // Exceptions that are not IyuSpeechError are wrapped, with their text in the
                    // message.
                    post(listener, l -> {
                        IyuSpeechEvaluator.this.listener = null;
                        l.onError(e instanceof IyuSpeechError ? (IyuSpeechError) e
                                : new IyuSpeechError("evaluation failed: " + e, e));
                    });
                }
            }
        }, "speech-evaluator").start();
    }

    /** Records into the PCM file; returns the length of the recording in seconds. */
    private double record(File pcm, EvaluatorListener l) throws Exception {
        pcm.getParentFile().mkdirs();
        // Each read takes a tenth of a second of samples, for example 1600 shorts at 16000 Hz.
        short[] buffer = new short[sampleRate / 10];
        // The recorder's buffer is the larger of the platform minimum and the byte size of one
        // read, which is two bytes per sample.
        int bufferBytes = Math.max(AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), buffer.length * 2);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferBytes);
        long samples = 0, silent = 0;
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(pcm))) {
            audioRecord.startRecording();
            post(l, EvaluatorListener::onBeginOfSpeech);
            while (recording) {
                int n = audioRecord.read(buffer, 0, buffer.length);
                if (n < 0) {
                    throw new IyuSpeechError("recording failed: " + n, null);
                }
                double sum = 0;
                for (int i = 0; i < n; i++) {
                    // Writes the low byte, then the high byte, which is little-endian 16-bit as
                    // the WAV header expects. write(int) keeps only the low 8 bits of its
                    // argument.
                    out.write(buffer[i]);
                    out.write(buffer[i] >> 8);
                    // The largest square, 32768², still fits in an int before it is added into the
                    // double sum.
                    sum += buffer[i] * buffer[i];
                }
                // Volume is 10·log10 of the mean square. A mean square of 100000 gives 50, which
                // is above the silence threshold of 45. An empty or all-zero buffer gives 0.
                int volume = n == 0 || sum == 0 ? 0 : Math.max(0, (int) (10 * Math.log10(sum / n)));
                post(l, listener -> listener.onVolumeChanged(volume));
                samples += n;
                // Counts consecutive quiet samples; any louder buffer resets the count to zero.
                silent = volume < SILENCE_VOLUME ? silent + n : 0;
                // Two seconds of samples, for example 32000 at 16000 Hz, which is 20 quiet buffers
                // in a row.
                if (silent >= 2L * sampleRate) {
                    recording = false;
                }
            }
        } finally {
            audioRecord.stop();
            audioRecord.release();
        }
        // Trailing silence is included, for example 48000 samples at 16000 Hz gives 3.0 seconds.
        return samples / (double) sampleRate;
    }

    /** Sends the MP3 with the sentence to the scoring server and reads its answer. */
    private SentenceResult upload(SpeechMeta meta, File mp3) throws Exception {
        // voaId is sent as newsId and indexId as IdIndex.
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("type", String.valueOf(meta.type))
                .addFormDataPart("userId", String.valueOf(meta.userId))
                .addFormDataPart("newsId", String.valueOf(meta.voaId))
                .addFormDataPart("paraId", String.valueOf(meta.paraId))
                .addFormDataPart("IdIndex", String.valueOf(meta.indexId))
                .addFormDataPart("sentence", URLEncoder.encode(meta.sentence, "UTF-8").replaceAll("\\+", "%20"))
                .addFormDataPart("file", mp3.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), mp3))
                .build();
        // Stored so that cancel can abort execute from another thread. The IOException that
        // execute then throws reaches the catch block in startEvaluating, where post drops it
        // because the listener is now null.
        call = client.newCall(new Request.Builder().url(url).post(body).build());
        try (Response response = call.execute()) {
            String text = response.body().string();
            JSONObject answer = new JSONObject(text);
            // optInt gives 0 when "result" is missing, so a missing result counts as a refusal.
            if (answer.optInt("result") != 1) {
                throw new IyuSpeechError("the server refused the evaluation: " + text, null);
            }
            // getJSONObject, getDouble, getString and getJSONArray throw JSONException on a
            // missing key, and that exception reaches the listener's onError.
            JSONObject data = answer.getJSONObject("data");
            SentenceResult result = new SentenceResult();
            result.sentence = meta.sentence;
            result.totalScore = data.getDouble("total_score");
            result.url = data.optString("URL");
            JSONArray words = data.getJSONArray("words");
            for (int i = 0; i < words.length(); i++) {
                JSONObject word = words.getJSONObject(i);
                result.words.add(new WordScoreInfo(word.getString("content"), word.getDouble("score")));
            }
            return result;
        } finally {
            call = null;
        }
    }

    private interface Callback {
        void call(EvaluatorListener listener);
    }

    /** Calls the listener on the main thread, unless its evaluation was cancelled meanwhile. */
    private void post(final EvaluatorListener l, final Callback callback) {
        // The identity check runs on the main thread when the callback is delivered, not when it
        // is posted.
        mainHandler.post(() -> {
            if (listener == l) {
                callback.call(l);
            }
        });
    }
}
