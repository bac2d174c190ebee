/*
 * Shows an image that, when tapped, opens a store page through an ACTION_VIEW intent, and a close
 * button that finishes the activity. onCreate records this activity in a static field, creates an
 * AdManager, reads the current orientation, and sets the image and link together through
 * updateStoreUrl. A configuration change stores the new orientation and runs updateStoreUrl again.
 * A one-second countdown timer is also started.
 */
package com.dortalix.arrangerkeyboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.util.List;

public class ActivityAds extends Activity {

    /**
     * Set in onCreate to the most recently created instance, so other code can reach it
     * statically.
     */
    static ActivityAds instance;

    ImageView adImage;
    boolean adLoaded;
    CountDownTimer countDownTimer;
    ImageButton closeButton;
    Context appContext;

    Resources resources;
    Configuration configuration;

    String storeUrl;

    int orientation = Configuration.ORIENTATION_PORTRAIT;

    /**
     * Scans every installed application and compares package names without regard to case. It
     * returns false when nothing matches, including when the list is empty.
     */
    public static boolean isPackageInstalled(Context context, String packagename) {
        List<ApplicationInfo> packages;
        PackageManager pm;
        pm = context.getPackageManager();
        packages = pm.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            if(packageInfo.packageName.equalsIgnoreCase(packagename))
                return true;
        }
        return false;
    }

    public void openStoreLink() {
        // The system picks an app to handle the URL. storeUrl must already be set, which onCreate
        // guarantees on both the normal and the exception path.
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl));
        startActivity(store);
    }

    public void updateStoreUrl() {
        // Sets a fixed image resource and the store URL together, so the picture and the link
        // always match. The stored orientation is not consulted.
        adImage.setImageResource(2131231172);
        storeUrl = "https://play.google.com/store/apps/details?id=com.dortalix.audiostudio";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The new orientation is recorded before the image and link are refreshed.
        orientation = newConfig.orientation;
        updateStoreUrl();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        instance = this;
        setContentView(R.layout.activity_ads);
        // the ads of this screen: interstitial and rewarded video, with their callbacks
        new AdManager(this, false);

        adLoaded = false;
        adImage = findViewById(R.id.DownloadAd);
        closeButton = findViewById(R.id.AdCloseButton);

        // Both lookups are null-checked. If either is null, orientation keeps its portrait
        // default.
        resources = getResources();
        if (resources != null) {
            configuration = resources.getConfiguration();
            if (configuration != null) {
                orientation = configuration.orientation;
            }
        }

        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openStoreLink();
            }
        });

        // If updateStoreUrl throws, for example because the image resource cannot be found, the
        // link is still set so a tap opens the store page.
        try {
            updateStoreUrl();
        } catch(Exception ex) {
            storeUrl = "https://play.google.com/store/apps/details?id=com.dortalix.audiostudio";
        }

        // Runs for 1000 ms with ticks every 500 ms.
        this.countDownTimer = new CountDownTimer(1000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
            }
        };
        this.countDownTimer.start();

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
