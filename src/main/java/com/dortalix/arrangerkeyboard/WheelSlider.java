package com.dortalix.arrangerkeyboard;

import android.content.Context;
import android.widget.SeekBar;

/**
 * Slider that chooses what the wheel does: pitch bend, modulation or sustain.
 */
public class WheelSlider extends SeekBar {
    /**
     * Built in code only; inflating from XML needs an AttributeSet constructor.
     */
    public WheelSlider(Context context) {
        super(context);
    }
}
