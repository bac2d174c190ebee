package com.dortalix.arrangerkeyboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class VoicesTest {
    @Test
    public void theBundledVoicesAreListedAndAChosenOneAndADualOneSound() {
        AppRule.start();
        // the 128 General MIDI programs
        assertEquals(128, PageController.getInstance().getVoiceNames().size());
        // The three-digit program number and two spaces precede the name, and the name sits at
        // list position 40.
        assertEquals("040  VIOLIN", PageController.getInstance().getVoiceNames().get(40));
        AppRule.click("VOICE");
        // After VOICE, the false instance sets the main voice. After DUAL, the true instance sets
        // the dual voice.
        ArrangerPanel2.getInstance(false).selectInstrument(40);
        AppRule.idle();
        // The first entry stays 0, and the second is the chosen program.
        assertArrayEquals(new int[]{0, 40}, ActivityMain.engine.instrument);

        AppRule.click("DUAL");
        ArrangerPanel2.getInstance(true).selectInstrument(48);
        AppRule.idle();
        assertArrayEquals(new int[]{0, 48}, ActivityMain.engine.dualInstrument);
        // With a dual voice chosen, one key press adds one dual note.
        PianoView.getInstance().pressKey(0, 100);
        assertEquals(1, ActivityMain.engine.dualNotes.size());
    }

    @Test
    public void aChosenSoundFontIsLoadedAndItsVoicesListed() throws Exception {
        ActivityMain activity = AppRule.start();
        java.io.File sf2 = new java.io.File(activity.getExternalFilesDir(null), "Sf2/Kit1.sf2");
        activity.copyAssetIfNeeded("Kit1.sf2", sf2);
        AppRule.click("SF2");
        SoundFontListView.getInstance(0).selectFile(sf2.getPath(), true, 0, KeyboardFileType.SF2_FILE);
        AppRule.idle();
        assertEquals(sf2.getPath(), ActivityMain.engine.voicesSf2);
        // The voice list is replaced by the SoundFont's voices.
        assertEquals("000  KIT1 DRUMS", PageController.getInstance().getVoiceNames().get(0));
    }

    @Test
    public void inDrumModeKeysPlayTheKit() {
        AppRule.start();
        // Cleared so the count covers only this press.
        ActivityMain.engine.kitNotes.clear();
        AppRule.click("DRUM");
        PianoView.getInstance().pressKey(0, 100);
        assertEquals(1, ActivityMain.engine.kitNotes.size());
    }

    @Test
    public void kitAndAccompanimentButtonsChooseTheStyleSoundFonts() {
        AppRule.start();
        AppRule.click("KIT1");
        assertTrue(ActivityMain.engine.styleSf2s.get(ActivityMain.engine.styleSf2s.size() - 1).endsWith("Kit2.sf2"));
        AppRule.click("NOACC");
        // NOACC and ACC turn the accompaniment off and back on.
        assertFalse(ActivityMain.engine.accompaniment);
        AppRule.click("ACC");
        assertTrue(ActivityMain.engine.accompaniment);
        assertTrue(ActivityMain.engine.styleSf2s.get(0).endsWith("Voices.sf2"));
    }
}
