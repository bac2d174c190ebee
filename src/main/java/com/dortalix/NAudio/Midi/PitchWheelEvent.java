/*
 * Pitch wheel change read as two 7-bit data bytes combined into one 14-bit value, and written back
 * in the same low-then-high order after the bytes BaseMidiEvent.write emits.
 */
package com.dortalix.NAudio.Midi;

import androidx.annotation.NonNull;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class PitchWheelEvent extends BaseMidiEvent {
    private int pitch;

    public PitchWheelEvent(FileInputStream rawInput) {
        super();
        dataIn = new DataInputStream(rawInput);
        try {
            short b1 = (short) (dataIn.readByte() & 0xFF);
            short b2 = (short) (dataIn.readByte() & 0xFF);
            // A data byte with its top bit set raises an exception that is caught below, leaving
            // pitch at 0.
            if ((b1 & 0x80) != 0) {
                throw new Exception("Invalid pitchwheelchange byte 1");
            }
            if ((b2 & 0x80) != 0) {
                throw new Exception("Invalid pitchwheelchange byte 2");
            }
            // Low byte first: b1 = 0x00 and b2 = 0x40 give 0x40 << 7 = 8192.
            pitch = b1 + (b2 << 7);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void write(MidiSequence seq, FileOutputStream rawOutput) {
        super.write(seq, rawOutput);
        try {
            dataOut.writeByte(pitch & 0x7f);
            dataOut.writeByte((pitch >>> 7) & 0x7f);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public String toString() {
        // Also shows pitch minus 8192, so 8192 prints as 0 and lower values as negative offsets.
        return String.format("%1$s Pitch %2$s (%3$s)", super.toString(), pitch, (pitch - 8192));
    }
}
