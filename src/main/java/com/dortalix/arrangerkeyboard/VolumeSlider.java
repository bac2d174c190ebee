package com.dortalix.arrangerkeyboard;

import android.content.Context;
import android.widget.SeekBar;

/**
 * Slider of the settings pages and channel strips.
 */
public class VolumeSlider extends SeekBar {
    /**
     * Only a Context constructor, so it is built in code, not inflated.
     */
    public VolumeSlider(Context context) {
        super(context);
    }
}
