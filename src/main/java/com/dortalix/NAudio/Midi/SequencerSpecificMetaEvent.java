/*
 * Meta event holding raw payload bytes, copied in at read time and written out unchanged after
 * whatever the parent write emits.
 */
package com.dortalix.NAudio.Midi;

import androidx.annotation.NonNull;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * For arbitrary data that only a particular sequencer cares about
 */
public class SequencerSpecificMetaEvent extends MidiMetaEvent {
    private short[] data;

    public SequencerSpecificMetaEvent(FileInputStream rawInput, int length) {
        dataIn = new DataInputStream(rawInput);
        // A negative length gives an empty array, and the loop below then reads nothing.
        data = new short[Math.max(length, 0)];
        for (int n = 0; n < length; n++) {
            try {
                // The byte is stored sign-extended, so values from 0x80 up are held as negative
                // shorts; the & 0xFF in write restores the original byte.
                data[n] = (short) (dataIn.readByte());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void write(MidiSequence seq, FileOutputStream rawOutput) {
        super.write(seq, rawOutput);
        for (int n = 0; n < data.length; n++) {
            try {
                dataOut.writeByte(data[n] & 0xFF);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        sb.append(" ");
        for (short b : data) {
            sb.append(String.format("%02X ", b));
        }
        // Drops the trailing space after the last byte, or the lone separator when data is empty.
        sb.setLength(sb.length() - 1);
        return sb.toString();
    }
}
