package com.dortalix.NAudio.Midi;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Program (patch) change: the new patch number
 */
public class ProgramChangeEvent extends BaseMidiEvent {
    private int patch;

    /**
     * If the read fails, patch stays 0.
     */
    public ProgramChangeEvent(FileInputStream rawInput) {
        super();
        dataIn = new DataInputStream(rawInput);
        try {
            // Only one data byte follows a program change; the mask keeps the patch within 0 to
            // 127.
            patch = dataIn.readByte() & 0x7F;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void write(MidiSequence seq, FileOutputStream rawOutput) {
        super.write(seq, rawOutput);
        try {
            dataOut.writeByte(patch);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
