/*
 * Builds a strip of nine icon buttons that open social pages, the store listing, the website,
 * settings, an ads screen, and either a purchase dialog or a color page. The click handlers
 * delegate to public static helpers, so other screens can open the same targets without this view.
 * The helpers that leave the app first try the service's own app and fall back to a browser intent
 * where they catch a failure. onLayout splits the width evenly, in the order of the buttons array.
 */
package com.dortalix.arrangerkeyboard;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

public class SocialLinksBar extends ViewGroup {

    ImageButton facebookButton;
    ImageButton twitterButton;
    ImageButton instagramButton;
    ImageButton youtubeButton;
    ImageButton websiteButton;
    ImageButton rateButton;
    ImageButton adsButton;
    ImageButton settingsButton;
    ImageButton purchaseButton;

    Context context;
    Handler mainHandler;
    Handler uiHandler;
    int pendingCount;
    ImageButton[] buttons;

    /**
     * Opened by the website button through ActivityMain.openUrl; the field is public and not
     * final, so other code can read or replace it.
     */
    public static String SITE_URL = "https://www.keyboardstudio.example";

    public SocialLinksBar(Context context) {
        super(context);
        initButtons(context);
    }

    /**
     * The color page opens when the license reports billing or at least one arranger token is
     * stored; otherwise the upgrade dialog is shown. Either target is skipped silently if its
     * singleton is null.
     */
    public static void handlePurchaseClick(Context context) {
        boolean hasToken = LicenseManager.getInstance(context).isBilled()
                || (ConsentManager2.getArrangerToken(context) > 0);
        if(hasToken) {
            if(PageController.getInstance() != null) {
                PageController.getInstance().showColorPage(true);
            }
        } else {
            if(ArrangerPanel.getInstance() != null) {
                ArrangerPanel.getInstance().showUpgradeDialog();
            }
        }
    }

