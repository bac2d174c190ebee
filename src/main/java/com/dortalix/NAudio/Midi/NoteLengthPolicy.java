package com.dortalix.NAudio.Midi;

/**
 * MidiConfig.getLengthPolicy always returns DoNotModify.
 */
public enum NoteLengthPolicy {
    /**
     * No modification on note lengths
     */
    DoNotModify,

    /**
     * if the note is longer than a certain length, truncates down to that length
     */
    Truncate,

    /**
     * sets all note lengths to be the same value
     */
    ConstantLength
}
