/*
 * Stand-in for the SoundFont classes of the Android port of Gervill (cn.sherlock, not served by any
 * registry): each hands on to the JDK's own SoundFont 2 code in java.desktop (com.sun.media.sound),
 * which parses and saves .sf2 files.
 */
package cn.sherlock.com.sun.media.sound;

import java.io.File;

public class ModelByteBuffer {
    final com.sun.media.sound.ModelByteBuffer buffer;

    public ModelByteBuffer(File file, long offset, long len) {
        this(new com.sun.media.sound.ModelByteBuffer(file, offset, len));
    }

    ModelByteBuffer(com.sun.media.sound.ModelByteBuffer buffer) {
        this.buffer = buffer;
    }

    public long capacity() {
        return buffer.capacity();
    }
}
