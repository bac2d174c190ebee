package com.dortalix.NAudio.Midi;

import java.util.Comparator;

/**
 * Orders MIDI events by absolute tick; at the same tick, EndTrack meta events
 * go last and other meta events first
 */
public class MidiEventComparator implements Comparator<BaseMidiEvent> {

    /**
     * Ticks are swapped for Long extremes only when equal, so EndTrack goes after every other
     * event at its tick and other meta events go before. Two EndTracks compare equal.
     */
    @Override
    public final int compare(BaseMidiEvent l, BaseMidiEvent r) {
        long lval = l.getTick();
        long rval = r.getTick();

        if (lval == rval) {
            MidiMetaEvent metaL = (l instanceof MidiMetaEvent) ? (MidiMetaEvent) l : null;
            MidiMetaEvent metaR = (r instanceof MidiMetaEvent) ? (MidiMetaEvent) r : null;

            if (metaL != null) {
                lval = (metaL.getMetaType() == MetaEventType.EndTrack ? Long.MAX_VALUE : Long.MIN_VALUE);
            }
            if (metaR != null) {
                rval = (metaR.getMetaType() == MetaEventType.EndTrack ? Long.MAX_VALUE : Long.MIN_VALUE);
            }
        }
        return Long.valueOf(lval).compareTo(rval);

    }

}
