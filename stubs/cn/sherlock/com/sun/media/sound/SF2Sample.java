/*
 * Stand-in for the SoundFont classes of the Android port of Gervill (cn.sherlock, not served by any
 * registry): each hands on to the JDK's own SoundFont 2 code in java.desktop (com.sun.media.sound),
 * which parses and saves .sf2 files.
 */
package cn.sherlock.com.sun.media.sound;

public class SF2Sample {
    final com.sun.media.sound.SF2Sample sample;
    private int channels = 1;
    private int sampleLen;
    private String path;

    public SF2Sample() {
        this(new com.sun.media.sound.SF2Sample());
    }

    SF2Sample(com.sun.media.sound.SF2Sample sample) {
        this.sample = sample;
    }

    public void setName(String name) {
        sample.setName(name);
    }

    public void setSampleRate(long rate) {
        sample.setSampleRate(rate);
    }

    public void setSampleType(int type) {
        sample.setSampleType(type);
    }

    public void setOriginalPitch(int pitch) {
        sample.setOriginalPitch(pitch);
    }

    public void setStartLoop(long start) {
        sample.setStartLoop(start);
    }

    public void setEndLoop(long end) {
        sample.setEndLoop(end);
    }

    public void setData(ModelByteBuffer data) {
        sample.setData(data.buffer);
    }

    public ModelByteBuffer getDataBuffer() {
        com.sun.media.sound.ModelByteBuffer data = sample.getDataBuffer();
        return data == null ? null : new ModelByteBuffer(data);
    }

    /** Channels, length in samples and source path of the sample, as this port keeps them */
    public void setChannels(int channels) {
        this.channels = channels;
    }

    public void setSampleLen(int sampleLen) {
        this.sampleLen = sampleLen;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
