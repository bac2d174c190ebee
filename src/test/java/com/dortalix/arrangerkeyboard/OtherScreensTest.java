package com.dortalix.arrangerkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.AudioManager;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class OtherScreensTest {
    /** The output stream properties that a device reports */
    @Implements(AudioManager.class)
    public static class DeviceAudioManager extends ShadowAudioManager {
        @Implementation
        protected String getProperty(String key) {
            return AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE.equals(key) ? "48000" : "192";
        }
    }

    @Test
    @Config(shadows = DeviceAudioManager.class)
    public void theLiveEffectStartsAndStopsOnItsScreen() {
        // RECORD_AUDIO is granted before the screen is built. The first click is then expected to
        // reach the playing state.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityAudioDevice screen = Robolectric.buildActivity(ActivityAudioDevice.class).setup().get();
        Button toggle = screen.findViewById(R.id.capture_control_button);
        TextView status = screen.findViewById(R.id.status_view_text);
        toggle.performClick();
        assertEquals(screen.getString(R.string.status_playing), status.getText().toString());
        // The second click stops the effect and resets the label.
        toggle.performClick();
        assertEquals(screen.getString(R.string.StartEffect), toggle.getText().toString());
    }

    @Test
    public void settingsOpenFromTheMenuAndShowTheConsentNotice() {
        AppRule.start();
        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        // The ViewSettings is the only child of the content frame.
        ViewSettings view = (ViewSettings) ((android.view.ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(5, view.items.length);
        view.privacySettings.button.performClick();
        assertTrue(ConsentManager2.getInstance().appConsent.tryToDisplayNotice(false));
    }

    @Test
    public void theMusicBrowserOpensOnItsSearchPage() {
        AppRule.start();
        MusicBrowser browser = Robolectric.buildActivity(MusicBrowser.class).setup().get();
        assertTrue(browser.findViewById(R.id.mobile_webView) != null);
    }
}
