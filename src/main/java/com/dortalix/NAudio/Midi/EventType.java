package com.dortalix.NAudio.Midi;

/**
 * MIDI command codes: the status byte of a channel message (channel nibble cleared)
 * or the whole status byte of a system message
 */
public enum EventType {
    /**
     * Channel codes have a zero low nibble. Mask a status byte with 0xF0 before lookup, because
     * 0x91 would not match NoteOn.
     */
    NoteOff(0x80),
    NoteOn(0x90),
    KeyAfterTouch(0xA0),
    ControlChange(0xB0),
    PatchChange(0xC0),
    ChannelAfterTouch(0xD0),
    PitchWheelChange(0xE0),
    Sysex(0xF0),
    Eox(0xF7),
    TimingClock(0xF8),
    StartSequence(0xFA),
    ContinueSequence(0xFB),
    StopSequence(0xFC),
    AutoSensing(0xFE),
    MetaEvent(0xFF);

    private final int value;

    EventType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Linear search over the constants. Returns null for any code not listed.
     */
    public static EventType fromValue(int value) {
        for (EventType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
