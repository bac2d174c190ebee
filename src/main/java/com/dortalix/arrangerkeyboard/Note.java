/*
 * Lists the twelve notes of an octave in semitone order from C to B and maps each one to its
 * semitone number.
 */
package com.dortalix.arrangerkeyboard;

public enum Note {  // Notes of one octave; toSemitone gives the semitone index.
    NOTE_C,
    NOTE_Cd,
    NOTE_D,
    NOTE_Dd,
    NOTE_E,
    NOTE_F,
    NOTE_Fd,
    NOTE_G,
    NOTE_Gd,
    NOTE_A,
    NOTE_Ad,
    NOTE_B;

    /**
     * Returns 0 to 11 in declaration order, so NOTE_C gives 0, NOTE_A gives 9 and NOTE_B gives 11.
     * A null note throws NullPointerException from the switch, and no constant reaches the default
     * branch.
     */
    public static int toSemitone(Note note) {
        switch (note) {
            case NOTE_C:
                return 0;
            case NOTE_Cd:
                return 1;
            case NOTE_D:
                return 2;
            case NOTE_Dd:
                return 3;
            case NOTE_E:
                return 4;
            case NOTE_F:
                return 5;
            case NOTE_Fd:
                return 6;
            case NOTE_G:
                return 7;
            case NOTE_Gd:
                return 8;
            case NOTE_A:
                return 9;
            case NOTE_Ad:
                return 10;
            case NOTE_B:
                return 11;
            default:
                return 0;
        }
    }
}
