package com.dortalix.arrangerkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class MidiOutFadeAndLinksTest {
    @Test
    public void withMidiOutOnAPressedKeyIsSentToTheBluetoothDevice() {
        AppRule.start();
        // The MIDI out toggle is on the Bluetooth page, so that page is shown first.
        PageController.getInstance().setMenuOption(PageController.PageId.PAGE_BLUETOOTH.ordinal());
        AppRule.<View>field(BluetoothPage.getInstance(), "midiOutButton").performClick();
        PianoView piano = PianoView.getInstance();
        long t = android.os.SystemClock.uptimeMillis();
        piano.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN,
                piano.getWidth() / 3f, piano.getHeight() * 0.9f, 0));
        // 0x90 is a note-on on the first MIDI channel.
        assertEquals(0x90, ActivityMain.engine.lastMidiOut[0]);
        // a note-on with velocity 0 would be a note-off
        assertTrue(ActivityMain.engine.lastMidiOut[2] > 0);
    }

    @Test
    public void fadeOutLowersTheVolumeToSilenceAndStopsTheStyle() throws Exception {
        AppRule.start();
        AppRule.<View>field(ArrangerPanel.getInstance(), "fadeOutButton").performClick();
        // 0.025 every 100 ms: silent after about 4 s, and back to full 1.5 s later
        long end = System.currentTimeMillis() + 10000;
        while (ActivityMain.engine.fadeVolume > 0 && System.currentTimeMillis() < end) Thread.sleep(10);
        // The delta is zero: a last step that overshoots below zero fails here.
        assertEquals(0f, ActivityMain.engine.fadeVolume, 0f);
        // Runs what the fade posted to the main thread before stylePath is checked.
        AppRule.idle();
        assertEquals(null, ActivityMain.engine.stylePath);
    }

    @Test
    public void theMenuOpensTheSocialPagesAndSharesTheApp() {
        ActivityMain activity = AppRule.start();
        SocialLinksBar.openFacebook(activity);
        // Started intents are taken in order, so the share intent comes next.
        Intent facebook = shadowOf(activity).getNextStartedActivity();
        assertTrue(facebook.getData().toString().contains("facebook.com/keyboardstudio"));
        ActivityMain.shareApp(activity);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
    }
}
