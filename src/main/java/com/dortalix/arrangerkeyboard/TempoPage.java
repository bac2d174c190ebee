/*
 * Fills SeekPage's inherited per-index arrays for the five settings. It then calls build once with
 * the tempo page id, the divisors and a local array of maxima, and finally sets the header text
 * and background.
 */
package com.dortalix.arrangerkeyboard;

import android.content.Context;

/**
 * Five settings: tempo, transpose, dual octave, chord octave and frequency. Index i lines up
 * across prefKeys, defaults, titles, min, max and steps.
 */
public class TempoPage extends SeekPage {
    String tempoKey = "PREF_TEMPO";
    String pitchKey = "PREF_PITCH";
    String dualOctaveKey = "PREF_DUALOCTAVE";
    String chordOctaveKey = "PREF_CHORDOCTAVE";
    String frequencyKey = "PREF_FREQUENCY";

    public TempoPage(Context context) {
        super(context, 5);
        prefKeys[0] = tempoKey;
        prefKeys[1] = pitchKey;
        prefKeys[2] = dualOctaveKey;
        prefKeys[3] = chordOctaveKey;
        prefKeys[4] = frequencyKey;
        defaults[0] = 50;
        defaults[1] = 12;
        defaults[2] = 2;
        defaults[3] = 3;
        defaults[4] = 266;

        titles[0] = "TEMPO";
        titles[1] = "TRANSPOSE";
        titles[2] = "DUAL OCTAVE";
        titles[3] = "CHORD OCTAVE";
        titles[4] = "FREQUENCY HZ";

        // The maxima go straight to build rather than into an inherited array.
        int[] maxArray = {150, 24, 6, 6, 789};
        offsets[0] = 50;
        offsets[1] = -12;
        offsets[2] = -3;
        offsets[3] = -3;
        offsets[4] = 174;


        levels[0] = 10;
        levels[1] = 1;
        levels[2] = 1;
        levels[3] = 1;
        levels[4] = 1;

        // count comes from SeekPage; every index gets a divisor of 1.0f.
        for (int i = 0; i < count; ++i) divisors[i] = 1.0f;
        // All per-index arrays are filled before this call.
        build(PageController.PageId.PAGE_TEMPO, divisors, maxArray);

        headerLabel.setText("TEMPO & TONE");
        setBackgroundColor(Colors.backgroundColor);
    }
}
