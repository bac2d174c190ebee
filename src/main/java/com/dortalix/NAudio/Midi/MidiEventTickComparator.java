/*
 * Orders events of the imported MidiEvent type by absolute tick; on a tie, EndTrack meta events
 * rank after everything and other meta events before everything, as MidiEventComparator does.
 */
package com.dortalix.NAudio.Midi;

import com.leff.midi.event.MidiEvent;
import com.leff.midi.event.meta.MetaEvent;

import java.util.Comparator;

public class MidiEventTickComparator implements Comparator<MidiEvent> {
    @Override
    public final int compare(MidiEvent l, MidiEvent r) {
        long lval = l.getTick();
        long rval = r.getTick();
        if (lval == rval) {
            MetaEvent metaL = (l instanceof MetaEvent) ? (MetaEvent) l : null;
            MetaEvent metaR = (r instanceof MetaEvent) ? (MetaEvent) r : null;
            if (metaL != null) {
                // This meta type is a number, so it is compared against the EndTrack enum's value.
                lval = (metaL.getType() == MetaEventType.EndTrack.getValue() ? Long.MAX_VALUE : Long.MIN_VALUE);
            }
            if (metaR != null) {
                rval = (metaR.getType() == MetaEventType.EndTrack.getValue() ? Long.MAX_VALUE : Long.MIN_VALUE);
            }
        }

        // Two EndTrack events at one tick both map to Long.MAX_VALUE and compare equal.
        return Long.valueOf(lval).compareTo(rval);
    }


}
