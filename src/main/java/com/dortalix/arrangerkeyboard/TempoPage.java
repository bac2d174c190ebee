package com.dortalix.arrangerkeyboard;

import android.content.Context;

/**
 * Five settings: tempo, transpose, dual octave, chord octave and frequency. Index i lines up
 * across prefKeys, defaults, labels, min, max and steps.
 */
public class TempoPage extends SettingsPage {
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
        defaultValues[0] = 50;
        defaultValues[1] = 12;
        defaultValues[2] = 2;
        defaultValues[3] = 3;
        defaultValues[4] = 266;

        labels[0] = "TEMPO";
        labels[1] = "TRANSPOSE";
        labels[2] = "DUAL OCTAVE";
        labels[3] = "CHORD OCTAVE";
        labels[4] = "FREQUENCY HZ";

        // Maxima by index. For example, tempo spans 50–150 in steps of 10, and frequency spans
        // 174–789 Hz with a default of 266.
        int[] maxArray = {150, 24, 6, 6, 789};
        minValues[0] = 50;
        minValues[1] = -12;
        minValues[2] = -3;
        minValues[3] = -3;
        minValues[4] = 174;


        stepSizes[0] = 10;
        stepSizes[1] = 1;
        stepSizes[2] = 1;
        stepSizes[3] = 1;
        stepSizes[4] = 1;

        for (int i = 0; i < count; ++i) valueScales[i] = 1.0f;
        setup(PageController.PageId.PAGE_TEMPO, valueScales, maxArray);

        titleView.setText("TEMPO & TONE");
        setBackgroundColor(Colors.backgroundColor);
    }
}
