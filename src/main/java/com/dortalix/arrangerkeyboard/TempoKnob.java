package com.dortalix.arrangerkeyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A round knob turned by dragging up (more) or down (less). It reports a press and each new
 * value; setValue moves it without a report.
 */
public class TempoKnob extends View {
    /**
     * Both callbacks receive the current value, in the range 0 to max.
     */
    public interface KnobListener {
        void onKnobPress(int knob);

        void onKnobChange(int knob);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private KnobListener listener;
    private int value;
    private int max = 100;
    /** value change for each 10 pixels dragged */
    private int knobStep = 1;
    private float lastY;

    public TempoKnob(Context context) {
        super(context);
    }

    public void setKnob(int step) {
        knobStep = step;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setValue(int value) {
        // Clamps to 0..max; with a negative max the value becomes 0.
        this.value = Math.max(0, Math.min(max, value));
        invalidate();
    }

    public void setKnobListener(KnobListener listener) {
        this.listener = listener;
    }

    /**
     * Returning true for every event, ACTION_DOWN included, is what keeps the MOVE events coming.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
            if (listener != null) listener.onKnobPress(value);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Dragging up is positive because screen y grows downward; the cast truncates toward
            // zero.
            int steps = (int) ((lastY - event.getY()) / 10);
            if (steps != 0) {
                // Only whole steps are taken off lastY, so the rest carries over: a 25-pixel drag
                // gives 2 steps and keeps 5 pixels.
                lastY -= steps * 10;
                int old = value;
                setValue(value + steps * knobStep);
                // Nothing is reported while the value is pinned at 0 or max.
                if (value != old && listener != null) listener.onKnobChange(value);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float r = Math.min(cx, cy) * 0.9f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(cx, cy, r, paint);
        // the mark turns through 270 degrees, from lower left (0) to lower right (max)
        double angle = Math.toRadians(135 + 270.0 * value / Math.max(1, max));
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(r / 6);
        canvas.drawLine(cx, cy, cx + (float) (r * Math.cos(angle)), cy + (float) (r * Math.sin(angle)), paint);
    }
}
