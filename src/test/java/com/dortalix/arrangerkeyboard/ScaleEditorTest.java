/*
 * Robolectric tests that start the app in a landscape layout, switch PageController to the scale
 * page and drive its ScaleEditor directly. One test checks that choosing the F scale writes cent
 * offsets into the engine's tuningCents array. The other runs the add, name, confirm and save
 * steps for a user scale, then deletes it.
 */
package com.dortalix.arrangerkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class ScaleEditorTest {
    @Test
    public void aChosenScaleTunesItsNotesByCommas() {
        ActivityMain activity = AppRule.start();
        PageController.getInstance().setMenuOption(PageController.PageId.PAGE_SCALE.ordinal());
        ScaleEditor editor = PageController.getInstance().instrPage;
        // The index is looked up by the localized scale name, so the test does not depend on the
        // order of getScaleNames().
        int f = Arrays.asList(editor.getScaleNames()).indexOf(activity.getString(R.string.txt_scale_F));
        editor.selectScale(f, true);
        AppRule.idle();
        // the F scale lowers E and A by 5 commas of 200/9 cents each
        assertEquals(-5 * 200.0 / 9, ActivityMain.engine.tuningCents[4], 0.001);
        assertEquals(-5 * 200.0 / 9, ActivityMain.engine.tuningCents[9], 0.001);
        // C is not in the F scale's list of changed notes, so its offset stays 0.
        assertEquals(0, ActivityMain.engine.tuningCents[0], 0.001);
    }

    @Test
    public void aNewUserScaleStaysChosenUntilItIsDeleted() {
        AppRule.start();
        PageController.getInstance().setMenuOption(PageController.PageId.PAGE_SCALE.ordinal());
        ScaleEditor editor = PageController.getInstance().instrPage;
        // The clicks must come in this order: add opens the entry, the name is typed, confirm
        // accepts it and save stores it.
        editor.addButton.performClick();
        editor.nameEdit.setText("Mine");
        editor.confirmButton.performClick();
        editor.saveButton.performClick();
        assertEquals("Mine", editor.scaleSpinner.getText().toString());

        // Deleting the scale removes its name from the list and disables the delete button.
        editor.deleteButton.performClick();
        assertFalse(Arrays.asList(editor.getScaleNames()).contains("Mine"));
        assertFalse(editor.deleteButton.isEnabled());
    }
}
