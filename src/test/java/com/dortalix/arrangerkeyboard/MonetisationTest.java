package com.dortalix.arrangerkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import com.appodeal.ads.Appodeal;

import games.moisoni.google_iab.BillingConnector;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class MonetisationTest {
    /**
     * The menu option of the chord page, as returned by getMenuOption().
     */
    private static final int CHORD_PAGE = 19;

    @Test
    public void withoutProOrTokensTheChordPageAsksForAnUpgrade() {
        ActivityMain activity = AppRule.start();
        // A fresh start is not pro. The last test shows this flag turning true only after a
        // reported purchase.
        assertFalse(activity.isAudioReady());
        AppRule.click("CHORD");
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNotEquals(CHORD_PAGE, PageController.getInstance().getMenuOption());
    }

    @Test
    public void aWatchedRewardedVideoGivesTwoTokensThatOpenTheChordPage() {
        ActivityMain activity = AppRule.start();
        // Building the ad screen registers the rewarded video callbacks that the next line fires.
        Robolectric.buildActivity(ActivityAds.class).setup();
        // The reward amount is 1, yet two tokens are expected.
        Appodeal.simulateRewardedVideoFinished(1, "token");
        assertEquals(2, ConsentManager2.getArrangerToken(activity));
        AppRule.click("CHORD");
        assertEquals(CHORD_PAGE, PageController.getInstance().getMenuOption());
    }

    @Test
    public void earnTokenOnTheMainScreenGivesTwoTokensForAWatchedVideo() {
        // no ad screen of an earlier test has registered the ad callbacks
        Appodeal.setRewardedVideoCallbacks(null);
        ActivityMain activity = AppRule.start();
        // the ADS icon asks whether to watch an ad
        AppRule.<View>field(ArrangerPanel.getInstance(), "supportButton").performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Appodeal.simulateRewardedVideoFinished(1, "token");
        assertEquals(2, ConsentManager2.getArrangerToken(activity));
    }

    @Test
    public void afterBuyingProTheUpgradeAndTokenButtonsGo() {
        ActivityMain activity = AppRule.start();
        ArrangerPanel panel = ArrangerPanel.getInstance();
        AppRule.<View>field(panel, "upgradeButton").performClick();
        // The product id must be the one the app treats as pro.
        AppRule.<BillingConnector>field(LicenseManager.getInstance(activity), "connector").simulatePurchase("com.dortalix.arrangerkeyboard.iap.pro");
        // A second of main-looper time lets the purchase callback hide the buttons.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, AppRule.<View>field(panel, "upgradeButton").getVisibility());
        assertEquals(View.GONE, AppRule.<View>field(panel, "tokenButton").getVisibility());
    }

    @Test
    public void onlyAReportedPurchaseMakesTheAppPro() {
        ActivityMain activity = AppRule.start();
        LicenseManager licence = LicenseManager.getInstance(activity);
        // Starting the purchase flow on its own must not grant pro.
        licence.purchase();
        AppRule.idle();
        assertFalse(activity.isAudioReady());
        AppRule.<BillingConnector>field(licence, "connector").simulatePurchase("com.dortalix.arrangerkeyboard.iap.pro");
        AppRule.idle();
        assertTrue(activity.isAudioReady());
    }
}
