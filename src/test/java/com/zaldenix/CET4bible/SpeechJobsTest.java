/*
 * Exercises the speech evaluation stack. IyuSpeechEvaluator records from a shadowed microphone,
 * sends the audio to the replacement server and returns its word scores. Mp3Transformer is also
 * checked alone, and so is ResultParser's colouring of words by score. The microphone and the PCM
 * file for encoding share one signal, sample(), and files go to a per-test temporary folder.
 */
package com.zaldenix.CET4bible;

import android.util.Pair;

import com.zaldenix.base.BaseConstant;
import com.zaldenix.mse.EvaluatorListener;
import com.zaldenix.mse.IyuSpeechError;
import com.zaldenix.mse.IyuSpeechEvaluator;
import com.zaldenix.mse.SentenceResult;
import com.zaldenix.mse.SpeechMeta;
import com.zaldenix.mse.WordScoreInfo;
import com.zaldenix.mse.mp3trans.Mp3Transformer;
import com.zaldenix.mse.parse.ColorInfo;
import com.zaldenix.mse.parse.ResultParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SpeechJobsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** One second of a 440 Hz tone at 16 kHz, then silence. */
    private static short sample(long i) {
        // Amplitude 8000 out of the 16-bit range; indexes 0 to 15999 are the tone and every later
        // index is 0.
        return i < 16000 ? (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 16000.0)) : 0;
    }

    private static Mp3Transformer transformer(String dir) {
        Mp3Transformer transformer = new Mp3Transformer();
        // The WAV and MP3 paths are public fields set by hand, so the transformer writes into the
        // given directory.
        transformer.wavFilePath = dir + "tempread.wav";
        transformer.mp3FilePath = dir + "tempread.mp3";
        return transformer;
    }

    /** As MseManager sets up and starts an evaluation: the microphone is a tone, then silence. */
    @Test
    public void evaluationRecordsUntilSilenceAndReturnsTheServersWordScores() throws Exception {
        Net.server();
        // One counter for all reads, so the tone carries on across buffers and silence starts
        // after 16000 samples in total.
        long[] at = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    data[offset + i] = sample(at[0]++);
                }
                // Returns the full size every time, so the recorder never sees a short read.
                return size;
            }
        });
        // Ends in a slash because the file names are appended to it.
        String dir = tmp.getRoot() + "/7/";
        IyuSpeechEvaluator evaluator = new IyuSpeechEvaluator();
        evaluator.setOKHttpClient(new OkHttpClient());
        evaluator.setRawAudioTransformer(transformer(dir));
        evaluator.setSampleRate(16000);
        evaluator.setUrl("http://ai." + BaseConstant.DOMAIN + "/test/eval/");
        evaluator.setPcmFilePath(dir + "tempread.pcm");
        Object[] outcome = new Object[2];
        evaluator.startEvaluating(new SpeechMeta("jlpt", "I read it", 7, 1, 2, 2), new EvaluatorListener() {
            public void onBeginOfSpeech() {
            }

            public void onEndOfSpeech(double recordDuration) {
                outcome[1] = recordDuration;
            }

            public void onVolumeChanged(int volume) {
            }

            public void onError(IyuSpeechError error) {
                outcome[0] = error;
            }

            public void onResultAccepted(SentenceResult result) {
                outcome[0] = result;
            }
        });
        // Checked right after startEvaluating returns, so recording goes on in the background.
        assertTrue(evaluator.isEvaluating());
        Net.waitFor(() -> outcome[0] != null);
        // The message is the outcome itself, so an IyuSpeechError is printed if one came back
        // instead.
        assertTrue(String.valueOf(outcome[0]), outcome[0] instanceof SentenceResult);
        SentenceResult result = (SentenceResult) outcome[0];
        assertFalse(evaluator.isEvaluating());
        // The tone and the two seconds of silence that end the recording.
        assertEquals(3.0, (double) outcome[1], 0.11);
        // The server's answer has three words; the second, "read", carries the same score as the
        // whole sentence.
        assertEquals(3, result.words.size());
        assertEquals("read", result.words.get(1).content);
        assertEquals(result.totalScore, result.words.get(1).score, 0.01);
        assertTrue(result.url, result.url.startsWith("voice/7/"));
        // 3 s of 16-bit samples at 16000 Hz is 96000 bytes, plus the 44-byte WAV header.
        assertEquals(96044, new File(dir + "tempread.wav").length());
    }

    @Test
    public void transformerEncodesTheRecordingAsMp3() throws Exception {
        File pcm = tmp.newFile("tone.pcm");
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(pcm))) {
            for (int i = 0; i < 16000; i++) {
                // DataOutputStream writes big-endian, so each sample is byte-swapped to give
                // little-endian PCM.
                out.writeShort(Short.reverseBytes(sample(i)));
            }
        }
        // transform returns the MP3 file it wrote under the given directory.
        byte[] mp3 = Files.readAllBytes(transformer(tmp.getRoot() + "/").transform(pcm, 16000).toPath());
        assertTrue(mp3.length > 1000);
        // Frame sync, MPEG-2 layer III, 16000 Hz.
        assertEquals(0xff, mp3[0] & 0xff);
        // Masking with 0xfe drops the protection bit; masking the next byte with 0x0c keeps only
        // the sample-rate bits.
        assertEquals(0xf2, mp3[1] & 0xfe);
        assertEquals(0x08, mp3[2] & 0x0c);
    }

    @Test
    public void wordsUnder2Point5AreRedAndOver4Green() {
        SentenceResult result = new SentenceResult();
        result.sentence = "a bb c dd";
        result.words.add(new WordScoreInfo("a", 2.4));
        result.words.add(new WordScoreInfo("bb", 2.5));
        result.words.add(new WordScoreInfo("c", 4));
        result.words.add(new WordScoreInfo("dd", 4.1));
        // Trace over "a bb c dd": a (2.4) is red at 0, bb (2.5) and c (4) are normal at 2 and 5,
        // dd (4.1) is green at 7, so 2.5 and 4 themselves count as normal.
        Pair<ColorInfo, String> colours = new ResultParser().getSenResult(result);
        assertEquals(0, colours.first.red.get(0).start);
        assertEquals(2, colours.first.normal.get(0).start);
        assertEquals(5, colours.first.normal.get(1).start);
        assertEquals(7, colours.first.green.get(0).start);
        // The second part lists the red words, each followed by a comma.
        assertEquals("a,", colours.second);
    }
}
