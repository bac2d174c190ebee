/*
 * Draws a piano key that can be retuned in steps of 200/9 cents, using a red translucent overlay
 * and a "n/9" label to show the offset. A touch down selects the key and toggles its offset
 * between 0 and 2 steps. setCommaValue retunes the key's semitone in three sample sources and
 * through ActivityMain.tuneNotes, then redraws and notifies the registered listener. Selected keys
 * register themselves with PianoKeyboard and get a yellow label background.
 */
package com.dortalix.arrangerkeyboard;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class PianoKey2 extends PianoKey3 {
    View overlay;
    ScaleKeyChangeListener scaleKeyListener;
    TextView commaLabel;
    boolean selected = false;
    boolean commaActive = false;
    int commaValue = 0;
    int redColor, yellowColor, clearColor;
    /**
     * The three field initialisers run before the constructor body, so the app singleton must
     * already hold its sample sources.
     */
    AppComponent firstComponent = ArrangerKeyboardApp.getInstance().getMainSamples();
    AppComponent secondComponent = ArrangerKeyboardApp.getInstance().getSf2Samples();
    AppComponent thirdComponent = ArrangerKeyboardApp.getInstance().getKmpSamples();

    public PianoKey2(PianoKeyboard2 container, Note _note, Context _context) {
        super(container, _note, _context, false);
        overlay = new View(_context);
        commaLabel = new TextView(_context);
        // Alpha 127 makes the overlay and highlight colours about half transparent.
        redColor = Color.argb(127, 255, 0, 0);
        yellowColor = Color.argb(127, 255, 255, 0);
        clearColor = Color.argb(0, 0, 0, 0);

        overlay = new View(_context);
        overlay.setVisibility(View.GONE);
        commaLabel.setVisibility(GONE);
        addView(overlay);
        addView(commaLabel);
        commaLabel.setTextSize(12);
        commaLabel.setTextColor(Color.BLACK);
        // This text is replaced by setCommaValue whenever an offset is set.
        commaLabel.setText("2/9");
        commaLabel.setGravity(Gravity.CENTER);
        // Sharp keys get white label text, natural keys black.
        if (this.isSharp) {
            commaLabel.setTextColor(Color.WHITE);
        }
        else {
            commaLabel.setTextColor(Color.BLACK);
        }
    }

    /**
     * setCommaValue(0) also retunes the semitone back and refreshes the visuals.
     */
    public void reset() {
        selected = false;
        setCommaValue(0);
    }

    /**
     * The overlay shows only for a non-zero offset. Selection makes the label visible with a
     * yellow background even when the offset is 0.
     */
    void refreshVisuals() {
        if (commaValue != 0) {
            overlay.setBackgroundColor(redColor);
            overlay.setVisibility(View.VISIBLE);
            commaLabel.setVisibility(View.VISIBLE);
        }

        else {
            overlay.setBackgroundColor(redColor);
            overlay.setVisibility(View.GONE);
            commaLabel.setVisibility(View.GONE);
        }
        if (selected) {
            PianoKeyboard.getInstance().setSelectedKey(this);
            commaLabel.setBackgroundColor(yellowColor);
            commaLabel.setVisibility(VISIBLE);
        }
        else commaLabel.setBackgroundColor(clearColor);
    }

    public int getCommaValue() {
        return commaValue;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Children are placed only when this view's size or position changed.
        if (!changed) return;

         int vDivider = (bottom - top);
         int hDivider = (right - left);
         overlay.layout(0,0,hDivider,vDivider);
        // The label fills the bottom 40% on sharp keys and the bottom 30% on natural keys. For
        // example, with a height of 200 it starts at 120 on a sharp key and at 140 on a natural
        // one.
        if (isSharp) commaLabel.layout(0,(vDivider*6)/10,hDivider,vDivider);
        else commaLabel.layout(0,(vDivider*7)/10,hDivider,vDivider);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        {
            int action = event.getAction();
            // Only ACTION_DOWN changes state, but the method returns true for every event, so the
            // key consumes the whole gesture.
            if (action == MotionEvent.ACTION_DOWN) {
                selected = true;
                if (commaValue == 0) {
                    setCommaValue(2);
                }
                else {
                    if (commaValue != 0) {
                        setCommaValue(0);
                    }
                }
                refreshVisuals();
            }
        }
        this.invalidate();
        return true;
    }

    public void setCommaValue(int value) {
        // startValue is read before the three setTuning calls. tuneNotes then receives (startValue
        // − baseTuning) plus value × 200/9 cents; for example, a value of 2 adds 400/9 ≈ 44.4
        // cents.
        double startValue = firstComponent.getTuning();
        firstComponent.setTuning(semitone,value);
        secondComponent.setTuning(semitone,value);
        thirdComponent.setTuning(semitone,value);
        // each comma step is 200/9 cents
        ActivityMain.tuneNotes(semitone, (startValue - AppComponent.baseTuning) + value * 200.0 / 9.0);
        commaLabel.setText(value + "/9");
        commaActive = (value != 0);
        commaValue = value;
        refreshVisuals();
        // The listener is notified only after tuning and visuals are updated.
        if (scaleKeyListener != null) scaleKeyListener.onFinished();
    }

    public void setOnScaleKeyChangeListener(ScaleKeyChangeListener listener) {
        this.scaleKeyListener = listener;
    }

    public void setSelection(boolean value) {
        selected = value;
        refreshVisuals();
    }


}
