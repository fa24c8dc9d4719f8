/*
 * Encodes a WAV file to MP3 with AndroidLame. Samples are read in chunks of 8192 per channel,
 * using the WAV's own sample rate and channel count, with VBR off and quality 5. Encoded bytes go
 * through an 8 KB buffered stream, then the encoder's leftover frames are flushed before the
 * stream closes. Nested finally blocks close the encoder and then the wave reader even when
 * encoding throws.
 */
package com.zaldenix.mse.mp3trans;

import com.naman14.androidlame.AndroidLame;
import com.naman14.androidlame.LameBuilder;
import com.naman14.androidlame.WaveReader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import timber.log.Timber;

public class LameHelper {

    private static final int CHUNK_SIZE = 8192;
    private static final int OUTPUT_STREAM_BUFFER = 8192;

    public static void compress(File wav, File mp3) throws IOException {
        long startTime = System.currentTimeMillis();

        // 8k wave data
        short[] leftBuff = new short[CHUNK_SIZE];
        short[] rightBuff = new short[CHUNK_SIZE];
        WaveReader wr=new WaveReader(wav);
        try {
        wr.openWave();
        AndroidLame androidLame = new LameBuilder()
                .setInSampleRate(wr.getSampleRate())
                .setOutChannels(wr.getChannels())
                .setMode(LameBuilder.Mode.DEFAULT)
                .setVbrMode(LameBuilder.VbrMode.VBR_OFF)
                .setQuality(5)
                .build();
        try {
        FileOutputStream fileOutputStream = new FileOutputStream(mp3);
        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream, OUTPUT_STREAM_BUFFER);

        // 1.25 × 8192 × 2 + 7200 = 27680 bytes, a worst-case bound for the output of one chunk.
        int bufferSize = (int) (1.25 * CHUNK_SIZE * 2 + 7200);
        byte[] mp3Buffer = new byte[bufferSize];

        int channels = wr.getChannels();
        Timber.i("wav channel count : %s", channels);

        switch (channels) {
            case 1:
                int readCount = 0;
                while ((readCount = wr.read(leftBuff, CHUNK_SIZE))>0) {
                    // Mono input passes the same buffer as both left and right channels.
                    int outputMp3buf = androidLame.encode(leftBuff, leftBuff, readCount, mp3Buffer);
                    if (outputMp3buf > 0)
                        bufferedOutputStream.write(mp3Buffer, 0, outputMp3buf);
                }
                break;
            case 2:
                int n = 0;
                while ((n = wr.read(leftBuff, rightBuff, CHUNK_SIZE))>0) {
                    int outputMp3buf = androidLame.encode(leftBuff, rightBuff, n, mp3Buffer);
                    // A return of 0 means the encoder is still buffering, so nothing is written
                    // for that chunk.
                    if (outputMp3buf > 0)
                        bufferedOutputStream.write(mp3Buffer, 0, outputMp3buf);
                }
                break;
            default:
                // Any channel count other than 1 or 2 aborts with an IOException.
                throw new IOException("channel count incorrect.");
        }
        // flush emits the frames still held by the encoder. It must follow the last encode and
        // come before the stream is closed, or the tail of the audio is lost.
        int outputMp3buf = androidLame.flush(mp3Buffer);
        Timber.i("output mp3 buf : %s", outputMp3buf);
        if (outputMp3buf > 0) {
            bufferedOutputStream.write(mp3Buffer, 0, outputMp3buf);
        }
        // Closing writes out the buffered bytes and the underlying file stream.
        bufferedOutputStream.close();
        } finally {
            androidLame.close();
        }
        } finally {
            wr.closeWaveFile();
        }

        long endTime = System.currentTimeMillis();
        Timber.d("lame compress cost: %s", (endTime - startTime));
    }
}
