/*
 * Builds one mixer channel strip: a title, an instrument dropdown, a volume slider from 0 to 127,
 * a value label and a detail label, stacked top to bottom. Callers give the strip its channel and
 * listener through setChannel, and its choices through setInstruments. Until setChannel runs, the
 * channel stays 0 and no listener is told anything. Slider moves and dropdown picks both pass
 * through the optional SlotListener. Volume changes also go straight to
 * ActivityMain.setChannelVolume.
 */
package com.dortalix.arrangerkeyboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

public class ChannelStrip  extends ViewGroup {
    /**
     * Channel number sent with every callback; it is 0 until setChannel runs.
     */
    int channel;

    TextView titleView;
    TextView valueView;
    TextView detailView;

    ArrayDropdownView instrumentPicker;
    StringListAdapter instrumentAdapter;

    private VolumeSlider volumeSlider;
    com.dortalix.arrangerkeyboard.Listeners.SlotListener valueListener;
    Context context;
    int textColor;

    public ChannelStrip(Context context) {
        super(context);
        initViews(context);
    }

    public void initViews(Context context) {
        textColor = Color.WHITE;

        this.context = context;
        titleView = new TextView(context);
        valueView = new TextView(context);
        detailView = new TextView(context);
        volumeSlider = new VolumeSlider(context);
        instrumentPicker = new ArrayDropdownView(context);

        titleView.setTextColor(textColor);
        titleView.setTextSize(8);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);

        valueView.setTextColor(textColor);
        valueView.setTextSize(6);
        valueView.setText("127");

        detailView.setTextColor(textColor);
        detailView.setTextSize(8);

        titleView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        valueView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        detailView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);

        volumeSlider.setMax(127);
        // The label starts at "127" to match this full-scale setting. The change listener is
        // attached only later, so this first value reaches neither the listener nor ActivityMain.
        volumeSlider.setProgress(127);
        volumeSlider.setPadding(20,20,20,20);

        instrumentPicker.setLines(2);
        instrumentPicker.setTextSize(6);
        instrumentPicker.setText("");
        
        setBackgroundResource(R.drawable.button_states);

        addView(titleView);
        addView(valueView);
        addView(instrumentPicker);
        addView(detailView);
        addView(volumeSlider);

        instrumentPicker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String text = "";
                // A position past the adapter's last item leaves the text empty, so the listener
                // gets an empty name instead of an out-of-range read.
                if (position < instrumentAdapter.getCount())
                    text = (String) instrumentAdapter.getItem(position);
                if (valueListener != null)
                    valueListener.onInstrumentPicked(position, channel, text);
                instrumentPicker.setText(text);
                instrumentPicker.dismissDropdown();
            }
        });

        volumeSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onStartTrackingTouch(SeekBar seekBar) {}
            // Runs on every progress change, whether from a drag or from setProgress. Each step
            // from 0 to 127 goes to the listener and to ActivityMain.setChannelVolume, and is
            // shown in the value label.
            @Override  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (valueListener != null)
                    valueListener.notifyInstrumentChanged(channel, progress);

                ActivityMain.setChannelVolume(channel, progress);

                valueView.setText(String.valueOf(progress));
            }
            @Override public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }

    public void setChannel(int channel, com.dortalix.arrangerkeyboard.Listeners.SlotListener listener) {
        this.channel = channel;
        valueListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // h is the width and v the height, and rows are cut in fifths of the height. For a strip
        // 200 pixels tall, mv is 40: the title spans 0 to 40, the picker 40 to 90 (40*9/4), the
        // slider 90 to 200, the value label 120 to 200 and the detail label 160 to 200.
        int h = right - left;
        int v = bottom - top;
        int mv = v / 5;

        titleView.layout(5, 0, h - 5, mv);
        valueView.layout(5, mv * 3, h, v);
        instrumentPicker.layout(5, (mv), (h + (mv * 2)), (mv * 9/4));
        // Reads the picker bottom set just above, so the picker must be laid out before the
        // slider.
        volumeSlider.layout(5, (instrumentPicker.getBottom()), h, v);
        detailView.layout(5, mv * 4, h - 5, v);
        valueView.setHeight(mv);
        titleView.setHeight(mv);
    }

    public void setDetailValue(String label) {
        detailView.setText(label);
    }

    public void setInstrText(String text) {
        instrumentPicker.setText(text);
    }

    public void setInstruments(ArrayList<String> instr) {
        // The adapter is stored even when the picker is missing, and it is built on the
        // ActivityMain instance, not on this strip's context.
        instrumentAdapter = new StringListAdapter(ActivityMain.getInstance(), R.layout.view_instr_item, instr);
        if (instrumentPicker == null)
            return;

        instrumentPicker.setAdapter(instrumentAdapter);
        instrumentAdapter.setDropDownViewResource(R.layout.view_instr_item);
    }

    public void setTitle(String p) {
        titleView.setText(p);
    }

    public void setValue(String v) {
        valueView.setText(v);
    }

}
