package com.dortalix.arrangerkeyboard;

import android.content.Context;

/**
 * Six key settings: visible keys, sustain, modulation, touch sensitivity, key labels and
 * polyphony, each stored under its own key.
 */
public class KeySettingsPage extends SeekPage {
    public KeySettingsPage(Context context) {
        super(context, 6);
        prefKeys[0] = "PREF_VISIBLEKEY";
        prefKeys[1] = "PREF_SUSTAIN";
        prefKeys[2] = "PREF_MODULATION";
        prefKeys[3] = "PREF_TOUCHSENSITIVITY";
        prefKeys[4] = "PREF_KEYLABEL";
        prefKeys[5] = "PREF_KEYPOLYPHONY";

        defaults[0] = 7;
        defaults[1] = 4;
        defaults[2] = 0;
        defaults[3] = 3;
        defaults[4] = 0;
        defaults[5] = 6;

        titles[0] = context.getString(R.string.menu_settings2_vissiblekey);
        titles[1] = "SUSTAIN";
        titles[2] = "MODULATION";
        titles[3] = "TOUCH SENSE";
        titles[4] = context.getString(R.string.menu_settings2_keylabels);
        titles[5] = "POLYPHONY";

        offsets[0] = 7;
        offsets[1] = 1;
        offsets[2] = 0;
        offsets[3] = 0;
        offsets[4] = 0;
        offsets[5] = 4;

        levels[0] = 1;
        levels[1] = 1;
        levels[2] = 10;
        levels[3] = 1;
        levels[4] = 1;
        levels[5] = 1;

        divisors[0] = 1.0f;
        // Sustain uses a scale of 10, so its 1–50 range is scaled tenfold when applied by
        // SeekPage.
        divisors[1] = 10.0f;
        divisors[2] = 1.0f;
        divisors[3] = 1.0f;
        divisors[4] = 1.0f;
        divisors[5] = 1.0f;
        // Maxima by index. Modulation goes 0–127 in steps of 10, and polyphony goes 4–64 with a
        // default of 6.
        int[] maxArray = {42, 50, 127, 10, 2, 64};
        build(PageController.PageId.PAGE_KEY, divisors, maxArray);

        headerLabel.setText("KEY SETTINGS");
        setBackgroundColor(Colors.backgroundColor);
    }
}
