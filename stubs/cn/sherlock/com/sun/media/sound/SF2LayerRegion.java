/*
 * Stand-in for the SoundFont classes of the Android port of Gervill (cn.sherlock, not served by any
 * registry): each hands on to the JDK's own SoundFont 2 code in java.desktop (com.sun.media.sound),
 * which parses and saves .sf2 files.
 */
package cn.sherlock.com.sun.media.sound;

import java.util.Map;
import java.util.WeakHashMap;

public class SF2LayerRegion {
    private static final Map<com.sun.media.sound.SF2LayerRegion, SF2LayerRegion> wrappers = new WeakHashMap<>();
    final com.sun.media.sound.SF2LayerRegion region;

    public SF2LayerRegion() {
        region = new com.sun.media.sound.SF2LayerRegion();
        wrappers.put(region, this);
    }

    static SF2LayerRegion of(com.sun.media.sound.SF2LayerRegion region) {
        SF2LayerRegion wrapper = wrappers.get(region);
        return wrapper != null ? wrapper : new SF2LayerRegion(region);
    }

    private SF2LayerRegion(com.sun.media.sound.SF2LayerRegion region) {
        this.region = region;
        wrappers.put(region, this);
    }

    public void putShort(int generator, short value) {
        region.putShort(generator, value);
    }

    public void setSample(SF2Sample sample) {
        region.setSample(sample.sample);
    }
}
