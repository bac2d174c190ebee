/*
 * Sysex event whose payload has no length prefix: read collects bytes up to the 0xF7 terminator
 * and drops it from the data, and write emits the stored bytes and then appends 0xF7 again.
 */
package com.dortalix.NAudio.Midi;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * MIDI sysex event
 */
public class SysexEvent extends BaseMidiEvent {
    /**
     * Payload bytes in the range 0-255, without the terminating 0xF7.
     */
    private short[] data;

    /**
     * does not use int length as in the general case,
     * sysex ends based on a terminator character (0xF7)
     */
    public static SysexEvent read(FileInputStream rawInput) {
        // Built without touching the stream; BaseMidiEvent.read sets channel, delta time and type
        // afterwards.
        SysexEvent e = new SysexEvent();
        DataInputStream dataIn = new DataInputStream(rawInput);
        ArrayList<Short> data = new ArrayList<>();
        boolean endtag = true;
        short Low;
        while (endtag) {
            Low = 0;
            try {
                Low = (short) (dataIn.readByte() & 0xFF);
            } catch (IOException e1) {
                e1.printStackTrace();
                // An I/O error such as end of stream ends the loop, keeping the bytes read so far
                // without a terminator.
                break;
            }
            if (Low == 0xF7) {
                endtag = false;
            } else {
                data.add(Low);
            }
        }
        // Copies the boxed list into a primitive array; for example, the bytes 0x43, 0x10 and then
        // 0xF7 give a two-element array.
        e.data = new short[data.size()];

        for (int i = 0; i < data.size(); i++) {
            e.data[i] = (short) (data.get(i) & 0xFF);
        }
        return e;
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
        try {
            dataOut.writeByte(0xF7);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (short b : data) {
            sb.append(String.format("%02X ", b));
        }
        // Prints the tick, byte count and hex bytes on a second line, and leaves out the type name
        // that other events show.
        return String.format("%1$s Sysex: %2$s bytes\r\n%3$s", this.getTick(), this.data.length, sb);
    }
}
