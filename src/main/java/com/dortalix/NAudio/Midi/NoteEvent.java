package com.dortalix.NAudio.Midi;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Note on, note off and key after touch: a note number and a velocity
 */
public class NoteEvent extends BaseMidiEvent {
    private int note;
    private int velocity;

    /**
     * One class for note on, note off and key after touch. This class does not tell them apart.
     */
    public NoteEvent(FileInputStream rawInput) {
        super();
        dataIn = new DataInputStream(rawInput);
        try {
            // Masked to 0 to 255, not 0 to 127, so a note byte above 127 is kept as read.
            note = dataIn.readByte() & 0xFF;
            velocity = dataIn.readByte() & 0xFF;
            // An out-of-range velocity is only printed. The value is kept and written back as
            // read.
            if (velocity > 127) {
                throw new Exception(String.format("Invalid velocity %1$s", velocity));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getNote() {
        return note;
    }

    /**
     * No range check here; writeByte sends only the low 8 bits.
     */
    public void setNote(int note) {
        this.note = note;
    }

    public int getVelocity() {
        return velocity;
    }

    @Override
    public void write(MidiSequence seq, FileOutputStream rawOutput) {
        super.write(seq, rawOutput);
        try {
            dataOut.writeByte(note);
            dataOut.writeByte(velocity);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
