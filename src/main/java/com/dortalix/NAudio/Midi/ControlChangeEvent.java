package com.dortalix.NAudio.Midi;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Control change: a controller number and its value
 */
public class ControlChangeEvent extends BaseMidiEvent {
    private int controller;
    private int controllerValue;

    /**
     * If a read fails, both fields keep 0.
     */
    public ControlChangeEvent(FileInputStream rawInput) {
        super();
        dataIn = new DataInputStream(rawInput);
        try {
            // Controller number first, then its value, each masked to 0 to 127. write must keep
            // the same order.
            controller = dataIn.readByte() & 0x7F;
            controllerValue = dataIn.readByte() & 0x7F;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void write(MidiSequence seq, FileOutputStream rawOutput) {
        super.write(seq, rawOutput);
        try {
            dataOut.writeByte(controller);
            dataOut.writeByte(controllerValue);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
