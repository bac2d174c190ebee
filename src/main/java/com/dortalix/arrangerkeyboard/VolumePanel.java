/*
 * Sets up a SeekPage of six sliders for the rhythm, instrument, dual instrument, playback, FX and
 * mic volumes, filling one preference key, default and title per index before build creates the
 * page.
 */
package com.dortalix.arrangerkeyboard;

import android.content.Context;

/**
 * Six sliders; each index i ties together keys, defaults, titles, limits and divisors. Every
 * slider has a range of 1 to 100 and a step of 10.
 */
public class VolumePanel extends  SeekPage { // Display slider seekbars with some titles.
 String rhythmVolumeKey="PREF_RHYTHMVOLUME";
String instrumentVolumeKey="PREF_INSTRUMENTVOLUME";
    String dualInstrumentVolumeKey="PREF_DUALINSTRUMENTVOLUME";
    String playbackVolumeKey="PREF_PLAYBACKVOLUME";
    String fxVolumeKey="PREF_FXVOLUME";
    String micVolumeKey="PREF_MICVOLUME";

    public VolumePanel(Context context) {
        // Indices 0 to 5 are written into SeekPage's arrays below, so the 6 passed here has to
        // cover all of them.
        super(context,6);
        prefKeys[0]=rhythmVolumeKey;
        prefKeys[1]=instrumentVolumeKey;
        prefKeys[2]=dualInstrumentVolumeKey;
        prefKeys[3]=playbackVolumeKey;
        prefKeys[4]=fxVolumeKey;
        prefKeys[5]=micVolumeKey;
        defaults[0]=50;
        defaults[1]=30;
        defaults[2]=20;
        defaults[3]=10;
        defaults[4]=20;
        defaults[5]=0;
        titles[0]=context.getString(R.string.preferences_Rhythmvolume);
        titles[1]=context.getString(R.string.arranger_instruments)+ " 1";
        titles[2]=context.getString(R.string.arranger_instruments)+ " 2";
        titles[3]="PLAYBACK";
        titles[4]="SOUND";
        titles[5]="MIC";

        int[] maxValues=new int[defaults.length];
        for (int i = 0; i < defaults.length; i++) {
            maxValues[i]=100;
            offsets[i]=1;

        }
        // This loop runs to count while the one above runs to defaults.length, so both sizes must
        // be at least six.
        for (int i = 0; i < count; i++) {
            divisors[i]=10.0f;
        }
        // Runs only after every per-index array is filled; the header text and background are set
        // after it.
        build(PageController.PageId.PAGE_VOLUME, divisors, maxValues);
        headerLabel.setText(context.getString(R.string.settings_volumes));
        setBackgroundColor(RgbSettings.dimOverlay);
    }

}
