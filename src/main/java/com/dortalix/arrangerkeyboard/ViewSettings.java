/*
 * Stacks five settings rows in equal-height bands: privacy settings, a location-notification
 * toggle, privacy policy, an ads entry and a website link. The toggle stores its state under
 * LOCATION_NOTIFICATION_ENABLED in default SharedPreferences, and turning it on also asks
 * ActivityMain to request notification permission. The privacy settings row locks both the
 * settings and main activities to sensor landscape before showing the consent notice.
 */
package com.dortalix.arrangerkeyboard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import androidx.preference.PreferenceManager;

public class ViewSettings extends ViewGroup {
    LinkBannerView privacySettings;
    LinkBannerView privacyPolicy;
    LinkBannerView websiteItem;
    LinkBannerView adsItem;
    PreferenceToggleRow notificationToggle;
    ViewGroup[] items;
    Context context;
    public ViewSettings(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setupItems(context);
    }

    void setupItems(Context context){
        // The array order is the top-to-bottom order that onLayout uses, and the array length sets
        // each row's height.
        items = new ViewGroup[5];
        privacySettings = new LinkBannerView(context);
        notificationToggle = new PreferenceToggleRow(context);
        privacyPolicy = new LinkBannerView(context);
        adsItem = new LinkBannerView(context);
        websiteItem = new LinkBannerView(context);
        items[0] = privacySettings;
        items[1] = notificationToggle;
        items[2] = privacyPolicy;
        items[3] = adsItem;
        items[4] = websiteItem;
        privacySettings.setLabel("PRIVACY SETTINGS");
        privacySettings.setButtonOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ActivityMain.getInstance()!=null){
                    ActivitySettings.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    ActivityMain.getInstance().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    if(ConsentManager2.getInstance()!=null) {
                        ConsentManager2.getInstance().showNotice();
                    }
                }
            }
        });
        adsItem.setActivity(ActivityAds.class);

        privacyPolicy.setLabel("PRIVACY POLICY");
        // The key passed here is the same key the click listener below writes, so the toggle's
        // shown state and the stored value refer to one preference.
        notificationToggle.bindPreference("LOCATION_NOTIFICATION_ENABLED", true);
        notificationToggle.setLabel(this.context.getString(R.string.label_show_location_notification));
        websiteItem.setLabel(this.context.getString(R.string.label_visit_website));
        adsItem.setLabel(this.context.getString(R.string.barka_footer));
        notificationToggle.setOnClickToggleListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ToggleButton notificationsButton = (ToggleButton)view;
                SharedPreferences preferences =
                        PreferenceManager.getDefaultSharedPreferences(ViewSettings.this.context);
                SharedPreferences.Editor editor = preferences.edit();
                // The stored value follows the button's checked state after the click. Permission
                // is requested only when turning the toggle on, and only if ActivityMain has an
                // instance.
                if(notificationsButton.isChecked()){
                    editor.putBoolean("LOCATION_NOTIFICATION_ENABLED", true);
                    editor.apply();
                    if(ActivityMain.getInstance()!=null){
                        ActivityMain.getInstance().requestNotificationPermission();
                    }
                }else{
                    editor.putBoolean("LOCATION_NOTIFICATION_ENABLED", false);
                    editor.apply();
                }
            }
        });
        websiteItem.setUrl("https://www.music-apps.example");
        privacyPolicy.setUrl(ConsentManager2.termsUrl);

        websiteItem.setImage(R.drawable.dortalix_header_logo);
        adsItem.setImage(R.drawable.ic_launcher_foreground);
        adsItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent ads = new Intent(ActivityMain.getInstance(),
                        ActivityAds.class);
                ActivityMain.getInstance().startActivity(ads);
            }
        });
        for(ViewGroup item:items){
            addView(item);
        }
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // With 500 pixels of height, each of the five rows gets 100, so row 2 spans 200 to 300.
        // Integer division leaves any remainder unused at the bottom. The same row height is also
        // shared through InfoBarView.buttonHeight.
        int selfHeight = (b-t)/items.length;
        InfoBarView.buttonHeight = selfHeight;
        int i=0;
        int top = 0, bottom = 0;
        for(i=0;i<items.length;i++){
            // Children are placed relative to this view, so the origin is 0 rather than the
            // parent's own l and t.
            top = 0+(i*selfHeight);
            bottom = 0+((i+1)*selfHeight);
            items[i].layout(0, top, r-l, bottom);
        }
    }
}
