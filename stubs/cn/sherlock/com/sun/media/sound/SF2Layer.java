/*
 * Stand-in for the SoundFont classes of the Android port of Gervill (cn.sherlock, not served by any
 * registry): each hands on to the JDK's own SoundFont 2 code in java.desktop (com.sun.media.sound),
 * which parses and saves .sf2 files.
 */
package cn.sherlock.com.sun.media.sound;

import java.util.AbstractList;
import java.util.List;

public class SF2Layer {
    final com.sun.media.sound.SF2Layer layer;

    public SF2Layer() {
        this(new com.sun.media.sound.SF2Layer());
    }

    SF2Layer(com.sun.media.sound.SF2Layer layer) {
        this.layer = layer;
    }

    /**
     * The layer's zones; adding to the list adds to the layer. A zone read from the list is the
     * same object as the one added, so contains() finds it.
     */
    public List<SF2LayerRegion> getRegions() {
        final List<com.sun.media.sound.SF2LayerRegion> regions = layer.getRegions();
        // Here set and remove throw, unlike the library, which returns the layer's own list.
        return new AbstractList<SF2LayerRegion>() {
            @Override
            public SF2LayerRegion get(int index) {
                return SF2LayerRegion.of(regions.get(index));
            }

            @Override
            public int size() {
                return regions.size();
            }

            @Override
            public void add(int index, SF2LayerRegion region) {
                regions.add(index, region.region);
            }
        };
    }
}
