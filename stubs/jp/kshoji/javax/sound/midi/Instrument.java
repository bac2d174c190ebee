/*
 * Stand-in for javax.sound.midi.Instrument of the jp.kshoji Android port: an instrument with a
 * name and a patch.
 */
package jp.kshoji.javax.sound.midi;

public abstract class Instrument {
    public abstract String getName();

    public abstract Patch getPatch();
}
