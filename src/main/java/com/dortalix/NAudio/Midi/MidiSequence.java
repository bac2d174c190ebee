package com.dortalix.NAudio.Midi;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds one event list per track; iterating yields the track lists themselves.
 */
public class MidiSequence implements Iterable<ArrayList<BaseMidiEvent>>{

    /**
     * MIDI format : 0,1 or 2
     * Type 0: a single track file format contains 1 header chunk + 1 track chunk
     * Type 1: a multiple track file format contains 1 header chunk + many track chunks
     * Type 2: a multiple song file format contains 1 header chunk + many track chunks
     */
    private int format;

    /**
     * Time division from the MIDI header
     */
    private final int division;

    /**
     * Absolute tick of the last written event, used to compute delta times
     */
    private long tick;

    /**
     * Event lists, one per track
     */
    private final ArrayList<ArrayList<BaseMidiEvent>> tracks;

    /**
     * Starts the write cursor at tick 0 with no tracks.
     */
    public MidiSequence(int format, int division) {
        this.format = format;
        this.division = division;
        tick = 0;

        tracks = new ArrayList<>();
    }

    public final ArrayList<BaseMidiEvent> addTrack() {
        return addTrack(null);
    }

    /**
     * Copies the given list, so later changes to it do not reach the track. The events themselves
     * are shared.
     */
    public final ArrayList<BaseMidiEvent> addTrack(ArrayList<BaseMidiEvent> track) {
        ArrayList<BaseMidiEvent> dst = new ArrayList<>();
        if (track != null) {
            dst.addAll(track);
        }
        tracks.add(dst);
        return dst;
    }

    public final int getDivision() {
        return division;
    }

    /**
     * Returns the live list; callers add to and sort it directly.
     */
    public final ArrayList<BaseMidiEvent> getTrack(int index) {
        return tracks.get(index);
    }

    public final int getFormat() {
        return format;
    }

    public final long getTick() {
        return tick;
    }

    @NonNull
    @Override
    public final Iterator<ArrayList<BaseMidiEvent>> iterator() {
        return tracks.iterator();
    }

    public final int getTrackCount() {
        return tracks.size();
    }

    /**
     * Writers advance this after each event to compute the next delta time.
     */
    public final void setTick(long tick) {
        this.tick = tick;
    }

}
