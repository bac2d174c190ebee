/*
 * Stand-in for the wheel widget of it.sephiroth.android.wheel (not served by any registry): a
 * vertical wheel that turns with a drag and shows its position in the TextView it is given.
 */
package it.sephiroth.android.wheel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class Wheel extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView textView;
    private float lastY;
    private int value;

    public Wheel(Context context) {
        super(context);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
        showValue();
    }

    public int getValue() {
        return value;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int steps = (int) ((lastY - event.getY()) / 10);
            if (steps != 0) {
                value += steps;
                lastY -= steps * 10;
                showValue();
                invalidate();
            }
        }
        return true;
    }

    private void showValue() {
        if (textView != null) textView.setText(String.valueOf(value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.DKGRAY);
        paint.setColor(Color.LTGRAY);
        int h = getHeight();
        // ridges move with the value so the wheel is seen to turn
        for (int y = Math.floorMod(value * 10, 20); y < h; y += 20) {
            canvas.drawRect(4, y, getWidth() - 4, y + 6, paint);
        }
    }
}
