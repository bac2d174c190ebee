/*
 * SMPTE offset meta event with five one-byte fields (hours, minutes, seconds, frames and
 * sub-frames), read from the payload in that order and written back in the same order after the
 * parent write.
 */
package com.dortalix.NAudio.Midi;

import androidx.annotation.NonNull;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Represents an SMPTE Offset Meta-Event
 */
public class SmpteOffsetEvent extends MidiMetaEvent {
    private short hours;
    private short minutes;
    private short seconds;
    private short frames;
    private short subFrames;

    public SmpteOffsetEvent(FileInputStream rawInput, int length) {
        dataIn = new DataInputStream(rawInput);
        // A length other than 5 only prints a stack trace; five bytes are still read whatever
        // length says.
        if (length != 5) {

            try {
                throw new Exception(String.format("Invalid SMPTE Offset length: Got %1$s, expected 5", length));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // Each byte is masked with 0xFF so values from 0x80 up stay positive in the short
            // fields.
            hours = (short) (dataIn.readByte() & 0xFF);
            minutes = (short) (dataIn.readByte() & 0xFF);
            seconds = (short) (dataIn.readByte() & 0xFF);
            frames = (short) (dataIn.readByte() & 0xFF);
            subFrames = (short) (dataIn.readByte() & 0xFF);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void write(MidiSequence seq, FileOutputStream rawOutput) {
        super.write(seq, rawOutput);
        try {
            // writeByte keeps only the low eight bits, so each short goes out as the byte that was
            // read.
            dataOut.writeByte(hours);
            dataOut.writeByte(minutes);
            dataOut.writeByte(seconds);
            dataOut.writeByte(frames);
            dataOut.writeByte(subFrames);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public String toString() {
        // Fields print as plain decimal numbers joined by colons, with no zero padding, for
        // example 1:2:3:4:5.
        return String.format("%1$s %2$s:%3$s:%4$s:%5$s:%6$s",
                super.toString(),
                this.hours,
                this.minutes,
                this.seconds,
                this.frames,
                this.subFrames);
    }
}
