package com.dortalix.arrangerkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class KeyboardTest {
    /**
     * Builds one event with a pointer per x value, all at the same y. Pointer i gets id i, so ids
     * match the indices used in the action codes below.
     */
    private static MotionEvent touch(int action, float y, float... xs) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = y;
            coords[i].pressure = 1;
        }
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, xs.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void threeHeldKeysSendAChordToTheAccompaniment() {
        AppRule.start();
        PianoView piano = PianoView.getInstance();
        // The test assumes 14 white keys across the view. key / 2 is the centre of the first white
        // key, and key * 2.5 and key * 4.5 are the centres of the third and fifth.
        float key = piano.getWidth() / 14f, y = piano.getHeight() * 0.9f;
        // Cleared so the assertion reads only the chord that this gesture sends.
        ActivityMain.engine.chord = null;
        piano.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, y, key / 2));
        // The second and third fingers first show up in a MOVE, before their POINTER_DOWN arrives.
        piano.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, y, key / 2, key * 2.5f, key * 4.5f));
        // (2 << 8) puts pointer index 2 into the action's pointer-index bits, which start at bit
        // 8.
        piano.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (2 << 8), y, key / 2, key * 2.5f, key * 4.5f));
        int[] chord = ActivityMain.engine.chord;
        // the first, third and fifth white keys: a major triad
        assertEquals(4, chord[1] - chord[0]);
        assertEquals(3, chord[2] - chord[1]);
    }

    @Test
    public void fingersPutDownOneAfterAnotherSendTheChordOnceTheyMove() {
        AppRule.start();
        PianoView piano = PianoView.getInstance();
        float key = piano.getWidth() / 14f, y = piano.getHeight() * 0.9f;
        ActivityMain.engine.chord = null;
        piano.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, y, key / 2));
        // Each finger gets its own POINTER_DOWN here. The chord is checked only after the MOVE
        // that follows.
        piano.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), y, key / 2, key * 2.5f));
        piano.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (2 << 8), y, key / 2, key * 2.5f, key * 4.5f));
        piano.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, y, key / 2, key * 2.5f, key * 4.5f));
        int[] chord = ActivityMain.engine.chord;
        assertNotNull(chord);
        assertEquals(4, chord[1] - chord[0]);
        assertEquals(3, chord[2] - chord[1]);
    }

    @Test
    public void aCancelledTouchReleasesTheKey() {
        AppRule.start();
        PianoView piano = PianoView.getInstance();
        float x = piano.getWidth() / 3f, y = piano.getHeight() * 0.9f;
        piano.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, y, x));
        assertEquals(1, piano.getPressedKeys().size());
        // A cancel has to free the key just as an up would, or the key stays held.
        piano.dispatchTouchEvent(touch(MotionEvent.ACTION_CANCEL, y, x));
        assertEquals(0, piano.getPressedKeys().size());
    }

    @Test
    public void scrollButtonsMoveTheKeyboardAndTheWheelSliderChoosesTheWheelMode() {
        AppRule.start();
        PianoView piano = PianoView.getInstance();
        int before = piano.getScrollX();
        // The field is named by a string, so renaming it in ArrangerPanel breaks this lookup
        // without a compile error.
        AppRule.<android.view.View>field(ArrangerPanel.getInstance(), "octaveUpButton").performClick();
        assertNotEquals(before, piano.getScrollX());

        // Progress values map directly to wheel modes: progress 2 is mode 2.
        AppRule.<SeekBar>field(ArrangerPanel.getInstance(), "wheelSlider").setProgress(2);
        assertEquals(2, ActivityMain.engine.wheelMode);
    }
}
