package com.dortalix.arrangerkeyboard;

import android.widget.SeekBar;

/**
 * Callbacks between the settings pages, the channel strips and their owners.
 */
public class Listeners {
    /**
     * A settings page reports all its scaled slider values.
     */
    public interface ColorChangeListener {
        /**
         * values arrive already scaled by the page; pageId tells which page sent them.
         */
        void onColorChange(PageController.PageId pageId, float[] values);
    }

    /**
     * A settings page reports the slider last touched and its step, for the - and + buttons.
     */
    public interface SeekBarListener {
        void onSeekBarSelected(SeekBar seekBar, int step);
    }

    /**
     * A channel strip reports its instrument choice and its volume.
     */
    public interface SlotListener {
        void onInstrumentPicked(int position, int channel, String name);

        void notifyInstrumentChanged(int channel, int volume);
    }
}
