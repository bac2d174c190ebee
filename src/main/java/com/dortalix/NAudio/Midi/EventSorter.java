package com.dortalix.NAudio.Midi;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sorts a track's events; events that compare equal keep their order
 */
public class EventSorter {
    /**
     * Sorts the list in place. Collections.sort is stable, so a comparator on time alone keeps
     * same-tick events in their order.
     */
    public static void sort(List<BaseMidiEvent> events, Comparator<BaseMidiEvent> comparator) {
        // Collections.sort is a stable merge sort
        Collections.sort(events, comparator);
    }
}
