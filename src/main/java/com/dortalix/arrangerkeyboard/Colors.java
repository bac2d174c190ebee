package com.dortalix.arrangerkeyboard;

import android.graphics.Color;

/**
 * Background colours shared by the panels and pages.
 */
public class Colors {
    public static final int background = Color.rgb(38, 50, 56);
    /**
     * Alpha 200 of 255 shows about 78% of this colour over what is behind it.
     */
    public static final int backgroundColor = Color.argb(200, 20, 20, 30);
    /**
     * Copied once when Colors loads; a later change to RgbSettings.dimOverlay is not seen here.
     */
    public static final int dimOverlay = RgbSettings.dimOverlay;
    public static final int panelBackground = Color.rgb(33, 33, 33);
}
