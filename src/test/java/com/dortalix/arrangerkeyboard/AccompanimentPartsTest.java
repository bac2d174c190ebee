package com.dortalix.arrangerkeyboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class AccompanimentPartsTest {
    @Test
    public void eachPartTakesTheInstrumentAndVolumeChosenOnItsStrip() {
        ActivityMain activity = AppRule.start();
        ConsentManager2.setArrangerToken(activity, 1);
        AppRule.click("CHORD");
        // Slot 0 is the bass part of the default set.
        ChannelStrip bass = AccompanimentView.getInstance().slots[0];

        bass.instrumentPicker.performClick();
        bass.instrumentPicker.dropdown.performItemClick(3);
        // the strip shows the voice's number and name, such as "002  ELECTRIC GRAND PIANO"
        String shown = bass.instrumentPicker.getText().toString();
        assertEquals(Integer.parseInt(shown.substring(0, 3)), ActivityMain.engine.accPrograms[0]);

        AppRule.<SeekBar>field(bass, "volumeSlider").setProgress(90);
        // Volume is stored by the strip's MIDI channel, not by its slot index.
        assertEquals(90, ActivityMain.engine.channelVolumes[bass.channel]);

        // The default set's programs are zero-based General MIDI numbers, one per part in slot
        // order.
        ArrayDropdownView sets = AppRule.field(AccompanimentView.getInstance(), "accSetSpinner");
        sets.performClick();
        sets.dropdown.performItemClick(0);
        assertEquals("Default Acc Set", sets.getText().toString());
        // General MIDI: fingered bass, nylon guitar, electric grand, tremolo strings, piccolo, bassoon
        assertArrayEquals(new int[]{34, 24, 2, 44, 72, 70}, ActivityMain.engine.accPrograms);
    }

    @Test
    public void anInstrumentPickedOnTheDefaultSetIsSavedInTheCustomSet() {
        ActivityMain activity = AppRule.start();
        ConsentManager2.setArrangerToken(activity, 1);
        AppRule.click("CHORD");
        ChannelStrip bass = AccompanimentView.getInstance().slots[0];
        bass.instrumentPicker.performClick();
        bass.instrumentPicker.dropdown.performItemClick(3);
        int picked = ActivityMain.engine.accPrograms[0];
        // Saving while the default set is shown stores the pick in the custom set instead.
        AppRule.<android.view.View>field(AccompanimentView.getInstance(), "saveButton").performClick();

        ArrayDropdownView sets = AppRule.field(AccompanimentView.getInstance(), "accSetSpinner");
        sets.performClick();
        sets.dropdown.performItemClick(0);
        // The default set still gives its bass, 34; the pick lives on in the set at index 1.
        assertEquals(34, ActivityMain.engine.accPrograms[0]);
        sets.performClick();
        sets.dropdown.performItemClick(1);
        assertEquals(picked, ActivityMain.engine.accPrograms[0]);
    }
}
