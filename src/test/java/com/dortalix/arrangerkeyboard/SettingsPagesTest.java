package com.dortalix.arrangerkeyboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class SettingsPagesTest {
    /**
     * Menu options of the pages. pageViews is indexed by them, and each must be a SeekPage.
     */
    private static final int VOLUME = 4, EQ = 6, REVERB = 5, KEY = 3, TEMPO = 2;

    /**
     * Idles so the page is built before it is cast. A page that is not a SeekPage throws here.
     */
    private SeekPage open(int option) {
        PageController pages = PageController.getInstance();
        pages.setMenuOption(option);
        AppRule.idle();
        return (SeekPage) pages.pageViews[option];
    }

    /**
     * setProgress comes from code, not a touch. Idle lets the change reach the engine.
     */
    private static void move(SeekPage page, int slider, int progress) {
        page.sliders[slider].setProgress(progress);
        AppRule.idle();
    }

    /** A finger drags the slider's thumb from its left end to its right end */
    private static void dragToEnd(SeekBar slider) {
        long t = SystemClock.uptimeMillis();
        float y = slider.getHeight() / 2f;
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, slider.getWidth(), y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, slider.getWidth(), y, 0));
        AppRule.idle();
    }

    @Test
    public void volumeEqualizerAndReverbSlidersReachTheEngine() {
        AppRule.start();
        move(open(VOLUME), 1, 79);
        // slider 1 is instrument 1, from 1 to 100 in tenths: 79 + 1 gives 8.0
        assertEquals(8.0f, ActivityMain.engine.instrumentVolume, 0.001f);

        // EQ slider 0 works in tenths: 30 gives 3.0.
        move(open(EQ), 0, 30);
        assertEquals(3.0f, ActivityMain.engine.equalizer[0], 0.001f);

        // Reverb slider 1 sets the second value: 40 gives 0.40, and the other three keep 0.10,
        // 0.60 and 0.60.
        move(open(REVERB), 1, 40);
        assertArrayEquals(new float[]{0.10f, 0.40f, 0.60f, 0.60f}, ActivityMain.engine.reverb, 0.011f);
    }

    @Test
    public void transposeAndReferencePitchTuneEveryNote() {
        AppRule.start();
        SeekPage tempo = open(TEMPO);
        move(tempo, 1, 14);             // transpose: 14 - 12 = +2 semitones
        // The pitch slider starts at 174 Hz, so progress 266 is 440 Hz.
        move(tempo, 4, 440 - 174);      // 440 Hz: no detune
        // +2 semitones is 200 cents on all 12 pitch classes, with no detune added.
        for (int i = 0; i < 12; i++) assertEquals(200.0, ActivityMain.engine.tuningCents[i], 0.001);
    }

    @Test
    public void keyPageStoresModulationApartFromSustain() {
        ActivityMain activity = AppRule.start();
        SeekPage keys = open(KEY);
        dragToEnd(keys.sliders[1]);
        dragToEnd(keys.sliders[2]);
        dragToEnd(keys.sliders[5]);
        assertEquals(127f, ActivityMain.engine.modulation, 0.001f);
        // polyphony 4 to 68
        assertEquals(68, ActivityMain.engine.polyphony);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Sustain stays 50 while modulation is 127, so the two are stored under separate keys.
        assertEquals(50, prefs.getInt("PREF_SUSTAIN", 0));
        assertEquals(127, prefs.getInt("PREF_MODULATION", 0));
    }
}
