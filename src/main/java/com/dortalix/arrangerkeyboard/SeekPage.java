/*
 * Shows a header above count equal-width columns, each holding a VolumeSlider between a title
 * label and a value label, and keeps every slider position in SharedPreferences. The constructor
 * only sizes the arrays; prefKeys, defaults and titles must be filled in before build runs. build
 * then loads the stored values, creates the views and installs slider listeners. Each slider
 * change shows (progress + offset) / divisor, saves the raw progress, sends the whole scaledValues
 * array to the first colour listener, and reports the column's level to the seek listener. refresh
 * and resetToDefaults move the sliders from outside.
 */
package com.dortalix.arrangerkeyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

public class SeekPage extends ViewGroup {
    Context context;
    com.dortalix.arrangerkeyboard.Listeners.SeekBarListener seekListener;
    VolumeSlider[] sliders;

    // appearance
    TextView headerLabel;
    TextView[] titleLabels;
    TextView[] valueLabels;
    /**
     * The arrays are indexed by column, 0 to count − 1.
     */
    int[] defaults;
    float[] scaledValues;
    int[] values;
    int[] levels;
    int[] offsets;
    int[] maxValues;
    String[] prefKeys;
    float[] divisors;
    String[] titles;

    int count;
    boolean[] tracking;
    int[] seekModes;

    protected SharedPreferences prefs;
    com.dortalix.arrangerkeyboard.Listeners.ColorChangeListener[] colorListeners;
    PageController.PageId pageId;
    public SeekPage(Context _context, int _count) {
        super(_context);
        // With a count of 0 the arrays stay null; onLayout checks count for this case.
        if (_count == 0) return;
        count = _count;
        context = _context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        levels = new int[count];
        defaults = new int[count];
        titles = new String[count];
        prefKeys = new String[count];
        divisors = new float[count];
        setBackgroundColor(Colors.background);

        offsets = new int[count];
        tracking = new boolean[count];
        seekModes = new int[count];
        for (int i = 0; i < count; i++) {
            offsets[i] = 0;
            // Every column's level starts at 10; this is the value passed to the seek listener.
            levels[i] = 10;
            tracking[i] = false;
        }
    }

    /**
     * The divisors passed in replace the array allocated by the constructor.
     */
    void build(PageController.PageId page_id, float[] divisors, int[] _maxValues) {
        this.pageId = page_id;
        maxValues = _maxValues;
        this.divisors = divisors;

        headerLabel = new TextView(context);
        titleLabels = new TextView[count];
        valueLabels = new TextView[count];
        sliders = new VolumeSlider[count];
        scaledValues = new float[count];
        values = new int[count];

        for (int i = 0; i < count; i++) {
            values[i] = prefs.getInt(prefKeys[i], defaults[i]);
            // Stored values above the column maximum are clamped down; lower values are used as
            // stored.
            if (values[i]> maxValues[i]) values[i] = maxValues[i];
        }

        Typeface tfB = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        Typeface tf = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);

        headerLabel = new TextView(context);
        this.addView(headerLabel);
        headerLabel.setTextColor(Color.WHITE);
        headerLabel.setGravity(Gravity.CENTER);
        headerLabel.setTypeface(tfB);
        headerLabel.setTextSize(12);

        // Columns are created and added as children from last to first; onLayout places them by
        // index, so the order does not move them on screen.
        for (int i = count - 1; i >= 0; i--) {
            sliders[i] = new VolumeSlider(context);
            sliders[i].setPadding(20,20,20,20);
            titleLabels[i] = new TextView(context);
            valueLabels[i] = new TextView(context);
            titleLabels[i].setGravity(Gravity.CENTER);
            titleLabels[i].setTextAlignment(TEXT_ALIGNMENT_CENTER);
            valueLabels[i].setGravity(Gravity.CENTER);
            valueLabels[i].setTextAlignment(TEXT_ALIGNMENT_CENTER);
            this.addView(titleLabels[i]);
            this.addView(valueLabels[i]);
            this.addView(sliders[i]);
            sliders[i].setMax(maxValues[i]);
            sliders[i].setSplitTrack(false);
            titleLabels[i].setGravity(Gravity.CENTER);
            titleLabels[i].setTypeface(tf);
            titleLabels[i].setTextColor(Color.WHITE);
            titleLabels[i].setGravity(Gravity.CENTER);
            valueLabels[i].setTypeface(tf);
            valueLabels[i].setTextColor(Color.WHITE);
            valueLabels[i].setGravity(Gravity.CENTER);

        }

        // titles is allocated with count entries, so this returns early only if it was replaced by
        // a shorter array. In that case no values are shown and no listeners are installed.
        if (titles.length < this.count)  return;

