package com.dortalix.arrangerkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class ConsentTest {
    @Test
    public void theNoticeIsDueUntilAnsweredAndTheAnswerReachesTheApp() {
        AppRule.start();
        ConsentManager2 consent = ConsentManager2.getInstance();
        // The notice is due before any answer.
        assertTrue(consent.appConsent.tryToDisplayNotice(false));

        Map<String, Boolean> reported = new HashMap<>();
        consent.setVendorCallback(reported::putAll);
        // The callback receives the saved map before saveAnswer returns.
        consent.appConsent.saveAnswer(Collections.singletonMap("DeviceAtlas", true));
        assertEquals(Collections.singletonMap("DeviceAtlas", true), reported);
        // Once answered, the notice is no longer due and getVendors holds the same answers.
        assertFalse(consent.appConsent.tryToDisplayNotice(false));
        assertEquals(reported, consent.getVendors());
    }
}
