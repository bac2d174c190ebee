/*
 * Stand-in for the SoundFont classes of the Android port of Gervill (cn.sherlock, not served by any
 * registry): each hands on to the JDK's own SoundFont 2 code in java.desktop (com.sun.media.sound),
 * which parses and saves .sf2 files.
 */
package cn.sherlock.com.sun.media.sound;

public class SF2InstrumentRegion {
    final com.sun.media.sound.SF2InstrumentRegion region;

    public SF2InstrumentRegion() {
        this(new com.sun.media.sound.SF2InstrumentRegion());
    }

    SF2InstrumentRegion(com.sun.media.sound.SF2InstrumentRegion region) {
        this.region = region;
    }

    public void putShort(int generator, short value) {
        region.putShort(generator, value);
    }

    public void putBytes(int generator, byte[] bytes) {
        region.putBytes(generator, bytes);
    }

    public void setLayer(SF2Layer layer) {
        region.setLayer(layer.layer);
    }
}
