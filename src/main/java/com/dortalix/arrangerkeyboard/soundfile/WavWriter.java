package com.dortalix.arrangerkeyboard.soundfile;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Writes the 42-byte header of a 16-bit PCM WAV file (a 14-byte fmt chunk): a placeholder before
 * the samples, then the real header once their length is known.
 */
public class WavWriter {
    public static final int HEADER_SIZE = 42;

    /**
     * Reserves the header's bytes, so the samples start at offset 42.
     */
    public void writeHeader(FileOutputStream fos) throws IOException {
        fos.write(new byte[HEADER_SIZE]);
    }

    /**
     * Completes the header at the start of the file; the samples are all that follows it
     */
    public void finishHeader(FileOutputStream fos, int channels, int sampleRate) throws IOException {
        // Everything after the header counts as data; 1000 stereo frames give 4000 bytes.
        long end = fos.getChannel().position();
        int dataSize = (int) (end - HEADER_SIZE);
        // Two bytes per sample per channel; stereo at 44100 gives 4, and 176400 bytes per second.
        int blockAlign = 2 * channels;
        ByteBuffer header = ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts all but its first 8 bytes: 34 + dataSize.
        header.put("RIFF".getBytes()).putInt(HEADER_SIZE - 8 + dataSize).put("WAVE".getBytes());
        header.put("fmt ".getBytes()).putInt(14).putShort((short) 1).putShort((short) channels)
                .putInt(sampleRate).putInt(sampleRate * blockAlign).putShort((short) blockAlign);
        header.put("data".getBytes()).putInt(dataSize);
        fos.getChannel().position(0);
        fos.write(header.array());
        // Back to the end, so later writes don't land on the header.
        fos.getChannel().position(end);
    }
}
