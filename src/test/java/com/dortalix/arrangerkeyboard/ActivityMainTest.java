package com.dortalix.arrangerkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class ActivityMainTest {
    @Test
    public void startsShowsTheMainScreenAndPlaysAPressedKey() {
        Robolectric.buildActivity(ActivityMain.class).setup();
        // Runs the posted layout passes, so the views have sizes.
        shadowOf(Looper.getMainLooper()).idle();
        MainView main = MainView.getInstance();
        assertNotNull(main.getDashboard());
        assertTrue(main.getPiano().getHeight() > 0);
        assertTrue(main.getWheel().getWidth() > 0);

        PianoView piano = main.getPiano();
        long now = SystemClock.uptimeMillis();
        // Near the bottom edge at a third of the width, where a key is pressed.
        piano.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                piano.getWidth() / 3f, piano.getHeight() * 0.9f, 0));
        assertEquals(1, ActivityMain.engine.mainNotes.size());
        int note = ActivityMain.engine.mainNotes.keySet().iterator().next();
        assertTrue(ActivityMain.getVolume(note) > 0);
    }

    @Test
    public void aHeadsetPlugRestartsTheDisconnectedAudioWhileTheAppRuns() {
        ActivityController<ActivityMain> app = Robolectric.buildActivity(ActivityMain.class).setup();
        ActivityMain.engine.streamState = AudioEngine.STREAM_DISCONNECTED;
        // While the activity lives, the plug broadcast restarts a disconnected stream.
        app.get().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AudioEngine.STREAM_STARTED, ActivityMain.engine.streamState);

        app.destroy();
        ActivityMain.engine.streamState = AudioEngine.STREAM_DISCONNECTED;
        // After destroy the receiver is gone, so the same broadcast changes nothing.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AudioEngine.STREAM_DISCONNECTED, ActivityMain.engine.streamState);
    }
}
