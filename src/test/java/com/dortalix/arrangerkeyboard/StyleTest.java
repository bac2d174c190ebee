/*
 * Robolectric tests of arranger styles in a landscape layout. They select a built-in style or a
 * file from a picked folder and check the section flags that StyleManager reports. They also check
 * that a truncated file yields no sections, that section buttons set the engine's style path and
 * looping, and that a knob drag sets the tempo. List 1 holds the built-in WORLD styles and list 2
 * the picked folder. The static ActivityMain.engine is read after each action.
 */
package com.dortalix.arrangerkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.dortalix.NAudio.Midi.BaseMidiEvent;
import com.dortalix.NAudio.Midi.EventType;
import com.dortalix.NAudio.Midi.MidiFile;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class StyleTest {
    /**
     * These values serve both as indices into the flags array and as slot numbers for
     * playPresetSlot.
     */
    private static final int MAIN_A = 8, MAIN_C = 10, ENDING_A = 12;

    @Test
    public void aSelectedStyleIsSplitIntoTheSectionsThatItsMarkersName() {
        ActivityMain activity = AppRule.start();
        AppRule.click("WORLD");
        StyleListView world = StyleListView.getInstance(1);
        // Position 0 is the first style in the WORLD list.
        world.selectStyle(0);
        boolean[] flags = StyleManager.getInstance(activity, 1).getFlags();
        assertTrue(flags[0]);          // Intro A
        assertTrue(flags[MAIN_A]);
        assertFalse(flags[MAIN_C]);    // the style has no Main C
        assertTrue(flags[ENDING_A]);
    }

    @Test
    public void aStyleFromThePickedFolderIsSplitIntoSectionsWhenTapped() throws Exception {
        ActivityMain activity = AppRule.start();
        File folder = new File(activity.getCacheDir(), "Styles");
        folder.mkdirs();
        try (InputStream in = activity.getAssets().open("WORLD/16BEAT.STY")) {
            // A built-in style is copied into the cache folder, so the folder tests read a real
            // style file.
            Files.copy(in, new File(folder, "MINE.STY").toPath());
        }
        // a style in a subfolder is listed beside those of the folder itself
        new File(folder, "More").mkdirs();
        // The expected item count of 2 at the adapter check counts this copy together with
        // MINE.STY.
        Files.copy(new File(folder, "MINE.STY").toPath(), new File(folder, "More/OTHER.STY").toPath());
        AppRule.click("STYDIR");
        FolderProvider.pick(activity, folder);
        // One second of main-looper time lets the folder scan fill the list before the adapter is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        RecyclerView list = StyleListView.getInstance(2).recyclerView;
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppRule.idle();
        assertTrue(StyleManager.getInstance(activity, 2).getFlags()[MAIN_A]);
    }

    @Test
    public void aStyleCutOffInItsSecondTrackGivesNoSections() throws Exception {
        ActivityMain activity = AppRule.start();
        File folder = new File(activity.getCacheDir(), "Styles");
        folder.mkdirs();
        try (InputStream in = activity.getAssets().open("WORLD/16BEAT.STY")) {
            // Only the first 300 bytes are kept; the test name says the file ends inside its
            // second track.
            Files.write(new File(folder, "CUT.STY").toPath(), Arrays.copyOf(in.readAllBytes(), 300));
        }
        AppRule.click("STYDIR");
        FolderProvider.pick(activity, folder);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        StyleListView.getInstance(2).recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppRule.idle();
        // the sections of the last style are cleared, and none are cut from this one
        assertEquals(0, new File(activity.getExternalFilesDir(null), "MidiVariation").list().length);
    }

    @Test
    public void aSectionButtonPlaysItsSectionAndStopsItWhenPressedAgain() throws Exception {
        AppRule.start();
        AppRule.click("WORLD");
        ArrangerPanel panel = ArrangerPanel.getInstance();
        // A main section loops, so stylePath must end in "Main A.mid" and styleLoop must be true.
        panel.playPresetSlot(MAIN_A);
        AppRule.idle();
        assertTrue(ActivityMain.engine.stylePath.endsWith("Main A.mid"));
        assertTrue(ActivityMain.engine.styleLoop);
        // the section file starts at the section's marker: its first note comes at once
        long firstNote = -1;
        // This loop finds the tick of the first NoteOn in track 1; firstNote stays -1 if there is
        // none.
        for (BaseMidiEvent event : new MidiFile(ActivityMain.engine.stylePath, false).getSequence().getTrack(1)) {
            if (event.getType() == EventType.NoteOn) {
                firstNote = event.getTick();
                break;
            }
        }
        assertEquals(0, firstNote);

        // An ending plays once, so styleLoop turns false.
        panel.playPresetSlot(ENDING_A);
        AppRule.idle();
        assertTrue(ActivityMain.engine.stylePath.endsWith("Ending A.mid"));
        assertFalse(ActivityMain.engine.styleLoop);

        // Pressing the playing slot again clears stylePath, and this check runs without waiting on
        // the looper.
        panel.playPresetSlot(ENDING_A);
        assertNull(ActivityMain.engine.stylePath);
    }

    @Test
    public void theTempoKnobSetsTheStyleTempo() {
        AppRule.start();
        TempoKnob knob = ArrangerPanel.getInstance().tempoKnob;
        // The knob starts at 0, so the drag alone sets the value of 40.
        knob.setValue(0);
        long t = SystemClock.uptimeMillis();
        // Touch-down is at y = 100 and the move goes to y = 20, which is 80 pixels up.
        knob.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        // dragging up 80 pixels turns the knob 8 steps of 5
        knob.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 20, 0));
        // knob 40 is tempo 40 * 150 / 100 + 50 = 110
        assertEquals(1.10f, ActivityMain.engine.tempoScale, 0.001f);
    }
}
