// Stand-in for TAndroidLame (com.naman14.androidlame), which no registry here serves: reads the 16-bit PCM samples of a WAV file.
package com.naman14.androidlame;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads a RIFF/WAVE file of 16-bit little-endian PCM: the "fmt " chunk gives channels and sample
 * rate, and the samples of the "data" chunk are read in chunks.
 */
public class WaveReader {
    private final File file;
    private DataInputStream in;
    private int channels;
    private int sampleRate;
    private long remaining;

    public WaveReader(File file) {
        this.file = file;
    }

    public void openWave() throws IOException {
        in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
        byte[] id = new byte[4];
        in.readFully(id);
        if (!"RIFF".equals(new String(id, "US-ASCII"))) {
            throw new IOException("not a wave file: " + file);
        }
        in.skipBytes(8);
        while (true) {
            in.readFully(id);
            long size = readInt() & 0xffffffffL;
            String chunk = new String(id, "US-ASCII");
            if (chunk.equals("data")) {
                remaining = size;
                return;
            }
            if (chunk.equals("fmt ")) {
                in.skipBytes(2);
                channels = readShort();
                sampleRate = readInt();
                in.skipBytes((int) size - 8);
            } else {
                in.skipBytes((int) size);
            }
        }
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannels() {
        return channels;
    }

    /** Reads up to {@code count} samples of a mono file; returns how many were read. */
    public int read(short[] buffer, int count) throws IOException {
        return read(buffer, null, count);
    }

    /** Reads up to {@code count} frames of a stereo file into the two channels; returns how many were read. */
    public int read(short[] left, short[] right, int count) throws IOException {
        int read = 0;
        try {
            while (read < count && remaining >= 2L * (right == null ? 1 : 2)) {
                left[read] = (short) readShort();
                if (right != null) {
                    right[read] = (short) readShort();
                }
                remaining -= right == null ? 2 : 4;
                read++;
            }
        } catch (EOFException e) {
            remaining = 0;
        }
        if (read == 0) {
            in.close();
        }
        return read;
    }

    /** Closes the file, also where reading stopped before its end. */
    public void closeWaveFile() throws IOException {
        if (in != null) {
            in.close();
        }
    }

    private int readShort() throws IOException {
        return (short) (in.readUnsignedByte() | in.readUnsignedByte() << 8);
    }

    private int readInt() throws IOException {
        return readShort() & 0xffff | readShort() << 16;
    }
}
