/*
 * Controls ads through the Appodeal SDK for unlicensed users. setupAds initializes the SDK, wires
 * an optional cross-promotion button, and registers interstitial and rewarded-video callbacks. The
 * show methods either display an ad that is already loaded or set pendingInterstitial, so the load
 * callback shows one later. One shared instance is kept in a static field, and the static
 * lastAdTime keeps launches of the ad activity at least three minutes apart. A finished rewarded
 * video adds arranger tokens and pushes the new count to the panel, while billed users skip SDK
 * initialization and callback registration.
 */
package com.dortalix.arrangerkeyboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.preference.PreferenceManager;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.appodeal.ads.RewardedVideoCallbacks;

import java.util.List;

/**
 * This class responsible for ads
 */

public class AdManager {
    Handler handler;
    Button adButton;
    /**
     * Shared by every instance. Starting at 0 makes the first cooldown check pass, since the
     * current time is far more than three minutes past the epoch.
     */
    public static long lastAdTime = 0;
    Activity activity;
    Handler mainHandler;
    /**
     * Each constructor call replaces this, so getInstance returns the most recently built manager.
     */
    static AdManager instance;
    Context context;
    private final String appKey = "YOUR_APPODEAL_APP_KEY";
    LicenseManager lm;
    SharedPreferences prefs;
    /**
     * Set when an interstitial was requested but not yet loaded. The load callback then shows it
     * and clears the flag, and a failed show turns it into an ad-activity launch.
     */
    boolean pendingInterstitial = false;

