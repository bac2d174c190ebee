/*
 * Named mapping from each of the 12 semitones to an integer value, all starting at 0. Values are
 * addressed by index 0–11 or by a Note converted through Note.toSemitone.
 */
package com.dortalix.arrangerkeyboard;

public class Scale {

    int[] pitchValues;
    String name;
    public Scale(String n) {
        name = n;
        pitchValues = new int[12];
        for (int i = 0; i < 12; i++) {
            pitchValues[i] = 0;
        }
    }
    /**
     * Indexes outside 0–11 throw ArrayIndexOutOfBoundsException.
     */
    public int getPitchValue(int i) {
        return pitchValues[i];
    }
    public String getName() {
        return name;
    }

    public void setPitchValue(int i, int val) {
        pitchValues[i] = val;
    }
    public void setValueForNote(Note n, int val) {
        pitchValues[Note.toSemitone(n)] = val;
    }
}
