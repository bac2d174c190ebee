package com.dortalix.arrangerkeyboard;

import android.content.Context;

/**
 * Six key settings. Indices 1 and 2 share the PREF_SUSTAIN key, so sustain and modulation read and
 * write the same stored value.
 */
public class KeySettingsPage extends SettingsPage {
    public KeySettingsPage(Context context) {
        super(context, 6);
        prefKeys[0] = "PREF_VISIBLEKEY";
        prefKeys[1] = "PREF_SUSTAIN";
        prefKeys[2] = "PREF_SUSTAIN";
        prefKeys[3] = "PREF_TOUCHSENSITIVITY";
        prefKeys[4] = "PREF_KEYLABEL";
        prefKeys[5] = "PREF_KEYPOLYPHONY";

        defaultValues[0] = 7;
        defaultValues[1] = 4;
        defaultValues[2] = 0;
        defaultValues[3] = 3;
        defaultValues[4] = 0;
        defaultValues[5] = 6;

        labels[0] = context.getString(R.string.menu_settings2_vissiblekey);
        labels[1] = "SUSTAIN";
        labels[2] = "MODULATION";
        labels[3] = "TOUCH SENSE";
        labels[4] = context.getString(R.string.menu_settings2_keylabels);
        labels[5] = "POLYPHONY";

        minValues[0] = 7;
        minValues[1] = 1;
        minValues[2] = 0;
        minValues[3] = 0;
        minValues[4] = 0;
        minValues[5] = 4;

        stepSizes[0] = 1;
        stepSizes[1] = 1;
        stepSizes[2] = 10;
        stepSizes[3] = 1;
        stepSizes[4] = 1;
        stepSizes[5] = 1;

        valueScales[0] = 1.0f;
        // Sustain uses a scale of 10, so its 1–50 range is scaled tenfold when applied by
        // SettingsPage.
        valueScales[1] = 10.0f;
        valueScales[2] = 1.0f;
        valueScales[3] = 1.0f;
        valueScales[4] = 1.0f;
        valueScales[5] = 1.0f;
        // Maxima by index. Modulation goes 0–127 in steps of 10, and polyphony goes 4–64 with a
        // default of 6.
        int[] maxArray = {42, 50, 127, 10, 2, 64};
        setup(PageController.PageId.PAGE_KEY, valueScales, maxArray);

        titleView.setText("KEY SETTINGS");
        setBackgroundColor(Colors.backgroundColor);
    }
}
