package com.dortalix.NAudio.Midi;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Channel after touch: one pressure value for the whole channel
 */
public class ChannelPressureEvent extends BaseMidiEvent {
    private int pressure;

    /**
     * Reads the one data byte after the status byte; if the read fails, pressure stays 0.
     */
    public ChannelPressureEvent(FileInputStream rawInput) {
        super();
        dataIn = new DataInputStream(rawInput);
        try {
            // Masking with 0x7F keeps the 7 data bits, so pressure is always 0 to 127.
            pressure = dataIn.readByte() & 0x7F;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void write(MidiSequence seq, FileOutputStream rawOutput) {
        // The base class writes first, so the pressure byte follows whatever it wrote.
        super.write(seq, rawOutput);
        try {
            dataOut.writeByte(pressure);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