        for (int i = 0; i < count; i++) {
            titleLabels[i].setText(titles[i]);
            titleLabels[i].setTextSize(8);
            valueLabels[i].setTextSize(10);
        }
        for (int i = 0; i < count; i++) {
            sliders[i].setProgress(values[i]);
            // A divisor of 10 or more shows a decimal, and smaller divisors show a truncated
            // integer. For example, value 35 with offset 0 gives "3.5" for divisor 10 and "35" for
            // divisor 1.
            scaledValues[i] = (values[i] + offsets[i])/ divisors[i];
            if (divisors[i] >= 10) valueLabels[i].setText(String.valueOf(scaledValues[i]));
            else valueLabels[i].setText(String.valueOf((int)scaledValues[i]));
        }
            setBackgroundColor(Color.argb(127,0,0,0));
        for (int i = 0; i < count; i++) {
            // The index is copied to a final local so the anonymous listener can capture it.
            sliders[i].setTag(i);
            final int tag = i;
             sliders[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        scaledValues[tag] = (offsets[tag] + progress)/ divisors[tag];
                        if (divisors[tag] >= 10) valueLabels[tag].setText(String.valueOf(scaledValues[tag]));
                        else valueLabels[tag].setText(String.valueOf((int)scaledValues[tag]));
                    // Any exception in this block is caught, including one from an unset colour
                    // listener. Every step after the failing one is then skipped, savePref
                    // included.
                    try {
                        if (colorListeners[0] != null) colorListeners[0].onColorChange(pageId, scaledValues);
                        savePref(tag, progress);
                        seekListener.onSeekBarSelected(seekBar, levels[tag]);
                    } catch (Exception e) {
                        // colorListener not set
                    }

                    }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    seekListener.onSeekBarSelected(seekBar, levels[tag]);


                    tracking[tag] = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // On release the value is recomputed from the final progress, saved, reported,
                    // and tracking is cleared.
                    colorListeners[0].onColorChange(pageId, scaledValues);
                    int value = seekBar.getProgress();
                    scaledValues[tag] = (offsets[tag] + value)/ divisors[tag];
                    if (divisors[tag] >= 10) valueLabels[tag].setText(String.valueOf(scaledValues[tag]));
                    else valueLabels[tag].setText(String.valueOf((int)scaledValues[tag]));
                    savePref(tag, value);
                    seekListener.onSeekBarSelected(seekBar, levels[tag]);
                    tracking[tag] = false;
                }
            });

        }

    }


    /**
     * setProgress fires onProgressChanged when the position actually changes, so a reset is saved
     * and reported through the listener.
     */
    public void resetToDefaults() {
        for (int i = 0; i < count; i++) {
            sliders[i].setProgress(defaults[i]);
            sliders[i].setMax(maxValues[i]);
        }
    }

    public void savePref(int i, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(prefKeys[i],value);
        editor.apply();
    }

    /**
     * Out-of-range indexes are ignored. Integer division truncates, so 50% of a maximum of 127
     * gives 63.
     */
    public void setSliderPercent(int i, int percent) {
        if (i >= sliders.length || i < 0) return;
        int progress = (percent * sliders[i].getMax())/100;
        sliders[i].setProgress(progress);
    }

    public void setSliderProgress(int i, int progress) {
        sliders[i].setProgress(progress);
    }

    /**
     * Moves the sliders back to their stored values and reports them again.
     */
    void refresh() {
        for (int i = 0; i < count; i++) {
            // Stored values are clamped to the maximum as in build; setProgress then updates the
            // labels through the listener if the position moved.
            values[i] = Math.min(prefs.getInt(prefKeys[i], defaults[i]), maxValues[i]);
            sliders[i].setProgress(values[i]);
            scaledValues[i] = (values[i] + offsets[i]) / divisors[i];
        }
        if (colorListeners != null && colorListeners[0] != null) colorListeners[0].onColorChange(pageId, scaledValues);
    }

    void setColorListeners(com.dortalix.arrangerkeyboard.Listeners.ColorChangeListener l1, com.dortalix.arrangerkeyboard.Listeners.ColorChangeListener l2, com.dortalix.arrangerkeyboard.Listeners.ColorChangeListener l3) {
        // When all three arguments are the same listener, only one entry is stored; the shown code
        // only ever calls index 0.
        if (l1 == l2 && l2 == l3) {
            colorListeners = new com.dortalix.arrangerkeyboard.Listeners.ColorChangeListener[1];
            colorListeners[0] = l1;
        }
        else {
            colorListeners = new com.dortalix.arrangerkeyboard.Listeners.ColorChangeListener[3];
            colorListeners[0] = l1;
            colorListeners[1] = l2;
            colorListeners[2] = l3;
        }
        // Reports the current values at once; before build, scaledValues is still null.
        if (colorListeners[0] != null) colorListeners[0].onColorChange(pageId, scaledValues);
    }

    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // This is called during layout when the size of this component has changed.
        if (!changed) return;
        if (count == 0) return;
        if (headerLabel == null) return;

        int width = r - l;
        int height = b - t;

        // Each column gets width / count, and the height is split into sixths. For example,
        // 600×600 with 4 columns gives 150-wide columns: the header spans 5–100, titles 100–200,
        // sliders 190–510 and values 500–600.
        int innerDivider = (width / count);
        int edgeDivider = (width / 10);
        int avgDivider = (innerDivider *2)/5;
        int vDivider = (height/6);
        int x = 0;
        headerLabel.layout(0,5,width,vDivider);
        for (int i = 0; i < count; i++) {
            sliders[i].layout(x, (vDivider*2) - 10, x + innerDivider, (vDivider*5) + 10);
            titleLabels[i].layout(x, vDivider, x + innerDivider, vDivider*2);
            valueLabels[i].layout(x, vDivider*5, x + innerDivider,vDivider*6);
            x += innerDivider;
        }
    }

    public void setSeekBarSelectListener(com.dortalix.arrangerkeyboard.Listeners.SeekBarListener listener) {
        seekListener = listener;
    }

}
