/*
 * Exposes MIDI configuration as static getters, some returning fixed constants (minimum format 0,
 * default format 1, default division 0, no separate on/off events, DoNotModify length policy) and
 * others reading static flags.
 */
package com.dortalix.NAudio.Midi;

/**
 * Configuration options
 */
public class MidiConfig {
    public static int getMinFormat() {
        return 0;
    }

    public static boolean isTrace() {
        return trace;
    }

    public static boolean isSeparateOnOffEvents() {
        return false;
    }

    public static boolean isVerbose() {
        return verbose;
    }

    public static int getDefaultFormat() {
        return 1;
    } //This and type 0 are the most common

    public static int getDefaultDivision() {
        return 0;
    }

    public static boolean isFeatureEnabled() {
        return featureEnabled;
    }

    public static NoteLengthPolicy getLengthPolicy() {
        return lengthPolicy;
    }

    private static final NoteLengthPolicy lengthPolicy = NoteLengthPolicy.DoNotModify;

    /**
     * Package-private, unlike the other flags, so any class in this package can reach the field
     * directly.
     */
    static boolean trace;
    private static boolean verbose;
    private static boolean featureEnabled;
}
