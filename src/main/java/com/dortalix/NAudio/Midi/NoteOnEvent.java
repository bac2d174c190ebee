/*
 * Note-on event that can be paired with a note-off event; channel and note changes are copied to
 * the paired event, and the note length lives only as the off event's tick minus this event's
 * tick.
 */
package com.dortalix.NAudio.Midi;

import androidx.annotation.NonNull;

import java.io.FileInputStream;

public class NoteOnEvent extends NoteEvent {
    /**
     * Null until setNoteOff pairs it, and it must be set before getNoteLength or setNoteLength is
     * called.
     */
    private NoteEvent noteOff;

    public NoteOnEvent(FileInputStream rawInput) {
        super(rawInput);
    }


    @Override
    public int getChannel() {
        return super.getChannel();
    }

    /**
     * Note on channel (1-16) cascades to associated note off event
     *
     * @param channel
     */
    @Override
    public void setChannel(int channel) {
        // The value goes onto this event first and is then copied from its getter to the paired
        // off event, so both carry the same channel.
        super.setChannel(channel);
        if (getNoteOff() != null) {
            getNoteOff().setChannel(getChannel());
        }
    }

    @Override
    public int getNote() {
        return super.getNote();
    }

    @Override
    public void setNote(int note) {
        super.setNote(note);
        if (getNoteOff() != null) {
            getNoteOff().setNote(getNote());
        }
    }

    /**
     * KeyNote On length calculated by difference in on and off event times
     */
    public final int getNoteLength() {
        // Example: on at tick 480 and off at tick 960 gives 480; a gap beyond the int range is cut
        // by the cast.
        return (int) (noteOff.getTick() - getTick());
    }

    /**
     * Gets/Sets the associated note off event
     */
    public final NoteEvent getNoteOff() {
        return noteOff;
    }

    public final void setNoteLength(int len) {
        if (len < 0) {
            throw new IllegalArgumentException("NoteLength must be 0 or greater");
        }
        // Moves the off event, not this one: with this event at tick 100 and len 50 the off event
        // lands on tick 150.
        noteOff.setTick(getTick() + len);
    }

    public final void setNoteOff(NoteEvent value) {
        // Accepts a NoteOff, or a NoteOn with velocity 0, as isNoteOff decides; null is rejected
        // here too, since isNoteOff returns false for it.
        if (!BaseMidiEvent.isNoteOff(value)) {
            throw new IllegalArgumentException("OffEvent must be a valid MIDI note off event");
        }
        if (value.getNote() != getNote()) {
            throw new IllegalArgumentException("KeyNote Off Event must be for the same note number");
        }
        if (value.getChannel() != getChannel()) {
            throw new IllegalArgumentException("KeyNote Off Event must be for the same channel");
        }
        noteOff = value;
    }

    @NonNull
    public String toString() {
        // A zero-velocity note-on with no partner prints as a note-off, while an unpaired sounding
        // note shows its length as "?".
        if (getVelocity() == 0 && getNoteOff() == null) {
            return String.format("%1$s (KeyNote Off)", super.toString());
        }
        return String.format("%1$s Len: %2$s", super.toString(), getNoteOff() == null ? "?" : String.valueOf(getNoteLength()));
    }

}
