/*
 * Draws a row of key cells, seven per octave, across a horizontally centred strip, using images
 * from IconCache and dimming the keys outside a chosen range. setBounds sizes the strip and the
 * key width from the bounds the caller gives. setOctaveCount re-centres the strip at a new width
 * around the centre that setBounds stored. onDraw then draws one image per cell from left to
 * right.
 */
package com.dortalix.arrangerkeyboard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

public class KeyboardView extends View {

    private int keyWidth = 16;
    private int keyHeight = 64;
    private final Paint paint;
    private final Rect destRect;
    private final Rect srcRect;

    private final Context context;
    private final Resources resources;

    private int firstKey = 21;
    private int lastKey = 34;
    private int octaveCount = 7;
    private int left;
    private int top;
    private int right;
    private int bottom;
    private int width;
    private int centerX;

    public KeyboardView(Context context) {
        super(context);
        this.context = context;
        resources = context.getResources();
        setBackgroundColor(Color.argb(192, 0, 0, 0));
        destRect = new Rect(0, 0, 72, 512);
        srcRect = new Rect(0, 0, keyWidth, keyHeight);
        paint = new Paint();
        IconCache.getPrimaryBitmap(0);
    }

    public void setKeyRange(int firstKey, int lastKey) {
        this.firstKey = firstKey;
        this.lastKey = lastKey;
    }

    /**
     * Example: left 0, right 1000 and height 64 give width 1000-256-10 = 734 and keyWidth 14. The
     * strip's half-width is 7*7*14/2 = 343, so the view spans x 157..843 and its top sits height
     * pixels above bottom.
     */
    void setBounds(int left, int top, int right, int bottom, int height) {
        this.centerX = (left + right) / 2;
        this.width = (right - left - (height * 4)) - 10;
        keyWidth = width / 50;
        this.left = centerX - octaveCount * 7 * keyWidth / 2;
        this.right = centerX + octaveCount * 7 * keyWidth / 2;
        this.keyHeight = height;
        this.top = bottom - height;
        this.bottom = bottom;
        layout(this.left, this.top, this.right, this.bottom);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // destRect holds the full size of the first primary image and is passed as the source
        // rectangle. srcRect is the target cell on the canvas and moves right by keyWidth after
        // each key.
        destRect.set(0, 0, IconCache.primaryBitmaps[0].getWidth(), IconCache.primaryBitmaps[0].getHeight());
        srcRect.set(0, 0, keyWidth, keyHeight);
        for (int i = 0, note = 0; i < octaveCount; i++) {
            for (int j = 0; j < 7; j++, note++) {
                // note counts cells from 0. With the default range 21..34, the cells of the fourth
                // and fifth octaves are drawn opaque from the primary images. Every other cell is
                // drawn at alpha 122 from the secondary images.
                if (note >= firstKey && note <= lastKey) {
                    paint.setAlpha(255);
                    canvas.drawBitmap(IconCache.primaryBitmaps[j], destRect, srcRect, paint);
                } else {
                    paint.setAlpha(122);
                    canvas.drawBitmap(IconCache.secondaryBitmaps[j], destRect, srcRect, paint);
                }
                srcRect.offset(keyWidth, 0);
            }
        }
    }

    /**
     * Uses the keyWidth, centerX, top and bottom that setBounds left behind. Before setBounds
     * runs, centerX, top and bottom are 0 and keyWidth is 16, so the view is laid out around x 0.
     */
    public void setOctaveCount(int octaves) {
        this.octaveCount = octaves;
        width = octaveCount * 7 * keyWidth;
        this.left = centerX - width / 2;
        this.right = centerX + width / 2;
        layout(this.left, this.top, this.right, this.bottom);
    }

}
