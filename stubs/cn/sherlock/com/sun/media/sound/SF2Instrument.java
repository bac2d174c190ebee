/*
 * Stand-in for the SoundFont classes of the Android port of Gervill (cn.sherlock, not served by any
 * registry): each hands on to the JDK's own SoundFont 2 code in java.desktop (com.sun.media.sound),
 * which parses and saves .sf2 files.
 */
package cn.sherlock.com.sun.media.sound;

import java.util.AbstractList;
import java.util.List;

import jp.kshoji.javax.sound.midi.Instrument;
import jp.kshoji.javax.sound.midi.Patch;

public class SF2Instrument extends Instrument {
    final com.sun.media.sound.SF2Instrument instrument;

    public SF2Instrument() {
        this(new com.sun.media.sound.SF2Instrument());
    }

    SF2Instrument(com.sun.media.sound.SF2Instrument instrument) {
        this.instrument = instrument;
    }

    @Override
    public String getName() {
        return instrument.getName();
    }

    public void setName(String name) {
        instrument.setName(name);
    }

    @Override
    public Patch getPatch() {
        javax.sound.midi.Patch patch = instrument.getPatch();
        return new Patch(patch.getBank(), patch.getProgram());
    }

    public void setPatch(Patch patch) {
        instrument.setPatch(new javax.sound.midi.Patch(patch.getBank(), patch.getProgram()));
    }

    /**
     * The instrument's zones; adding to the list adds to the instrument
     */
    public List<SF2InstrumentRegion> getRegions() {
        final List<com.sun.media.sound.SF2InstrumentRegion> regions = instrument.getRegions();
        // Here get makes a new wrapper on each call, and set or remove throws. The library instead
        // returns the instrument's own list.
        return new AbstractList<SF2InstrumentRegion>() {
            @Override
            public SF2InstrumentRegion get(int index) {
                return new SF2InstrumentRegion(regions.get(index));
            }

            @Override
            public int size() {
                return regions.size();
            }

            @Override
            public void add(int index, SF2InstrumentRegion region) {
                regions.add(index, region.region);
            }
        };
    }

    public Object[] getPerformers() {
        return instrument.getPerformers();
    }
}
