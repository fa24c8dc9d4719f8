// Stand-in for TAndroidLame (com.naman14.androidlame), which no registry here serves: hands the samples on to the pure-Java LAME port de.sciss:jump3r.
package com.naman14.androidlame;

import de.sciss.jump3r.lowlevel.LameEncoder;

import javax.sound.sampled.AudioFormat;

/**
 * An MP3 encoder over jump3r's LameEncoder. Samples come in as a left and a right channel; for one
 * output channel the two are mixed down to their mean, for two they are interleaved.
 */
public class AndroidLame {
    private final LameEncoder encoder;
    private final int channels;

    AndroidLame(LameBuilder builder) {
        channels = builder.outChannels;
        AudioFormat format = new AudioFormat(builder.inSampleRate, 16, channels, true, false);
        // Mode.DEFAULT lets LAME choose the channel mode; VBR_OFF is constant bit rate.
        encoder = new LameEncoder(format, LameEncoder.BITRATE_AUTO, LameEncoder.CHANNEL_MODE_AUTO,
                builder.quality, builder.vbrMode != LameBuilder.VbrMode.VBR_OFF);
    }

    /** Encodes {@code samples} samples of each channel; returns the number of bytes written to mp3buf. */
    public int encode(short[] left, short[] right, int samples, byte[] mp3buf) {
        byte[] pcm = new byte[samples * channels * 2];
        int at = 0;
        for (int i = 0; i < samples; i++) {
            if (channels == 1) {
                at = put(pcm, at, (left[i] + right[i]) / 2);
            } else {
                at = put(pcm, at, left[i]);
                at = put(pcm, at, right[i]);
            }
        }
        return encoder.encodeBuffer(pcm, 0, pcm.length, mp3buf);
    }

    /** Writes the frames still held by the encoder; returns the number of bytes written. */
    public int flush(byte[] mp3buf) {
        int count = encoder.encodeFinish(mp3buf);
        encoder.close();
        return count;
    }

    /** Frees the encoder; a call after flush does nothing more. */
    public void close() {
        encoder.close();
    }

    private static int put(byte[] pcm, int at, int sample) {
        pcm[at] = (byte) sample;
        pcm[at + 1] = (byte) (sample >> 8);
        return at + 2;
    }
}
