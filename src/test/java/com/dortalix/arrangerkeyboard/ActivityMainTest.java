package com.dortalix.arrangerkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class ActivityMainTest {
    @Test
    public void startsShowsTheMainScreenAndPlaysAPressedKey() {
        Robolectric.buildActivity(ActivityMain.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MainView main = MainView.getInstance();
        assertNotNull(main.getDashboard());
        assertTrue(main.getPiano().getHeight() > 0);
        assertTrue(main.getWheel().getWidth() > 0);

        PianoView piano = main.getPiano();
        long now = SystemClock.uptimeMillis();
        piano.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                piano.getWidth() / 3f, piano.getHeight() * 0.9f, 0));
        assertEquals(1, ActivityMain.engine.mainNotes.size());
        int note = ActivityMain.engine.mainNotes.keySet().iterator().next();
        assertTrue(ActivityMain.getVolume(note) > 0);
    }
}
