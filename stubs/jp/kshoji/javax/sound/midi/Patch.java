/*
 * Stand-in for javax.sound.midi.Patch of the jp.kshoji Android port: a bank and a program.
 */
package jp.kshoji.javax.sound.midi;

public class Patch {
    private final int bank;
    private final int program;

    public Patch(int bank, int program) {
        this.bank = bank;
        this.program = program;
    }

    public int getBank() {
        return bank;
    }

    public int getProgram() {
        return program;
    }
}