    /**
     * Chooses a deep link from the installed app's version code. At or above a fixed threshold,
     * the page is opened through a web-modal link that wraps the full page address; below it, the
     * page is opened by page id. Any failure while reading the package info opens the page in a
     * browser instead.
     */
    public static void openFacebook(Context context) {
        String facebookUrl = "https://www.facebook.com/keyboardstudio/";
        String facebookPageId = "keyboardstudio";
        PackageManager packageManager = context.getPackageManager();
        String appUrl;
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            appUrl = (versionCode >= 3002850)
                    ? "fb://facewebmodal/f?href=" + facebookUrl
                    : "fb://page/" + facebookPageId;
        } catch (PackageManager.NameNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl)));
            return;
        } catch (Exception e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl)));
            return;
        }
        // A failure to launch the deep link is swallowed, so nothing opens in that case.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(appUrl));
            context.startActivity(intent);
        } catch (Exception ex) {
            // ignored
        }
    }

    /**
     * setPackage limits the intent to the Instagram app. If that app is missing, startActivity
     * throws and the web profile is opened instead, and a second failure is ignored.
     */
    public static void openInstagram(Context context) {
        String url = "http://instagram.com/_u/musicapps";
        try {
            Intent instaIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            instaIntent.setPackage("com.instagram.android");
            context.startActivity(instaIntent);
        } catch (Exception ex) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/musicapps/")));
            } catch (Exception ex2) {
                // ignored
            }
        }
    }

    /**
     * Uses the ActivityMain singleton rather than a passed context. Until audio is ready the
     * earn-token dialog is shown; after that the ads activity is started.
     */
    public static void openAdsOrPremium() {
        if (!ActivityMain.getInstance().isAudioReady()) {
            ArrangerPanel.getInstance().showEarnTokenDialog();
        } else {
            Intent intent = new Intent(ActivityMain.getInstance(), ActivityAds.class);
            ActivityMain.getInstance().startActivity(intent);
        }
    }

    /**
     * The package lookup only tests whether the app is installed. The app link gets
     * FLAG_ACTIVITY_NEW_TASK, while the browser fallback does not.
     */
    public static void openTwitter(Context context) {
        Intent twitterIntent;
        try {
            context.getPackageManager().getPackageInfo("com.twitter.android", 0);
            twitterIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=keyboardstudio"));
            twitterIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } catch (Exception e) {
            twitterIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/keyboardstudio"));
        }
        context.startActivity(twitterIntent);
    }

    /**
     * Launches a plain view intent for the channel page, letting the system choose the app or a
     * browser; a launch failure is ignored.
     */
    public static void openYouTube(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://www.youtube.com/@keyboardstudio"));
            context.startActivity(intent);
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Creates the buttons, fixes their left-to-right order in the buttons array, gives each a
     * transparent background and 5 px padding, adds them as children and wires their click
     * handlers.
     */
    void initButtons(Context context) {
        this.context = context;
        pendingCount = 0;
        setBackgroundColor(Color.argb(100, 50,50,50));
        facebookButton = new ImageButton(context);
        twitterButton = new ImageButton(context);
        instagramButton = new ImageButton(context);
        youtubeButton = new ImageButton(context);
        websiteButton = new ImageButton(context);
        settingsButton = new ImageButton(context);
        purchaseButton = new ImageButton(context);
        adsButton = new ImageButton(context);
        rateButton = new ImageButton(context);
        ActivityMain.getInstance().getResources().getDisplayMetrics();
        mainHandler = new Handler(Looper.getMainLooper());
        uiHandler = new Handler(Looper.getMainLooper());
        // The array index is the on-screen position, from Facebook first to rate last; onLayout
        // walks this array in order.
        buttons = new ImageButton[9];
        buttons[0] = facebookButton;
        buttons[1] = twitterButton;
        buttons[2] = instagramButton;
        buttons[3] = youtubeButton;
        buttons[4] = websiteButton;
        buttons[5] = settingsButton;
        buttons[6] = purchaseButton;
        buttons[7] = adsButton;
        buttons[8] = rateButton;
        for(int i = 0; i < buttons.length; i++) {
            buttons[i].setBackgroundColor(Color.TRANSPARENT);
            buttons[i].setAdjustViewBounds(true);
            buttons[i].setPadding(5, 5, 5, 5);
            addView(buttons[i]);
        }

        facebookButton.setImageResource(R.drawable.facebook_icon);
        twitterButton.setImageResource(R.drawable.twitter_icon);
        instagramButton.setImageResource(R.drawable.instagram);
        youtubeButton.setImageResource(R.drawable.youtube_icon);
        websiteButton.setImageResource(R.drawable.website_icon);
        rateButton.setImageResource(R.drawable.star_rate_gold_32dp);
        adsButton.setImageResource(R.drawable.appod);
        settingsButton.setImageResource(R.drawable.settings_icon);
        purchaseButton.setImageResource(R.drawable.into_223);

        facebookButton.setOnClickListener(
            new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openFacebook(SocialLinksBar.this.context);
                }
            }
        );

        instagramButton.setOnClickListener(
            new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openInstagram(SocialLinksBar.this.context);
                }
            }
        );

        youtubeButton.setOnClickListener(
            new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openYouTube(SocialLinksBar.this.context);
                }
            }
        );

        // Opens this app's own store listing, identified by its package name.
        rateButton.setOnClickListener(
            new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = SocialLinksBar.this.context;
                    ActivityMain.openStoreListing(context, context.getPackageName());
                }
            }
        );

        twitterButton.setOnClickListener(
            new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openTwitter(SocialLinksBar.this.context);
                }
            }
        );

        websiteButton.setOnClickListener(
            new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityMain.getInstance().openUrl(SITE_URL);
                }
            }
        );

        adsButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openAdsOrPremium();
                    }
                }
        );

        settingsButton.setOnClickListener(
            new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Started from the ActivityMain singleton rather than from this view's
                    // context.
                    Intent intent = new Intent(ActivityMain.getInstance(), ActivitySettings.class);
                    ActivityMain.getInstance().startActivity(intent);
                }
            }
        );

        purchaseButton.setOnClickListener(
            new OnClickListener() {
                @Override
                public void onClick(View v) {
                    handlePurchaseClick(SocialLinksBar.this.context);
                }
            }
        );
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if(!changed) {
            return;
        }
        int w = r - l;
        int iButtonWidth = w / buttons.length;

        int iHeight = b - t;
        int x = l;
        final int cy = 0;
        for(int i = 0; i < buttons.length; i++) {
            buttons[i].layout(x, cy, x + iButtonWidth, iHeight);
            x += iButtonWidth;
        }
    }
}
