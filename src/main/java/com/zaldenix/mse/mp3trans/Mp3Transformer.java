/*
 * Wraps raw 16-bit mono PCM in a 44-byte WAV header, copies the audio after it into the file at
 * wavFilePath, and has LameHelper encode that WAV into mp3FilePath, which is returned. Both paths
 * need to be set before transform, and each call overwrites both files.
 */
package com.zaldenix.mse.mp3trans;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Turns a raw recording (16-bit mono PCM) into the MP3 that is uploaded: the PCM is wrapped in a
 * WAV at wavFilePath, which LameHelper encodes to mp3FilePath.
 */
public class Mp3Transformer {
    public String wavFilePath;
    public String mp3FilePath;

    public File transform(File pcm, int sampleRate) throws IOException {
        File wav = new File(wavFilePath);
        // This byte count fills both length fields of the header.
        int size = (int) pcm.length();
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts everything after its first 8 bytes: 36 header bytes plus the data.
        // The fmt fields are chunk size 16, format 1 (PCM), 1 channel, the sample rate, byte rate
        // = rate × 2 (32000 at 16000 Hz), block align 2 and 16 bits per sample.
        header.put("RIFF".getBytes("US-ASCII")).putInt(36 + size).put("WAVEfmt ".getBytes("US-ASCII"))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(sampleRate)
                .putInt(sampleRate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes("US-ASCII")).putInt(size);
        try (InputStream in = new FileInputStream(pcm);
             OutputStream out = new BufferedOutputStream(new FileOutputStream(wav))) {
            out.write(header.array());
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        File mp3 = new File(mp3FilePath);
        // The try block has already closed the WAV, so its bytes are fully written before
        // encoding.
        LameHelper.compress(wav, mp3);
        return mp3;
    }
}