    /**
     * Creates a manager only on first use, with no interstitial pending. Later calls return the
     * existing one and ignore their argument.
     */
    public static AdManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new AdManager(activity, false);
        }
        return instance;
    }

    public AdManager(Activity activity, boolean pendingInterstitial) {
        init(activity, pendingInterstitial);
        instance = this;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Can be called again to move the manager to another activity. Ads are set up only when that
     * activity is not the main one.
     */
    public void init(Activity activity, boolean pendingInterstitial) {
        this.activity = activity;
        context = activity.getApplicationContext();
        this.pendingInterstitial = pendingInterstitial;

        this.activity = activity;
        if (activity != ActivityMain.getInstance())
            setupAds();
    }

    boolean adLoaded = false;

    public void setupAds() {
        // The SDK is initialized only for unbilled users, with the interstitial, rewarded-video
        // and banner formats.
        if (!LicenseManager.getInstance(context).isBilled()) {
            Log.e("InitAd", "InitAd");
            Appodeal.initialize(activity, appKey, Appodeal.INTERSTITIAL | Appodeal.REWARDED_VIDEO | Appodeal.BANNER, AdManager::handleAdList);
        }

        if (adButton != null) {
            // Opens a store page chosen by a fixed chain of installed-package checks. Each branch
            // moves on to the next listed package only when the previous one is installed, and if
            // every check passes, the default page set first is kept.
            adButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String appUrl = "https://play.google.com/store/apps/details?id=com.dortalix.arrangerkeyboard";
                    if (!ActivityAds.isPackageInstalled(context, "com.dortalix.arrangerkeyboard"))
                        appUrl = "https://play.google.com/store/apps/details?id=com.dortalix.soundfontpiano";
                    else {
                        if (!ActivityAds.isPackageInstalled(context, "com.dortalix.portableorg"))
                            appUrl = "https://play.google.com/store/apps/details?id=com.dortalix.portableorg";
                        else {
                            if (!ActivityAds.isPackageInstalled(context, "com.dortalix.musicplayer"))
                                appUrl = "https://play.google.com/store/apps/details?id=com.dortalix.musicplayer";
                            else {
                                if (!ActivityAds.isPackageInstalled(context, "com.dortalix.speech2text"))
                                    appUrl = "https://play.google.com/store/apps/details?id=com.dortalix.speech2text";
                                else {
                                    if (!ActivityAds.isPackageInstalled(context, "com.dortalix.voicecalc"))
                                        appUrl = "https://play.google.com/store/apps/details?id=com.dortalix.voicecalc";
                                }
                            }
                        }
                    }
                    ActivityMain.getInstance().startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(appUrl)));
                }
            });
        }

        try {
            lm = LicenseManager.getInstance(context);
            handler = new Handler(Looper.getMainLooper());
            prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            // A null license manager counts as unlicensed, so the button shows and the callbacks
            // are registered.
            if (lm == null || !lm.isBilled()) {
                if (adButton != null)
                    adButton.setVisibility(View.VISIBLE);
            } else {
                if (adButton != null)
                    adButton.setVisibility(View.GONE);
                // licensed: no ad callbacks needed
                return;
            }
        } catch (Exception ex) {
        }



        // Reached for unbilled users, and also after any exception above, since the catch swallows
        // it and falls through.
        Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
            @Override
            public void onInterstitialLoaded(boolean isPrecache) {
                // Shows the ad only when a request is waiting, checks isLoaded again before
                // showing, and clears the request so a later precache does not show another ad.
                if (pendingInterstitial && Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
                    Appodeal.show(activity, Appodeal.INTERSTITIAL);
                    pendingInterstitial = false;
                }
            }
            @Override
            public void onInterstitialFailedToLoad() {

            }
            @Override
            public void onInterstitialShowFailed() {
                // The flag is not cleared here, so a later load can still show the interstitial
                // after the fallback activity has opened.
                if(pendingInterstitial)
                    openAdActivity();
            }
            @Override
            public void onInterstitialShown() {
            }
            @Override
            public void onInterstitialClicked() {
            }
            @Override
            public void onInterstitialClosed() {
            }
            @Override
            public void onInterstitialExpired() {
            }
        });

        Appodeal.setRewardedVideoCallbacks(new RewardedVideoCallbacks() {
            @Override
            public void onRewardedVideoLoaded(boolean isPrecache) {

            }

            @Override
            public void onRewardedVideoFailedToLoad() {

            }

            @Override
            public void onRewardedVideoShown() {

            }

            @Override
            public void onRewardedVideoFinished(double amount, String name) {

                // Each completed video adds two tokens, e.g. a stored 3 becomes 5. The new count
                // is saved first, then the panel, if it exists, gets a reset click count and the
                // new token value.
                int token = ConsentManager2.getArrangerToken(context);
                token = token+2;
                ConsentManager2.setArrangerToken(context, token);

                if(ArrangerPanel.getInstance() !=null) {
                    ArrangerPanel.getInstance().setButtonClickCount(0);
                    ArrangerPanel.getInstance().setToken(token);
                }
            }

            @Override
            public void onRewardedVideoClosed(boolean finished) {
            }

            @Override
            public void onRewardedVideoExpired() {

            }

            @Override
            public void onRewardedVideoClicked() {

            }
        });
    }

    public boolean canShowAd()
    {
        // at most one ad activity every three minutes
        boolean canShow = ((System.currentTimeMillis()-AdManager.lastAdTime)/180000.0)>=1.0;
        // Dividing by 180000 ms counts elapsed three-minute periods: 179999 ms gives 0.99999 and
        // blocks, while 180000 ms gives exactly 1.0 and allows.
        return canShow;
    }
    public void openAdActivity()
    {
        // The timestamp is taken before the launch, so the cooldown starts even when there is no
        // main activity to start the ad screen.
        if (activity != ActivityMain.getInstance() && canShowAd()) {
            AdManager.lastAdTime = System.currentTimeMillis();
            if (ActivityMain.getInstance() != null)
                ActivityMain.getInstance().startActivity(new Intent(ActivityMain.getInstance(), ActivityAds.class));
        }
    }

    protected void showInterstitial(){

        // Billed users get no interstitial. Otherwise a loaded ad is shown at once, or the request
        // is kept for onInterstitialLoaded.
        if (lm != null && lm.isBilled()) {
            return;
        }
        if (Appodeal.isLoaded( Appodeal.INTERSTITIAL))
        {
            Appodeal.show(activity, Appodeal.INTERSTITIAL);
        } else {
            pendingInterstitial = true;
        }
    }

    protected void showAd(int type) {
        // Prefers a rewarded video and falls back to an interstitial. When neither is loaded, it
        // leaves an interstitial pending.
        if (Appodeal.isLoaded(Appodeal.REWARDED_VIDEO))
        {
            Appodeal.show(activity, Appodeal.REWARDED_VIDEO);
        }else if (Appodeal.isLoaded(Appodeal.INTERSTITIAL))
        {
            Appodeal.show(activity, Appodeal.INTERSTITIAL);
        } else {
            pendingInterstitial = true;
        }

    }

    /**
     * Starts a fresh three-minute cooldown without showing anything, which blocks openAdActivity
     * until it elapses.
     */
    public void resetAdTimer(){

        AdManager.lastAdTime = System.currentTimeMillis();
    }

    private static void handleAdList(List adList) {
        // initialization result is not used
    }
}
